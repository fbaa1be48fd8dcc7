/*
 * Builds 730 rows from the portal's JSON list and sorts them by their own ordering.
 */
package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.model.builder.Riga730JsonBuilder;

/**
 * Elenco dei 730, dal più recente.
 */
public class Lista730Chain extends ListaChain {

	public Lista730Chain() {
		super(new Riga730JsonBuilder(), true);
	}
}
