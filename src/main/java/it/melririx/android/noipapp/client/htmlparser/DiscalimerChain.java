package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;

import org.jsoup.nodes.Document;

/**
 * Pagina del portale che chiede di accettare il disclaimer: stato 1.
 */
public class DiscalimerChain extends PaginaChain {

	public DiscalimerChain() {
		super("form[name=accettaDisclaimer]");
	}

	@Override
	protected ClientResponse risposta(Document doc) {
		return new ClientResponse(1);
	}
}
