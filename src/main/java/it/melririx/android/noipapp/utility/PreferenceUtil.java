package it.melririx.android.noipapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferenceUtil è la classe contenitore dei settings dell'app
 * Contiene un setter e un getter di ciascun parametro persistente dell'app
 *
 */
public class PreferenceUtil {
	
	public static final String SHARED_PREFS = "NoiPAppPreferences";
	
	public static final String RICORDAMI_PREF = "it.melririx.android.noipapp.prefs.RICORDAMI";
	public static final String LAST_CEDOLINO = "it.melririx.android.noipapp.prefs.LAST_CEDOLINO";
	public static final String LAST_CU = "it.melririx.android.noipapp.prefs.LAST_CU";
	public static final String LAST_730 = "it.melririx.android.noipapp.prefs.LAST_730";
	
	public static final String DISCLAIMER_PREF = "it.melririx.android.noipapp.prefs.DISCLAIMER";
	public static final String CODICE_FISCALE_PREF = "it.melririx.android.noipapp.prefs.CODICE_FISCALE";
	public static final String NOME_PREF = "it.melririx.android.noipapp.prefs.NOME";
	public static final String COGNOME_PREF = "it.melririx.android.noipapp.prefs.COGNOME";
	public static final String EMAIL_PREF = "it.melririx.android.noipapp.prefs.EMAIL";
	public static final String TELEFONO_PREF = "it.melririx.android.noipapp.prefs.TELEFONO";
	public static final String AUTH_COOKIE_PREF = "it.melririx.android.noipapp.prefs.AUTH_COOKIE";
	public static final String SESSION_TIMEOUT_AFTER_PREF = "it.melririx.android.noipapp.prefs.SESSION_TIMEOUT_AFTER";
	public static final String LAST_LOGIN_TIME_PREF = "it.melririx.android.noipapp.prefs.LAST_LOGIN_TIME";
	public static final String PASSWORD_PREF="it.melririx.android.noipapp.prefs.PASSWORD";
	public static final String NOTIFICATION_SERVICE_REPEAT_TIME_AFTER_PREF = "it.melririx.android.noipapp.prefs.NOTIFICATION_SERVICE_REPEAT_TIME_AFTER_PREF";
	
	public static final String ANALYTICS_PREF = "it.melririx.android.noipapp.prefs.ANALYTICS";
	public static final String ACCOUNT_MESSAGE = "it.melririx.android.noipapp.prefs.ACCOUNT_MESSAGE";
	
	/**
	 * Controlla se la sessione dell'utente è valida
	 * @param context
	 * @return Vero se la sessione dell'utente è valida altrimenti Falso
	 */
	public static boolean isSessionValid(Context context){
		boolean isValid = false;
		
		SharedPreferences settings = context.getSharedPreferences(PreferenceUtil.SHARED_PREFS, Context.MODE_PRIVATE);
		String ac = settings.getString(PreferenceUtil.AUTH_COOKIE_PREF, null);
		
		if (ac != null){
			Long lastLoginTime = 		settings.getLong(PreferenceUtil.LAST_LOGIN_TIME_PREF, 0);
			Long now =  				System.currentTimeMillis();
			Long sessionTimeoutAfter =  settings.getLong(PreferenceUtil.SESSION_TIMEOUT_AFTER_PREF, 300000L);						
			
			// Se l'ultimo login + il tempo di timeout è < di adesso, allora la sessione 
			// non è valida e bisognerà bloccare l'accesso altrimenti possiamo andare avanti! :)
			if ( now <=  (lastLoginTime + sessionTimeoutAfter) ){
				isValid = true;
			}
		}
		
		return isValid;
		
	}

	/**
	 * Controlla se l'utilizzo dei servizi di analytics è abilitato
	 * @param context
	 * @return Vero se è permesso l'utilizzo dei servizi di analytics altrimenti falso
	 */
	public static boolean isAnalyticsEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(ANALYTICS_PREF, true);		// Analytics abilitato di base se non c'è il setting
	}
	
	/**
	 * Controlla se il Disclaimer  è stato letto e accettato
	 * @return Vero se è stato accettato il disclaimer altrimenti falso
	 */
	public static boolean isDisclaimerRead(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(DISCLAIMER_PREF, false);
	}
	
	/**
	 * Setta l'accettazione al disclaimer come true
	 * @param context
	 */
	public static void setDisclaimerRead(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(DISCLAIMER_PREF, true);
		edit.commit();
	}
		
	/**
	 * Ritorna il codice fiscale memorizzato nei settings
	 * se non è presente ritorna una stringa vuota
	 * @return Il codice fiscale
	 */
	public static String getCodiceFiscale(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(CODICE_FISCALE_PREF, "" );
	}
	
	/**
	 * Setta il codice fiscale dell'utente nei settings
	 * @param codiceFiscale Il codice fiscale dell'utente loggato
	 */
	public static void setCodiceFiscale(Context context, String codiceFiscale){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(CODICE_FISCALE_PREF, codiceFiscale);
		edit.commit();
	}
	
	/**
	 * Ritorna la password memorizzata nei preferences
	 * se non è presente ritorna una stringa vuota
	 * @return la password
	 */
	public static String getPassword(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(PASSWORD_PREF, "" );
	}
	
	/**
	 * Setta la password nei settings
	 * @param password
	 */
	public static void setPasswordPref(Context context, String password){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PASSWORD_PREF, password);
		edit.commit();
	}
	
	/**
	 * Controlla se l'abilitazione al RICORDAMI dell'utilizzo della password e setta il flag delle preferenze
	 * @return True se si vuole ricordare la password
	 */
	public static boolean isRicordamiEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		boolean retCode = false;
		try{
			retCode = prefs.getBoolean(RICORDAMI_PREF, false);
		}catch(Exception ex){ }
		return retCode;
	}
	

	/**
	 * Setta l'abilitazione al RICORDAMI dell'utilizzo della password
	 * @param ricordami se è attivata la funzionalita' di ricordo password
	 */
	public static void setRicordamiPref(Context context, boolean ricordami) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(RICORDAMI_PREF, ricordami);
		edit.commit();
	}

	/**
	 * Setta il flag di abilitazione all'utilizzo dei servizi di Analytics 
	 * @param isEnabled
	 */
	public static void setAnalyticsEnabled(Context context, Boolean isEnabled) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(ANALYTICS_PREF, isEnabled);
		edit.commit();
	}
	
	/**
	 * Ritorna il mese dell'ultimo cedolino visualizzato
	 * @return Il mese dell'ultimo cedolino scaricato
	 */
	public static int getLastCedolino(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getInt(LAST_CEDOLINO, -1);
	}
	/**
	 * Setta il mese dell'ultimo cedolino visualizzato
	 * @param mese dell'ultimo cedolino scaricato
	 */
	public static void setLastCedolino(Context context, int mese){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(LAST_CEDOLINO, mese);
		edit.commit();
	}
	
	/**
	 * Ritorna l'anno dell'ultimo cu scaricato
	 * @return L'anno dell'ultimo cu scaricato
	 */
	public static int getLastCU(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getInt(LAST_CU, -1);
	}
	
	/**
	 * Setta l'anno dell'ultimo CU scaricato
	 * @param Anno dell'ultimo CU scaricato
	 */
	public static void setLastCU(Context context, int anno){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(LAST_CU, anno);
		edit.commit();
	}
	
	/**
	 * Ritorna l'anno dell'ultimo 730 scaricato
	 * @return L'anno dell'ultimo 730 scaricato
	 */
	public static int getLast730(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getInt(LAST_730, -1);
	}

	/**
	 * Setta l'anno dell'ultimo 730 scaricato
	 * @param Anno dell'ultimo 730 scaricato
	 */
	public static void setLast730(Context context, int anno){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(LAST_730, anno);
		edit.commit();
	}

	/**
	 * Ritorna il nome dell'utente memorizzato nei settings
	 * se non è presente ritorna una stringa vuota
	 * @return Nome dell'utente
	 */
	public static String getNomePref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(NOME_PREF, "" );
	}
	
	/**
	 * Setta il nome dell'utente nei preferences
	 * @param nome
	 */
	public static void setNomePref(Context context, String nome){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(NOME_PREF, nome);
		edit.commit();
	}
	
	/**
	 * Ritorna il cognome dell'utente memorizzato nei settings
	 * se non è presente ritorna una stringa vuota
	 * @return Cognome dell'utente
	 */
	public static String getCognomePref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(COGNOME_PREF, "" );
	}
	
	/**
	 * Setta il cognome dell'utente nei preferences
	 * @param cognome
	 */
	public static void setCognomePref(Context context, String cognome){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(COGNOME_PREF, cognome);
		edit.commit();
	}
	
	/**
	 * Ritorna la mail dell'utente memorizzato nei settings
	 * se non è presente ritorna una stringa vuota
	 * @return mail dell'utente
	 */
	public static String getEmailPref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(EMAIL_PREF, "" );
	}	
	/**
	 * Setta la mail dell'utente nei preferences
	 * @param mail
	 */
	public static void setEmailPref(Context context, String mail){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(EMAIL_PREF, mail);
		edit.commit();
	}
		
	/**
	 * Ritorna il telefono dell'utente memorizzato nei settings
	 * se non è presente ritorna una stringa vuota
	 * @return telefono dell'utente
	 */
	public static String getTelefonoPref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(TELEFONO_PREF, "" );
	}
	
	/**
	 * Setta il telefono dell'utente nei preferences
	 * @param telefono
	 */
	public static void setTelefonoPref(Context context, String telefono){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(TELEFONO_PREF, telefono);
		edit.commit();
	}	
	
	
	/**
	 * Ritorna la sessione della connessione in corso
	 * se non è presente ritorna null
	 * @return ac la sessione della connessione in corso
	 */
	public static String getAuthCookiePref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(AUTH_COOKIE_PREF, null);
	}
	
	/**
	 * Setta il cookie della sessione della connessione in corso nei preferences
	 * @param ac
	 */
	public static void setAuthCookiePref(Context context, String ac){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(AUTH_COOKIE_PREF, ac);
		edit.commit();
	}
	
	/**
	 * Ritorna il timeout della sessione dell'utente si dopo che sono passati questi millisecondi dall'ultimo login
	 * se non è presente ritorna il timeout di default
	 * @return sessionTimeOutAfter dopo quanti millisecondi la sessione viene terminata
	 */
	public static Long getSessionTimeoutAfterPref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getLong(SESSION_TIMEOUT_AFTER_PREF, 300000L);

	}
	
	/**
	 * Setta il dopo quanti millisecondi la sessione verra' scaduta nei preferences
	 * @param sessionTimeOutAfter
	 */
	public static void setSessionTimeoutAfterPref(Context context, Long sessionTimeOutAfter){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(SESSION_TIMEOUT_AFTER_PREF, sessionTimeOutAfter);
		edit.commit();
	}
	
	/**
	 * Ritorna il tempo dell'ultimo login  
	 * se non presente ritorna 0
	 * @return lastLoginTime dell'ultimo login
	 */
	public static Long getLastLoginTimePref(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getLong(LAST_LOGIN_TIME_PREF, 0);

	}
	
	/**
	 * Setta il tempo dell'ultimo login
	 * @param lastLoginTime
	 */
	public static void setLastLoginTimePref(Context context, Long lastLoginTime){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(LAST_LOGIN_TIME_PREF, lastLoginTime);
		edit.commit();
	}
	
	/**
	 * Ritorna dopo quanti minuti uno specifico servizio dovrebbe andare in esecuzione 
	 * @return dopo quanti minuti deve ripartire il servizio
	 */
	public static Integer getNotificationServiceRepeatTimeAfterPref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		return prefs.getInt(NOTIFICATION_SERVICE_REPEAT_TIME_AFTER_PREF, 15);
	}

	/**
	 * Setta dopo quanti minuti uno specifico servizio dovrebbe andare in esecuzione 
	 * @param minute dopo quanti minuti deve ripartire il servizio
	 */
	public static void setNotificationServiceRepeatTimeAfterPref(Context context, int minute) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(NOTIFICATION_SERVICE_REPEAT_TIME_AFTER_PREF, minute);
		edit.commit();
	}
	
}
