/*
 * Gives NoiPARemoteClient the noipacoll.mef.gov.it host, from which it builds every request URI,
 * and the encoded value sent as the goto field at login.
 */
package it.melririx.android.noipapp.client.impl;

public class NoiPACollRemoteClient extends NoiPARemoteClient {
	
	private static final String HOST = "noipacoll.mef.gov.it";
	private static final String GOTO = "https://noipacoll.mef.gov.it:443/group/mypa/modifica-dati-personali";
	private static final String GOTO_BASE64 = "aHR0cHM6Ly9ub2lwYWNvbGwubWVmLmdvdi5pdDo0NDMvZ3JvdXAvbXlwYS9tb2RpZmljYS1kYXRpLXBlcnNvbmFsaQ==";
	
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
