/*
 * Runs NoiPAppNotificationService against the portal with "Ricordami" credentials stored, and
 * checks the notification it posts. Each test first logs the user in once to copy their cedolini,
 * CU and 730 lists, then logs out. It stores the hashCode of a chosen row of each list as a
 * last-seen marker. runService creates the service and idles the main looper until a notification
 * appears. The tests cover the texts for several new documents and for one payslip, the moved
 * markers, reuse of a valid stored session, a user with no CU or 730, and the end of the service's
 * pool threads on destroy.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.model.RigaCud;
import it.melririx.android.noipapp.service.NoiPAppNotificationService;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class NotificationServiceTest extends PortalTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The lists the portal returned to the user set up by remember(); tests index them to place
     * markers and compare hashCodes.
     */
    private List<RigaCedolino> cedolini;
    private List<RigaCud> cu;
    private List<Riga730> c730;

    @Test
    public void documentsNewerThanTheMarkersAreCountedByKind() {
        // Markers at rows 2, 0 and 1: rows 0 and 1 of the cedolini and row 0 of the 730 lie above
        // them, giving 2 + 0 + 1 = 3 new documents.
        rememberRossiWithMarkers(2, 0, 1);

        Notification notification = runService();
        assertEquals("3 nuovi documenti", shadowOf(notification).getContentTitle());
        assertEquals("2 cedolini, 1 730", shadowOf(notification).getContentText());
        // After notifying, the cedolino and 730 markers point at the first row of their lists.
        assertEquals(cedolini.get(0).hashCode(), PreferenceUtil.getLastCedolino(context));
        assertEquals(c730.get(0).hashCode(), PreferenceUtil.getLast730(context));
    }

    @Test
    public void oneNewPayslipIsNotifiedWithItsPeriodAndAmount() {
        // Only row 0 lies above the cedolino marker, so the single-payslip title and text are
        // used.
        rememberRossiWithMarkers(1, 0, 0);

        Notification notification = runService();
        assertEquals("Nuovo cedolino", shadowOf(notification).getContentTitle());
        assertEquals("Novembre 2020 - 1.834,56", shadowOf(notification).getContentText());
    }

    @Test
    public void aValidSessionIsReusedAndLeftOpen() {
        rememberRossiWithMarkers(1, 0, 0);
        // Logged in after remember(), so a session token is stored; the test checks that after the
        // service runs, the stored token is unchanged and the portal still accepts it.
        RemoteClient client = loginAs(ROSSI, ROSSI_PASSWORD);

        runService();
        assertEquals(client.getToken(), PreferenceUtil.getAuthCookiePref(context));
        assertNotNull(client.getElencoCedolini());
    }

    @Test
    public void aUserWithNoCuOr730IsNotifiedOfANewPayslip() {
        remember("NRIGPP88D04L736K", "Neri.2020");
        // rememberRossiWithMarkers cannot be used here, because cu.get(0) on an empty list would
        // throw; only the cedolino marker is set, at row 1.
        PreferenceUtil.setLastCedolino(context, cedolini.get(1).hashCode());

        assertEquals("Nuovo cedolino", shadowOf(runService()).getContentTitle());
        // Confirms this user really has empty CU and 730 lists.
        assertEquals(0, cu.size() + c730.size());
    }

    @Test
    public void destroyingTheServiceEndsItsPolling() throws InterruptedException {
        rememberRossiWithMarkers(1, 0, 0);
        // Threads alive before the service is built are excluded from the check below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<NoiPAppNotificationService> service = Robolectric.buildService(NoiPAppNotificationService.class);
        runService(service);
        service.destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "pool-" is the prefix of threads made by Executors' default thread factory; the
            // portal's own threads are named portal-server, so they are skipped.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                // Gives each new pool thread up to 10 seconds to stop after destroy() before
                // asserting that it has ended.
                thread.join(10000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    /** "Ricordami" on, no session, markers at the given rows of each list. */
    private void rememberRossiWithMarkers(int cedolino, int cud, int d730) {
        remember(ROSSI, ROSSI_PASSWORD);
        // Each marker is the hashCode of the row at the given index, the same form the tests read
        // back from PreferenceUtil.
        PreferenceUtil.setLastCedolino(context, cedolini.get(cedolino).hashCode());
        PreferenceUtil.setLastCU(context, cu.get(cud).hashCode());
        PreferenceUtil.setLast730(context, c730.get(d730).hashCode());
    }

    /** "Ricordami" on for the given user, no session, no markers; keeps the user's lists. */
    private void remember(String codiceFiscale, String password) {
        RemoteClient client = loginAs(codiceFiscale, password);
        cedolini = client.getElencoCedolini();
        cu = client.getElencoCud();
        c730 = client.getElenco730();
        // Logging out and clearing the stored cookie leaves only the saved codice fiscale and
        // password, so the service has to log in with them.
        client.logout();
        PreferenceUtil.setAuthCookiePref(context, null);
        PreferenceUtil.setRicordamiPref(context, true);
        PreferenceUtil.setCodiceFiscale(context, codiceFiscale);
        PreferenceUtil.setPasswordPref(context, password);
    }

    private Notification runService() {
        return runService(Robolectric.buildService(NoiPAppNotificationService.class));
    }

    private Notification runService(ServiceController<NoiPAppNotificationService> service) {
        service.create();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification comes from background work, so the main looper is idled until
        // NotificationManager holds one; the first is returned.
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
