package it.melririx.android.noipapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.ui.BaseListFragment;
import it.melririx.android.noipapp.utility.BuildUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.portal.PortalServer;

/**
 * Base of the tests that run the app against the portal stand-in: a fresh portal and no client
 * session before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {

    protected static final String ROSSI = "RSSMRA80A01H501U";
    protected static final String ROSSI_PASSWORD = "Rossi.2020";
    protected static final String VERDI = "VRDLGU75C15F205O";

    protected PortalServer portal;

    @Before
    public void startPortal() {
        portal = PortalServer.start();
        // the client's cookies are shared by every instance: drop the previous test's session
        BuildUtil.getNoiPAClient().logout();
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the client and stores the session as the login screen does. */
    protected RemoteClient loginAs(String codiceFiscale, String password) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        RemoteClient client = BuildUtil.getNoiPAClient();
        client.login(codiceFiscale, password);
        PreferenceUtil.setDisclaimerRead(context);
        PreferenceUtil.setAuthCookiePref(context, client.getToken());
        PreferenceUtil.setLastLoginTimePref(context, System.currentTimeMillis());
        return client;
    }

    /** The list fragment of the given kind that MainActivity shows once its task has ended. */
    protected static <T extends BaseListFragment> T shownList(MainActivity main, Class<T> kind) {
        waitFor(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.lista);
            return kind.isInstance(shown) && ((BaseListFragment) shown).getProgressView().getVisibility() != View.VISIBLE;
        });
        return kind.cast(main.getSupportFragmentManager().findFragmentById(R.id.lista));
    }

    /** Taps an item of MainActivity's drawer. */
    protected static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The text of a view of a list row. */
    protected static String text(BaseListFragment list, int position, int id) {
        ListView rows = list.getListView();
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    /** The activity that the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null
                && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
