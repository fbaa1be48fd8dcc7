/*
 * Logs in with params[0] and params[1] on a background thread and packs the outcome into an
 * Intent's extras. onPostExecute then maps the ERR_CODE extra to one listener callback. On success
 * the extras carry the token as "cookie", the login time and the personal data fields.
 */
package it.melririx.android.noipapp.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.listener.RemoteLoginListener;
import it.melririx.android.noipapp.model.DatiPersonali;
import it.melririx.android.noipapp.utility.BuildUtil;
import it.melririx.android.noipapp.utility.LoggingUtil;

public class UserLoginTask extends AsyncTask<String, Void, Intent> {
	private final String TAG = LoggingUtil.makeLogTag(UserLoginTask.class);
	private RemoteLoginListener rll;

	public UserLoginTask(RemoteLoginListener rll) {
		this.rll = rll;
	}

	@Override
	protected Intent doInBackground(final String... params) {

		LoggingUtil.LOGD(TAG, " Effettuo Login ");
		final RemoteClient rc = BuildUtil.getNoiPAClient();
		final Bundle data = new Bundle();
		try {
			int status;
			ClientResponse clientResponse = rc.login(params[0], params[1]);
			// ERR_CODE mirrors the client status; a null response throws here and is handled by
			// the catch.
			data.putInt("ERR_CODE", clientResponse.getStatus());
			status = clientResponse.getStatus();
			if (status == 0) {
				data.putString("isLogged", "true");
				data.putString("cookie", rc.getToken());
				data.putLong("loginTime", System.currentTimeMillis());
				// On status 0 the response is cast to DatiPersonali.
				data.putString("nome", ((DatiPersonali)clientResponse.getResponse()).getNome());
				data.putString("cognome", ((DatiPersonali)clientResponse.getResponse()).getCognome());
				data.putString("email", ((DatiPersonali)clientResponse.getResponse()).getMail());
				data.putString("telefono", ((DatiPersonali)clientResponse.getResponse()).getTelefono());
			} else {
				data.putString("ERR_MSG", "Autenticazione Fallita");
			}
		} catch (final Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
			// -9999 marks an exception; it falls to the default branch, which shows the exception
			// message.
			data.putInt("ERR_CODE", -9999);
			data.putString("ERR_MSG", e.getMessage());
		}
		final Intent res = new Intent();
		res.putExtras(data);
		return res;
	}

	@Override
	protected void onPostExecute(Intent intent) {
		// Every path through doInBackground sets ERR_CODE, so the -9998 default is only a guard.
		int retCode = intent.getIntExtra("ERR_CODE", -9998);
		// 0 success, 1 disclaimer, -2 password change, 2 codice fiscale change, -3 maintenance, -4
		// unavailable. Any other code gives ERR_MSG plus the code, for example status 5 gives
		// "Autenticazione Fallita(5)".
		switch (retCode) {
	    
			case 0:
				rll.loginEseguito(intent);
	         break;
			case 1:
				rll.disclaimer(); 
			 break;
			case -2:
				rll.cambioPassword(); 
			 break;
			case 2:
				rll.cambioCodiceFiscale(); 
			 break;			
			case -3:
				rll.loginFallito("Portale NoiPA in manutenzione, riprovare più tardi ("+retCode+")");
				break;	
			case -4:
				rll.loginFallito("Portale NoiPA non disponibile, riprovare più tardi ("+retCode+")");
				break;
			default:
				rll.loginFallito(intent.getStringExtra("ERR_MSG")+"("+retCode+")");
		}
		
	}

	@Override
	protected void onCancelled() {
		// Cancellation skips onPostExecute, so the listener is told here instead.
		rll.cancellaOperazione();
	}

}
