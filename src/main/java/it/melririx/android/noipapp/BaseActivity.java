/*
 * Abstract base activity that gates every subclass screen behind a disclaimer check and a session
 * check, and keeps an automatic logout alarm rescheduled on each pause and resume. onCreate either
 * hands off to the disclaimer screen, or starts the notification service, initializes analytics
 * and calls checkLogin, which redirects to the login screen when the stored session is invalid.
 * Subclasses call createReceiver to listen for a logout broadcast that finishes the activity and
 * opens login, and onDestroy unregisters that receiver. The login and logout listener callbacks
 * store profile data from an intent, navigate to login, or call the subclass's refreshUI.
 */
package it.melririx.android.noipapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import it.melririx.android.noipapp.client.listener.RemoteLoginListener;
import it.melririx.android.noipapp.client.listener.RemoteLogoutListener;
import it.melririx.android.noipapp.receiver.LogoutBroadcastReceiver;
import it.melririx.android.noipapp.service.NoiPAppNotificationService;
import it.melririx.android.noipapp.task.UserLogoutTask;
import it.melririx.android.noipapp.utility.AnalyticsUtil;
import it.melririx.android.noipapp.utility.LoggingUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity
        implements RemoteLoginListener, RemoteLogoutListener {

    /**
     * Set by createAlarm and read by resetAlarm, so the previously scheduled alarm can be
     * cancelled before a new one replaces it.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    /**
     * Holds the instance registered in createReceiver so onDestroy can unregister that same
     * receiver.
     */
    private BroadcastReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check se disclaimer è stato già letto
        if(!PreferenceUtil.isDisclaimerRead(this)) {

            // When the disclaimer is unread the activity hands off and finishes, so the service,
            // analytics and login check in the else branch are skipped on this pass.
            Intent intent = new Intent(this, DisclaimerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Start new activity as a new task (replaces the flags set above)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        }else{

            // avvia il servizio
            this.startService(new Intent(this, NoiPAppNotificationService.class));

            // inizializza il tracker analytics
            AnalyticsUtil.initializeAnalyticsTracker(getApplicationContext());

            // controlla che si sia loggati
            checkLogin();

        }
    }

    /**
     * Starts the login screen and finishes this activity when PreferenceUtil reports no valid
     * session; with a valid session it does nothing.
     */
    protected void checkLogin() {

        // verifica se si è loggati, altrimenti richiedi login
        if(!PreferenceUtil.isSessionValid(this)){

            Intent intent = new Intent(getApplicationContext(), NoiPALoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Start new activity as a new task (replaces the flags set above)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // se ricordami è abilitato passa codice fiscale e password memorizzati
            if(PreferenceUtil.isRicordamiEnabled(this)){
                // With remember-me enabled, the stored fiscal code and password travel as extras
                // keyed by the same preference constants, so the login screen can read them back
                // under those keys.
                intent.putExtra(PreferenceUtil.CODICE_FISCALE_PREF, PreferenceUtil.getCodiceFiscale(this));
                intent.putExtra(PreferenceUtil.PASSWORD_PREF, PreferenceUtil.getPassword(this));
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Registers a receiver for the "noipapp.ACTION_LOGOUT" action; a subclass must call this
     * before onDestroy runs, because onDestroy unregisters myReceiver.
     */
    protected void createReceiver(){

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("noipapp.ACTION_LOGOUT");

        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                LoggingUtil.LOGD("Base Activity", "Finishing Activity");

                // ritorna al parent dopo aver fatto il logout
                Intent returnIntent = new Intent();
                // Result extra 1 with RESULT_OK lets an activity that started this one for a
                // result learn that a logout happened, before the login screen opens.
                returnIntent.putExtra("result",1);
                BaseActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                BaseActivity.this.finish();

                // avvia l'activity di login
                Intent i = new Intent(BaseActivity.this.getApplicationContext(), NoiPALoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Start new activity as a new task (replaces the flags set above)
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseActivity.this.startActivity(i);
            }
        };

        registerReceiver(myReceiver, intentFilter);

    }

    /**
     * Create Alarm.
     */
    private void createAlarm() {

        // Schedules a one-shot RTC_WAKEUP broadcast to LogoutBroadcastReceiver at the current time
        // plus the session-timeout preference in milliseconds; for example, a preference of 300000
        // makes the alarm fire five minutes after this call.
        Intent myIntent = new Intent(getBaseContext(), LogoutBroadcastReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, myIntent, 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // prendi preferenza e imposta l'alarm per logout automatico
        calendar.add(Calendar.MILLISECOND, PreferenceUtil.getSessionTimeoutAfterPref(this).intValue());
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        LoggingUtil.LOGD("Base Activity", "Scheduled Alarm Created");

    }

    /**
     * Cancels the alarm from the previous call, if there is one, and schedules a fresh alarm, so
     * the timeout counts from the most recent pause or resume. On the first call alarmManager is
     * still null, so only the new alarm is created.
     */
    protected void resetAlarm() {

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            LoggingUtil.LOGD("Base Activity", "Scheduled Alarm Cancelled");
        }
        createAlarm();

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Rescheduling here restarts the countdown when the screen leaves the foreground, so the
        // automatic logout fires a full timeout after the user stops using it.
        resetAlarm();
        LoggingUtil.LOGD("Base Activity", "onPause()");

    }

    @Override
    protected void onResume() {

        super.onResume();
        resetAlarm();
        LoggingUtil.LOGD("Base Activity", "onResume()");

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        unregisterReceiver(myReceiver);
        LoggingUtil.LOGD("Base Activity", "onDestroy()");

    }

    @Override
    public void onBackPressed() {

        // Back both pops this activity and logs out: it records a logout analytics event and runs
        // UserLogoutTask with this activity passed in.
        super.onBackPressed();
        LoggingUtil.LOGD("Base Activity", "onBackPressed()");
        // analytics
        AnalyticsUtil.sendEvent(getString(R.string.tracking_category_logout),
                getString(R.string.tracking_action_cedolino));

        UserLogoutTask mAuthTask = new UserLogoutTask(this);
        mAuthTask.execute();

    }

    /**
     * Subclasses redraw from stored preferences here; both loginEseguito overloads call it.
     */
    abstract void refreshUI();

    @Override
    public void disclaimer() {

        // do nothing
    }

    @Override
    public void loginEseguito(Intent intent) {

        // Copies the name, surname, email and phone extras into preferences before refreshUI, so
        // the redraw reads the new values.
        PreferenceUtil.setNomePref(this, intent.getStringExtra("nome"));
        PreferenceUtil.setCognomePref(this, intent.getStringExtra("cognome"));
        PreferenceUtil.setEmailPref(this, intent.getStringExtra("email"));
        PreferenceUtil.setTelefonoPref(this, intent.getStringExtra("telefono"));
        refreshUI();

    }

    @Override
    public void cancellaOperazione() {

        // do nothing
    }

    @Override
    public void cambioCodiceFiscale() {

        // do nothing
    }

    /**
     * Opens login with only the stored fiscal code and without the clear-top and new-task flags
     * used elsewhere, then finishes this activity.
     */
    @Override
    public void cambioPassword() {

        // torna alla schermata di login precompilando il codice fiscale

        Intent intent = new Intent(getApplicationContext(), NoiPALoginActivity.class);
        intent.putExtra(PreferenceUtil.CODICE_FISCALE_PREF, PreferenceUtil.getCodiceFiscale(this));
        startActivity(intent);
        finish();
    }

    @Override
    public void loginFallito() {

        // do nothing

    }

    @Override
    public void logoutEseguito() {

        // Opens the login screen as a new task and finishes this activity.
        Intent i = new Intent(getApplicationContext(), NoiPALoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Start new activity as a new task (replaces the flags set above)
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();

    }

    @Override
    public void loginEseguito() {

        refreshUI();

    }

    @Override
    public void loginFallito(String errorMessage) {

        // do nothing

    }
}
