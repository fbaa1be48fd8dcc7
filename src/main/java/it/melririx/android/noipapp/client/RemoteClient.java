package it.melririx.android.noipapp.client;

import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.model.RigaCud;

import java.util.List;

/**
 * Client del portale NoiPA usato dalle task e dal servizio di notifica.
 */
public interface RemoteClient {

	ClientResponse login(String username, String password);

	String getToken();

	void setToken(String cookie);

	void logout();

	ClientResponse getDatiPersonali();

	List<RigaCedolino> getElencoCedolini();

	List<RigaCud> getElencoCud();

	List<Riga730> getElenco730();

	String download(String url);
}
