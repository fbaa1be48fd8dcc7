package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.model.builder.RigaCuJsonBuilder;

/**
 * Elenco dei CU, dal più recente.
 */
public class ListaCUDChain extends ListaChain {

	public ListaCUDChain() {
		super(new RigaCuJsonBuilder(), true);
	}
}
