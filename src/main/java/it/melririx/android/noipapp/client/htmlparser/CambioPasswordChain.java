package it.melririx.android.noipapp.client.htmlparser;

/**
 * Pagina del portale che chiede di cambiare la password: stato -2.
 */
public class CambioPasswordChain extends PaginaChain {

	public CambioPasswordChain() {
		super("form[name=cambioPassword]", -2);
	}
}
