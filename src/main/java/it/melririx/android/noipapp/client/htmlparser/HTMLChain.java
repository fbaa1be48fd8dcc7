package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;

/**
 * Anello di una catena di riconoscimento delle risposte del portale: ciascun anello risponde per
 * la propria pagina o passa il testo al successivo.
 */
public interface HTMLChain {

	void setNextChain(HTMLChain chain);

	ClientResponse elaborate(String html);
}
