package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.model.DatiPersonali;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Pagina di modifica dei dati personali, raggiunta dopo un login riuscito: stato 0 con i dati
 * personali dell'utente letti dai campi del form.
 */
public class ModificaDatiPersonaliChain extends PaginaChain {

	private static final String FORM = "form[name=modificaDatiPersonali]";

	public ModificaDatiPersonaliChain() {
		super(FORM, 0);
	}

	@Override
	protected ClientResponse risposta(Document doc) {
		Element form = doc.selectFirst(FORM);
		DatiPersonali datiPersonali = new DatiPersonali(campo(form, "nome"), campo(form, "cognome"),
				campo(form, "email"), campo(form, "telefono"));
		return new ClientResponse(0, datiPersonali);
	}

	private String campo(Element form, String nome) {
		Element input = form.selectFirst("input[name=" + nome + "]");
		return input == null ? "" : input.attr("value");
	}
}
