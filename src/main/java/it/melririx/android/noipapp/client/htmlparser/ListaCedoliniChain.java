/*
 * Builds payslip rows from the portal's JSON list and keeps them in the order received, unsorted.
 */
package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.model.builder.RigaCedolinoJsonBuilder;

/**
 * Elenco dei cedolini.
 */
public class ListaCedoliniChain extends ListaChain {

	public ListaCedoliniChain() {
		super(new RigaCedolinoJsonBuilder(), false);
	}
}
