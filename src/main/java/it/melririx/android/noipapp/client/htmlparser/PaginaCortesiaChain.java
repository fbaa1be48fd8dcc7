package it.melririx.android.noipapp.client.htmlparser;

/**
 * Pagina di cortesia del portale in manutenzione: stato -3.
 */
public class PaginaCortesiaChain extends PaginaChain {

	public PaginaCortesiaChain() {
		super("#paginaCortesia", -3);
	}
}
