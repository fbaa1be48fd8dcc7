package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;

import org.jsoup.nodes.Document;

/**
 * Pagina di cortesia del portale in manutenzione: stato -3.
 */
public class PaginaCortesiaChain extends PaginaChain {

	public PaginaCortesiaChain() {
		super("#paginaCortesia");
	}

	@Override
	protected ClientResponse risposta(Document doc) {
		return new ClientResponse(-3);
	}
}
