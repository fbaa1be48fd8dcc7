/*
 * Polls the remote service on a schedule for new payslip (cedolini), CU and 730 entries and posts
 * one notification summarising what is new. onCreate builds the polling Runnable and schedules it
 * at a fixed rate, and onDestroy shuts the scheduler down. Each run reuses the stored session
 * token if it is still valid, or else logs in with the stored credentials. For each category it
 * counts list entries from the head until it meets a stored hash marker, then moves that marker to
 * the first entry. The token, login time and the three markers all live in PreferenceUtil, so they
 * persist across runs.
 */
package it.melririx.android.noipapp.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import it.melririx.android.noipapp.MainActivity;
import it.melririx.android.noipapp.R;
import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.model.RigaCud;
import it.melririx.android.noipapp.utility.BuildUtil;
import it.melririx.android.noipapp.utility.LoggingUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Notification.Builder.build() and setPriority need API 16 (Jelly Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NoiPAppNotificationService extends Service {

	private static final String TAG = LoggingUtil
			.makeLogTag(NoiPAppNotificationService.class);

	/**
	 * Created in onCreate and shut down in onDestroy, so onDestroy relies on onCreate having run
	 * first.
	 */
	private ScheduledExecutorService scheduler;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it only runs the scheduled check.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Captured so the anonymous Runnable can pass the service as the Context for the
		// preference and notification calls.
		final NoiPAppNotificationService service = this;
		
		Runnable controlloNuoviDocumenti = new Runnable() {
			@Override
			public void run() {
				LoggingUtil.LOGD(TAG, "NoiPAppNotificationService - Scheduler executed at: "+ new Date(System.currentTimeMillis()));
				// When "ricordami" is off the run does nothing, since a new login would need the
				// stored credentials.
				if (PreferenceUtil.isRicordamiEnabled(service)){
					RemoteClient rc = BuildUtil.getNoiPAClient();
					try {
						// Records whether this run reused an existing session; only a session
						// opened by this run is logged out later.
						boolean precSessionValid = false;
						if (PreferenceUtil.isSessionValid(service)){
							rc.setToken(PreferenceUtil.getAuthCookiePref(service));
							precSessionValid = true;
						}else{
							// Status 0 is success, as in UserLoginTask; a null response or any
							// other status ends the run with every marker untouched.
							ClientResponse cr = rc.login(PreferenceUtil.getCodiceFiscale(service), PreferenceUtil.getPassword(service));
							if (cr != null && cr.getStatus()==0){
								PreferenceUtil.setAuthCookiePref(service, rc.getToken());
								PreferenceUtil.setLastLoginTimePref(service, System.currentTimeMillis());
							}else{
								return;
							}
						}
						//Carica elenco cedolini
						List<RigaCedolino> listaCedolini = rc.getElencoCedolini();
						// On the first run (stored -1) the newest entry becomes the marker, so no
						// entry counts as new. An empty list leaves the marker unset.
						if (PreferenceUtil.getLastCedolino(service)==-1 && !listaCedolini.isEmpty()){
							PreferenceUtil.setLastCedolino(service ,listaCedolini.get(0).hashCode());
						}
						int i=0;
						int counterNuoviCedolini = 0;
						int lastCedolino = PreferenceUtil.getLastCedolino(service);
						// Example: if the marker equals the hash of the entry at index 2, then
						// indices 0 and 1 are counted (counter 2) and the marker moves to index 0.
						// If the marker matches no entry, every entry is counted; an empty list
						// counts none. Matching depends on the model's hashCode.
						while (i<listaCedolini.size() && lastCedolino!=listaCedolini.get(i).hashCode()){
							if (i==0){
								// The marker moves on the first mismatch, so the next run stops at
								// today's first entry.
								PreferenceUtil.setLastCedolino(service ,listaCedolini.get(0).hashCode());
							}
							i++;
							counterNuoviCedolini++;
						}
						
						//Carica lista CU
						List<RigaCud> listaCud = rc.getElencoCud();
						// Same first-run seeding as for cedolini, so the first run reports no new
						// CU.
						if (PreferenceUtil.getLastCU(service)==-1 && !listaCud.isEmpty()){
							PreferenceUtil.setLastCU(service ,listaCud.get(0).hashCode());
						}
						i=0;
						int counterNuoviCud = 0;
						int lastCU = PreferenceUtil.getLastCU(service);
						while (i<listaCud.size() && lastCU!=listaCud.get(i).hashCode()){
							if (i==0){
								PreferenceUtil.setLastCU(service ,listaCud.get(0).hashCode());
							}
							i++;
							counterNuoviCud++;
						}
						
						//Carica lista 730
						List<Riga730> lista730 = rc.getElenco730();
						// Same first-run seeding for the 730 list.
						if (PreferenceUtil.getLast730(service)==-1 && !lista730.isEmpty()){
							PreferenceUtil.setLast730(service ,lista730.get(0).hashCode());
						}
						i=0;
						int counterNuovi730 = 0;
						int last730 = PreferenceUtil.getLast730(service);
						while (i<lista730.size() && last730!=lista730.get(i).hashCode()){
							if (i==0){
								PreferenceUtil.setLast730(service ,lista730.get(0).hashCode());
							}
							i++;
							counterNuovi730++;
						}
						
						String title = "";
						String text = "";
						
						// With more than one new document in total, the title gives the sum and
						// the text lists the non-zero categories. Example: 2 cedolini, 0 CU and 1
						// 730 give "3 nuovi documenti" and "2 cedolini, 1 730".
						if (counterNuoviCedolini+counterNuoviCud+counterNuovi730 > 1 ){
							title = ""+(counterNuoviCedolini+counterNuoviCud+counterNuovi730)+" nuovi documenti";
							boolean showVirgola = false;
							if (counterNuoviCedolini!=0){
								text = counterNuoviCedolini+" cedolini";
								showVirgola = true;
							}
							if (counterNuoviCud!=0){
								if (showVirgola)
									text=text+", ";
								text=text+ counterNuoviCud+" CU";
								showVirgola = true;
							}
							if (counterNuovi730!=0){
								if (showVirgola)
									text=text+", ";
								text=text+ counterNuovi730+" 730";
							}
						}else{
							// Here the total is 0 or 1, so at most one branch matches and it
							// describes the first entry of that list; with 0 the title and text
							// stay empty.
							if (counterNuoviCedolini!=0){
								title = "Nuovo cedolino";
								text = listaCedolini.get(0).getAnnoMeseCompetenza() + " - "+listaCedolini.get(0).getImportoNetto();
							}
							if (counterNuoviCud!=0){
								title = "Nuovo CU";
								text = "CU "+listaCud.get(0).getAnnoReddito();
							}
							if (counterNuovi730!=0){
								title = "Nuovo 730";
								text = "730 "+lista730.get(0).getAnnoReddito();
							}
						}

						LoggingUtil.LOGD(TAG, "Title: "+title);
						LoggingUtil.LOGD(TAG, "Text: "+text);
						
						// Empty title and text mean nothing new, so no notification is posted.
						if (!title.equals("") || !text.equals("")){
							Intent intent = new Intent(service, MainActivity.class);
							PendingIntent pIntent = PendingIntent.getActivity(service, 0, intent, 0);
	
							Notification noti = new Notification.Builder(service)
								.setContentTitle(title)
								.setContentText(text)
								.setContentIntent(pIntent)
								.setSmallIcon(R.drawable.noipapp)
								.setPriority(Notification.PRIORITY_DEFAULT)
								.setLights(Color.BLUE, 500, 500)
								.build();
								NotificationManager notificationManager = 
								  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							noti.flags |= Notification.FLAG_AUTO_CANCEL;
							// A fixed id of 0 makes each new notification replace the previous
							// one; FLAG_AUTO_CANCEL removes it when tapped.
							notificationManager.notify(0, noti); 
							
							
							// This sits inside the notification branch, so a session opened by
							// this run is closed only when a notification was posted.
							if (!precSessionValid){
								rc.logout();
								PreferenceUtil.setAuthCookiePref(service, null);
							}
						}
	
	
						}catch(Exception e){
						// Catching here also keeps scheduleAtFixedRate running, because an
						// uncaught exception would suppress every later run.
						LoggingUtil.LOGD(TAG, "NoiPAppNotificationService - Errore di accesso");
						}
					}
				}
		};
		
		scheduler = Executors
				.newScheduledThreadPool(5);

		// The initial delay is 0, so the first check runs at once. The period in minutes is read
		// only here, so a changed preference applies only when the service is recreated.
		// Fixed-rate runs never overlap.
		scheduler.scheduleAtFixedRate(controlloNuoviDocumenti, 0, PreferenceUtil.getNotificationServiceRepeatTimeAfterPref(this), TimeUnit.MINUTES);
	}

	@Override
	public void onDestroy() {
		// A run under way ends; no later run starts.
		scheduler.shutdown();
		super.onDestroy();
	}
	


}
