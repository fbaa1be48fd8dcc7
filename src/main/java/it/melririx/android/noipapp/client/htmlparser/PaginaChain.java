package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.utility.LoggingUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Anello che riconosce una pagina HTML del portale da un selettore jsoup: se la pagina lo
 * contiene risponde con il suo stato, altrimenti il testo passa all'anello successivo.
 */
public class PaginaChain implements HTMLChain {

	private HTMLChain chain;

	private final String TAG = LoggingUtil.makeLogTag(getClass());

	private final String selettore;

	private final int stato;

	protected PaginaChain(String selettore, int stato) {
		this.selettore = selettore;
		this.stato = stato;
	}

	@Override
	public void setNextChain(HTMLChain _chain) {
		this.chain = _chain;
	}

	/**
	 * @param doc la pagina riconosciuta
	 * @return la risposta per la pagina
	 */
	protected ClientResponse risposta(Document doc) {
		return new ClientResponse(stato);
	}

	@Override
	public ClientResponse elaborate(String html) {

		LoggingUtil.LOGD(TAG, "Chain: " + this.getClass().getSimpleName());

		Document doc = Jsoup.parse(html);
		if (doc.select(selettore).isEmpty()) {
			LoggingUtil.LOGD(TAG, selettore + " non presente");
			return chain.elaborate(html);
		}
		return risposta(doc);
	}
}
