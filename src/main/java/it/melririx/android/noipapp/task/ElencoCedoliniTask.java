/*
 * Loads the payslip (cedolini) list off the UI thread and hands it to the RemoteElencoListener. A
 * null result means failure, an empty list means nothing to show, and anything else is delivered.
 * The token argument is used only when the client holds no token.
 */
package it.melririx.android.noipapp.task;

import android.os.AsyncTask;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.listener.RemoteElencoListener;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.utility.BuildUtil;

import java.util.List;

public class ElencoCedoliniTask extends AsyncTask<String, Void, List<RigaCedolino>> {
	private RemoteElencoListener rll;

	public ElencoCedoliniTask(RemoteElencoListener rll) {
		this.rll = rll;
	}

	@Override
	protected List<RigaCedolino> doInBackground(final String... token) {

		List<RigaCedolino> elencoCedolini = null;
		final RemoteClient rc = BuildUtil.getNoiPAClient();
		try {
			// The argument is read only when the client has no token; a null argument then raises
			// "Utente non loggato".
			if (rc.getToken()==null){
				if (token[0] != null)
					rc.setToken(token[0]);
				else
					throw new RuntimeException("Utente non loggato");
			}
			elencoCedolini = rc.getElencoCedolini();
		} catch (final Exception e) {
		}
		return elencoCedolini;
	}

	@Override
	protected void onPostExecute(List<RigaCedolino> elenco) {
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
