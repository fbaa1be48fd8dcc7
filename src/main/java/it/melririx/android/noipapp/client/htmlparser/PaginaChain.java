package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.utility.LoggingUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Anello che riconosce una pagina HTML del portale da un selettore jsoup: se la pagina lo
 * contiene risponde la sottoclasse, altrimenti il testo passa all'anello successivo.
 */
public abstract class PaginaChain implements HTMLChain {

	private HTMLChain chain;

	private final String TAG = LoggingUtil.makeLogTag(getClass());

	private final String selettore;

	protected PaginaChain(String selettore) {
		this.selettore = selettore;
	}

	@Override
	public void setNextChain(HTMLChain _chain) {
		this.chain = _chain;
	}

	/**
	 * @param doc la pagina riconosciuta
	 * @return la risposta per la pagina
	 */
	protected abstract ClientResponse risposta(Document doc);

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
