package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.model.builder.Builder;
import it.melririx.android.noipapp.utility.LoggingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Risposta REST con l'elenco dei documenti, {"hits":{"hits":[riga, ...]}}: stato 0 con la lista
 * delle righe costruite dal builder. Un testo che non è un elenco passa all'anello successivo.
 */
public abstract class ListaChain implements HTMLChain {

	private HTMLChain chain;

	private final String TAG = LoggingUtil.makeLogTag(getClass());

	private final Builder builder;

	// le righe confrontabili (CU e 730) vanno ordinate con il loro compareTo
	private final boolean ordina;

	protected ListaChain(Builder builder, boolean ordina) {
		this.builder = builder;
		this.ordina = ordina;
	}

	@Override
	public void setNextChain(HTMLChain _chain) {
		this.chain = _chain;
	}

	@Override
	public ClientResponse elaborate(String html) {

		LoggingUtil.LOGD(TAG, "Chain: " + this.getClass().getSimpleName());

		List righe = new ArrayList();
		try {
			JSONArray hits = new JSONObject(html).getJSONObject("hits").getJSONArray("hits");
			for (int i = 0; i < hits.length(); i++) {
				righe.add(builder.buildRiga(hits.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LoggingUtil.LOGD(TAG, "elenco non presente");
			return chain.elaborate(html);
		}
		if (ordina) {
			Collections.sort(righe);
		}
		return new ClientResponse(0, righe);
	}
}
