/*
 * Checks the two ways a session ends: the drawer's logout item and the scheduled session-expiry
 * alarm. Each test logs Rossi in, opens MainActivity and waits for its payslip list. It then
 * asserts that the activity finishes, that the login screen is started and that the client no
 * longer holds a token.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.ui.CedoliniListFragment;
import it.melririx.android.noipapp.utility.BuildUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LogoutTest extends PortalTestCase {

    @Test
    public void drawerLogoutEndsTheSessionAndOpensLogin() {
        String token = loginAs(ROSSI, ROSSI_PASSWORD).getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownList(main, CedoliniListFragment.class);

        select(main, R.id.item_navigation_drawer_logout);
        assertTrue(main.isFinishing());
        // The login screen can be started after finish(), so the looper is idled until a start is
        // recorded; next() then takes that intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, NoiPALoginActivity.class);

        assertNull(BuildUtil.getNoiPAClient().getToken());
        // the portal ended the session too
        RemoteClient client = BuildUtil.getNoiPAClient();
        // Reusing the old token against the portal: a null list shows the portal rejects that
        // session, not only that the client forgot it.
        client.setToken(token);
        assertNull(client.getElencoCedolini());
    }

    @Test
    public void sessionExpiryAlarmLogsOutAndClosesTheScreens() throws Exception {
        loginAs(ROSSI, ROSSI_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownList(main, CedoliniListFragment.class);

        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        // Fires the pending alarm's PendingIntent by hand, as if the expiry time had passed.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        waitFor(main::isFinishing);

        assertTrue("NoiPApp - Sessione scaduta".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PreferenceUtil.getAuthCookiePref(main));
        next(main, NoiPALoginActivity.class);
        // The token is cleared asynchronously here, so it is polled rather than asserted at once.
        waitFor(() -> BuildUtil.getNoiPAClient().getToken() == null);
    }
}
