package it.melririx.android.noipapp.client.htmlparser;

/**
 * Pagina del portale che chiede di accettare il disclaimer: stato 1.
 */
public class DiscalimerChain extends PaginaChain {

	public DiscalimerChain() {
		super("form[name=accettaDisclaimer]", 1);
	}
}
