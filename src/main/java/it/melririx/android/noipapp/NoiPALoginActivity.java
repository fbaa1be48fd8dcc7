/*
 * Shows the login form, prefilled from the launching intent's extras and the stored ricordami
 * flag, and runs one UserLoginTask at a time with the typed codice fiscale and password. The task
 * reports back through the RemoteLoginListener callbacks. Each callback that ends the wait first
 * calls cancellaOperazione, which clears the task reference and closes the progress dialog so
 * another attempt can start. On success the session cookie, login time and profile fields are
 * written to preferences, then MainActivity opens and this activity finishes. The other outcomes
 * show a toast and leave the form open.
 */
package it.melririx.android.noipapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import it.melririx.android.noipapp.client.listener.RemoteLoginListener;
import it.melririx.android.noipapp.task.UserLoginTask;
import it.melririx.android.noipapp.utility.PreferenceUtil;

/**
 * Login form. The codice fiscale and password extras sent by BaseActivity prefill it; a successful
 * UserLoginTask stores the session and the profile, then opens MainActivity.
 */
public class NoiPALoginActivity extends AppCompatActivity implements RemoteLoginListener {

    private EditText codiceFiscale;
    private EditText password;
    private CheckBox ricordami;
    private ProgressDialog dialog;
    /**
     * Non-null only while a login runs. attemptLogin checks it to ignore further taps until a
     * callback clears it.
     */
    private UserLoginTask mAuthTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        codiceFiscale = (EditText) findViewById(R.id.login_codice_fiscale);
        password = (EditText) findViewById(R.id.login_password);
        ricordami = (CheckBox) findViewById(R.id.login_ricordami);

        // precompila il form con i dati passati da BaseActivity
        Intent intent = getIntent();
        if (intent.hasExtra(PreferenceUtil.CODICE_FISCALE_PREF)) {
            codiceFiscale.setText(intent.getStringExtra(PreferenceUtil.CODICE_FISCALE_PREF));
        }
        if (intent.hasExtra(PreferenceUtil.PASSWORD_PREF)) {
            password.setText(intent.getStringExtra(PreferenceUtil.PASSWORD_PREF));
        }
        // The checkbox starts from the stored flag, so a user who chose to be remembered keeps
        // that choice unless they untick it.
        ricordami.setChecked(PreferenceUtil.isRicordamiEnabled(this));

        findViewById(R.id.login_accedi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {

        // un solo login alla volta
        if (mAuthTask != null) {
            return;
        }
        // An indeterminate dialog with no title that stays up until cancellaOperazione dismisses
        // it.
        dialog = ProgressDialog.show(this, null, getString(R.string.login_in_corso), true);
        mAuthTask = new UserLoginTask(this);
        mAuthTask.execute(codiceFiscale.getText().toString(), password.getText().toString());
    }

    @Override
    public void cancellaOperazione() {

        // fine dell'attesa
        mAuthTask = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void loginEseguito(Intent intent) {

        cancellaOperazione();
        // sessione
        PreferenceUtil.setAuthCookiePref(this, intent.getStringExtra("cookie"));
        // A missing loginTime extra is stored as 0.
        PreferenceUtil.setLastLoginTimePref(this, intent.getLongExtra("loginTime", 0));
        // profilo
        PreferenceUtil.setNomePref(this, intent.getStringExtra("nome"));
        PreferenceUtil.setCognomePref(this, intent.getStringExtra("cognome"));
        PreferenceUtil.setEmailPref(this, intent.getStringExtra("email"));
        PreferenceUtil.setTelefonoPref(this, intent.getStringExtra("telefono"));
        // ricordami: codice fiscale e password solo se richiesto
        boolean ricorda = ricordami.isChecked();
        PreferenceUtil.setRicordamiPref(this, ricorda);
        // With ricordami off, both stored credentials are overwritten with empty strings, so
        // values saved by an earlier login are not kept.
        PreferenceUtil.setCodiceFiscale(this, ricorda ? codiceFiscale.getText().toString() : "");
        PreferenceUtil.setPasswordPref(this, ricorda ? password.getText().toString() : "");

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFallito(String syserror) {

        cancellaOperazione();
        Toast.makeText(this, syserror, Toast.LENGTH_LONG).show();
    }

    @Override
    public void disclaimer() {

        cancellaOperazione();
        Toast.makeText(this, getString(R.string.login_disclaimer_portale), Toast.LENGTH_LONG).show();
    }

    @Override
    public void cambioCodiceFiscale() {

        cancellaOperazione();
        Toast.makeText(this, getString(R.string.login_cambio_codice_fiscale), Toast.LENGTH_LONG).show();
    }

    @Override
    public void cambioPassword() {

        cancellaOperazione();
        Toast.makeText(this, getString(R.string.login_cambio_password), Toast.LENGTH_LONG).show();
    }

    /**
     * Left empty because this screen acts only on the overloads that carry the login intent or the
     * error message.
     */
    @Override
    public void loginEseguito() {

        // do nothing
    }

    @Override
    public void loginFallito() {

        // do nothing
    }
}
