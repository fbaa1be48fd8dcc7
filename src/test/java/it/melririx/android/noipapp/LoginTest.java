/*
 * Tests the login flow against the test portal. With remembered credentials, MainActivity forwards
 * to a prefilled login form. A successful login stores a valid session, the profile and the
 * remembered password, then shows the user's full name in the drawer header. A wrong password
 * keeps the form open with the failure toast and stores no cookie. A helper runs UserLoginTask
 * directly to check that each special portal answer reaches its own listener callback or message.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import it.melririx.android.noipapp.client.listener.RemoteLoginListener;
import it.melririx.android.noipapp.task.UserLoginTask;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PortalTestCase {

    @Test
    public void rememberedCredentialsLogInAndOpenMainWithProfile() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.setDisclaimerRead(context);
        // The ricordami flag plus the stored credentials is what makes the login form prefill both
        // fields.
        PreferenceUtil.setRicordamiPref(context, true);
        PreferenceUtil.setCodiceFiscale(context, ROSSI);
        PreferenceUtil.setPasswordPref(context, ROSSI_PASSWORD);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoiPALoginActivity login = next(main, NoiPALoginActivity.class);
        assertEquals(ROSSI, ((EditText) login.findViewById(R.id.login_codice_fiscale)).getText().toString());
        assertEquals(ROSSI_PASSWORD, ((EditText) login.findViewById(R.id.login_password)).getText().toString());

        login.findViewById(R.id.login_accedi).performClick();
        // The task runs in the background, and the activity finishing marks the end of a
        // successful login.
        waitFor(login::isFinishing);

        assertNotNull(PreferenceUtil.getAuthCookiePref(context));
        assertTrue(PreferenceUtil.isSessionValid(context));
        assertEquals("mario.rossi@example.com", PreferenceUtil.getEmailPref(context));
        assertTrue(PreferenceUtil.isRicordamiEnabled(context));
        // Because ricordami stayed checked, the password is kept rather than blanked.
        assertEquals(ROSSI_PASSWORD, PreferenceUtil.getPassword(context));
        MainActivity home = next(login, MainActivity.class);
        TextView user = ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.tv_user);
        assertEquals("Mario Rossi", user.getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        NoiPALoginActivity login = Robolectric.buildActivity(NoiPALoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_codice_fiscale)).setText(ROSSI);
        ((EditText) login.findViewById(R.id.login_password)).setText("sbagliata");

        login.findViewById(R.id.login_accedi).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The message carries status -1, which ClientResponse uses for wrong credentials, in
        // parentheses.
        assertEquals("Autenticazione Fallita(-1)", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Only loginEseguito writes the cookie, so a failed login leaves it unset.
        assertEquals(null, PreferenceUtil.getAuthCookiePref(login));
    }

    @Test
    public void portalAnswersReachTheirCallbacks() {
        // Each account makes the portal answer with a different page, mapped to statuses -2, 1 and
        // 2. The maintenance and failure states come back through loginFallito as messages ending
        // in -3 and -4.
        assertEquals("cambioPassword", login("BNTJUV64D94H087C", "Bianchi.2020"));
        assertEquals("disclaimer", login("FRRPLA70E10A944P", "Ferrari.2020"));
        assertEquals("cambioCodiceFiscale", login("SPSFNC85T45F839N", "Esposito.2020"));
        portal.setStato("manutenzione");
        assertEquals("Portale NoiPA in manutenzione, riprovare più tardi (-3)", login(ROSSI, ROSSI_PASSWORD));
        portal.setStato("guasto");
        assertEquals("Portale NoiPA non disponibile, riprovare più tardi (-4)", login(ROSSI, ROSSI_PASSWORD));
    }

    /** Runs UserLoginTask and tells which callback it reached (loginFallito: the message). */
    private static String login(String codiceFiscale, String password) {
        // A one-element array lets the anonymous listener write the result from inside a callback.
        // The helper polls it until some callback has set it.
        final String[] answer = new String[1];
        new UserLoginTask(new RemoteLoginListener() {
            public void loginEseguito() { answer[0] = "loginEseguito()"; }
            public void loginEseguito(Intent intent) { answer[0] = "loginEseguito"; }
            public void loginFallito() { answer[0] = "loginFallito()"; }
            public void loginFallito(String syserror) { answer[0] = syserror; }
            public void disclaimer() { answer[0] = "disclaimer"; }
            public void cancellaOperazione() { answer[0] = "cancellaOperazione"; }
            public void cambioCodiceFiscale() { answer[0] = "cambioCodiceFiscale"; }
            public void cambioPassword() { answer[0] = "cambioPassword"; }
        }).execute(codiceFiscale, password);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
