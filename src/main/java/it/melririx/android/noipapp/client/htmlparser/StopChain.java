package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.utility.LoggingUtil;

/**
 * Fine di ogni catena: nessun anello ha riconosciuto la risposta, quindi un fallimento senza
 * contenuto.
 */
public class StopChain implements HTMLChain {

	private final String TAG = LoggingUtil.makeLogTag(StopChain.class);

	@Override
	public void setNextChain(HTMLChain _chain) {
		// ultimo anello: nessun successivo
	}

	@Override
	public ClientResponse elaborate(String html) {
		LoggingUtil.LOGD(TAG, "Chain: risposta non riconosciuta");
		return new ClientResponse(-1);
	}
}
