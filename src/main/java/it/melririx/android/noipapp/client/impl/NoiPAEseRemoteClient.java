/*
 * Gives NoiPARemoteClient the noipa.mef.gov.it host, from which it builds every request URI, and
 * the encoded value sent as the goto field at login.
 */
package it.melririx.android.noipapp.client.impl;

public class NoiPAEseRemoteClient extends NoiPARemoteClient {
	
	private static final String HOST = "noipa.mef.gov.it";
	private static final String GOTO = "https://noipa.mef.gov.it:443/group/mypa/modifica-dati-personali";
	private static final String GOTO_BASE64 = "aHR0cHM6Ly9ub2lwYS5tZWYuZ292Lml0OjQ0My9ncm91cC9teXBhL21vZGlmaWNhLWRhdGktcGVyc29uYWxp";
	
	@Override
	public String getHost() {
		return HOST;
	}

	@Override
	public String getGoto() {
		return GOTO;
	}

	@Override
	public String getGotoBase64() {
		return GOTO_BASE64;
	}

}
