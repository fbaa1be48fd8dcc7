package it.melririx.android.noipapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.melririx.android.noipapp.task.UserLogoutTask;
import it.melririx.android.noipapp.utility.PreferenceUtil;

/** 
 * BroadcastReceiver che interviene forzando un logout sul client 
 * i.e. cancellando i dati di sessione
 * e lanciando l'intent
 */
public class LogoutBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Shows the expiry toast, ends the remote session and clears the stored cookie, then announces
	 * the logout to the rest of the app.
	 */
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		
		Toast.makeText(context, "NoiPApp - Sessione scaduta",
				Toast.LENGTH_LONG).show();
		Log.i(this.getClass().getSimpleName(), "Intent Fired");
		
		// No listener is passed, so nothing is called back when the remote logout ends. The stored
		// cookie is cleared at once, without waiting for it.
		UserLogoutTask mAuthTask = new UserLogoutTask(null);
		mAuthTask.execute();
		PreferenceUtil.setAuthCookiePref(context, null);

		// Emettiamo l'intent
		Intent broadcastIntent = new Intent();
		// Listeners for this action run after the cookie has already been cleared.
		broadcastIntent.setAction("noipapp.ACTION_LOGOUT");
		context.sendBroadcast(broadcastIntent);
	}

}
