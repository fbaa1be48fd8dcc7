package it.melririx.android.noipapp.client;

/**
 * Esito di una chiamata al portale: lo stato e, dove c'è, il contenuto.
 * Stati: 0 login eseguito (DatiPersonali) o elenco letto (la lista), 1 disclaimer da accettare
 * sul portale, 2 variazione del codice fiscale, -1 credenziali errate o pagina non riconosciuta,
 * -2 password da cambiare, -3 pagina di cortesia (manutenzione), -4 errore del portale.
 */
public class ClientResponse {

	private int status;
	private Object response;

	public ClientResponse(int status) {
		this(status, null);
	}

	public ClientResponse(int status, Object response) {
		this.status = status;
		this.response = response;
	}

	public int getStatus() {
		return status;
	}

	public Object getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "ClientResponse [status=" + status + ", response=" + response + "]";
	}
}
