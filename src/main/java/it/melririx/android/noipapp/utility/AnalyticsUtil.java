package it.melririx.android.noipapp.utility;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import it.melririx.android.noipapp.R;

public class AnalyticsUtil {
	
	// The tracker.
    private static Tracker mTracker;
    private static Context sAppContext = null;
    private static final String TAG = LoggingUtil.makeLogTag(AnalyticsUtil.class);

    /**
     * Setta il tracker della sessione di utilizzo dell'app
     */
    public static synchronized void setTracker(Tracker tracker) {
        mTracker = tracker;
    }
    
    /**
     * Controlla se l'utilizzo dei servizi di analytics è abilitato e se è anche stato settato il tracker
     * @return Vero se è permesso l'utilizzo dei servizi di analytics
     */
    private static boolean canSend() {
    	return sAppContext != null && mTracker != null && PreferenceUtil.isAnalyticsEnabled(sAppContext);
    }

    /**
     * Manda un evento al servizio Analytics
     * @param categoria = Categoria dell'evento
     * @param azione = Azione del evento 
     * @param label = Indicazione dell'evento
     * @param valore = Valore dell'eveno
     */
    public static void sendEvent(String categoria, String azione, String label, long valore) {

    	if (canSend()) {
	        mTracker.send(
	                new HitBuilders.EventBuilder()
	                        .setCategory(categoria)
	                        .setAction(azione)
	                        .setLabel(label)
	                        .setValue(valore)
	                        .build()
	        );
	        LoggingUtil.LOGD(TAG,"Evento registrato:");
	        LoggingUtil.LOGD(TAG,"\tCategoria: " + categoria);
	        LoggingUtil.LOGD(TAG,"\tAzione: " + azione);
	        LoggingUtil.LOGD(TAG,"\tLabel: " + label);
	        LoggingUtil.LOGD(TAG,"\tValore: " + valore);
    	}else {
    		LoggingUtil.LOGD(TAG,"Evento di Analytics ignorato");
    	}
    }
    
    /**
     * Manda un evento al servizio Analytics
     * @param category = Categoria dell'evento
     * @param action = Azione del evento 
     * @param label = Indicazione dell'evento
     */
    public static void sendEvent(String category, String action, String label) {
    	sendEvent(category, action, label, 0);
    }
    

    /**
     * Manda un evento al servizio Analytics
     * @param category = Categoria dell'evento
     * @param action = Azione del evento 
     */
    public static void sendEvent(String category, String action) {
    	sendEvent(category, action, "", 0);
    }
    
    /**
     * Ritorna il tracker dell'instanza del servizio di analytics
     * @return il tracker dell'instanza del servizio di analytics
     */
    public Tracker getTracker() {
        return mTracker;
    }
    
    /**
     * Inizializza il tracker del servizio di analytics
     * @param context
     */
    public static synchronized void initializeAnalyticsTracker(Context context) {
    	sAppContext = context;
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            int id = R.xml.analytics;
            if (BuildUtil.DEBUG){
            	LoggingUtil.LOGI(TAG, "AnalyticsUtil sta utilizzando il profilo di DEBUG dell'app.");
        		id = R.xml.analytics_debug;
        	}
            
    		mTracker = analytics.newTracker(id);
    		mTracker.enableAdvertisingIdCollection(true);
    		
        }
    }
}
