package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;

import org.jsoup.nodes.Document;

/**
 * Pagina del portale che chiede di cambiare la password: stato -2.
 */
public class CambioPasswordChain extends PaginaChain {

	public CambioPasswordChain() {
		super("form[name=cambioPassword]");
	}

	@Override
	protected ClientResponse risposta(Document doc) {
		return new ClientResponse(-2);
	}
}
