/*
 * Logs out on a background thread. The result message, "OK" or the exception text, is not used by
 * onPostExecute, which only notifies the listener.
 */
package it.melririx.android.noipapp.task;

import android.os.AsyncTask;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.listener.RemoteLogoutListener;
import it.melririx.android.noipapp.utility.BuildUtil;

public class UserLogoutTask extends AsyncTask<String, Void, String> {
	private RemoteLogoutListener rll;

	public UserLogoutTask(RemoteLogoutListener rll) {
		this.rll = rll;
	}

	@Override
	protected String doInBackground(final String... params) {

		String message = "OK";
		final RemoteClient rc = BuildUtil.getNoiPAClient();
		try {
			rc.logout();
		} catch (final Exception e) {
			message = e.getMessage();
		}
		return message;
	}

	@Override
	protected void onPostExecute(String message) {
		// The listener may be null, as when LogoutBroadcastReceiver creates this task.
		if (rll!=null)
			rll.logoutEseguito();
	}


}
