/*
 * Fetches the 730 list in the background and reports the result to the listener as empty, filled,
 * failed or cancelled. A token passed as the first parameter is applied only when the shared
 * client has none.
 */
package it.melririx.android.noipapp.task;

import android.os.AsyncTask;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.listener.RemoteElencoListener;
import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.utility.BuildUtil;

import java.util.List;

public class Elenco730Task extends AsyncTask<String, Void, List<Riga730>> {
	private RemoteElencoListener rll;

	public Elenco730Task(RemoteElencoListener rll) {
		this.rll = rll;
	}

	@Override
	protected List<Riga730> doInBackground(final String... token) {

		List<Riga730> elenco730 = null;
		final RemoteClient rc = BuildUtil.getNoiPAClient();
		try {
			// The client may already hold a session; token[0] must still be passed, and if it is
			// null the call fails.
			if (rc.getToken()==null){
				if (token[0] != null)
					rc.setToken(token[0]);
				else
					throw new RuntimeException("Utente non loggato");
			}
			elenco730 = rc.getElenco730();
		} catch (final Exception e) {
		}
		return elenco730;
	}

	@Override
	protected void onPostExecute(List<Riga730> elenco) {
		if (elenco!=null){
			if (elenco.size()==0)
				rll.elencoVuoto();
			else
				rll.elencoEseguito(elenco);
		}else{
			rll.elencoFallito();
		}
	}

	@Override
	protected void onCancelled() {
		rll.cancellaOperazione();
	}

}
