/*
 * Retrieves the CU list off the UI thread and reports it to a RemoteElencoListener. A null list is
 * failure, an empty list calls elencoVuoto, and anything else calls elencoEseguito. The token
 * argument is used only when the client has none.
 */
package it.melririx.android.noipapp.task;

import android.os.AsyncTask;

import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.listener.RemoteElencoListener;
import it.melririx.android.noipapp.model.RigaCud;
import it.melririx.android.noipapp.utility.BuildUtil;

import java.util.List;

public class ElencoCudTask extends AsyncTask<String, Void, List<RigaCud>> {
	private RemoteElencoListener rll;

	public ElencoCudTask(RemoteElencoListener rll) {
		this.rll = rll;
	}

	@Override
	protected List<RigaCud> doInBackground(final String... token) {

		List<RigaCud> elencoCud = null;
		final RemoteClient rc = BuildUtil.getNoiPAClient();
		try {
			// Token fallback: the client's own token wins, otherwise token[0], and a null token[0]
			// raises an exception.
			if (rc.getToken()==null){
				if (token[0] != null)
					rc.setToken(token[0]);
				else
					throw new RuntimeException("Utente non loggato");
			}
			elencoCud = rc.getElencoCud();
		} catch (final Exception e) {
		}
		return elencoCud;
	}

	@Override
	protected void onPostExecute(List<RigaCud> elenco) {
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
