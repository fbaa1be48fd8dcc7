package it.melririx.android.noipapp.client.htmlparser;

/**
 * Pagina del portale che chiede di accettare il disclaimer: stato 1.
 */
public class DisclaimerChain extends PaginaChain {

	public DisclaimerChain() {
		super("form[name=accettaDisclaimer]", 1);
	}
}
