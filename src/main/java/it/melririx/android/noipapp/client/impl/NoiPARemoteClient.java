/*
 * Talks to the portal over HTTPS on the host chosen by the subclass: it logs in with a form POST,
 * fetches the personal-data page and three REST lists, downloads files and logs out. Each response
 * body goes to a freshly built chain of HTMLChain handlers. Each handler either recognizes the
 * page and returns a ClientResponse, or passes the HTML on, with StopChain as the last link. All
 * instances share one static cookie store, so a session from login or setToken is used by later
 * calls on any instance. logout closes the HTTP client, so it must be the last call on that
 * instance.
 */
package it.melririx.android.noipapp.client.impl;

import android.os.Environment;
import android.util.Log;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.client.RemoteClient;
import it.melririx.android.noipapp.client.htmlparser.CambioPasswordChain;
import it.melririx.android.noipapp.client.htmlparser.DisclaimerChain;
import it.melririx.android.noipapp.client.htmlparser.HTMLChain;
import it.melririx.android.noipapp.client.htmlparser.Lista730Chain;
import it.melririx.android.noipapp.client.htmlparser.ListaCUDChain;
import it.melririx.android.noipapp.client.htmlparser.ListaCedoliniChain;
import it.melririx.android.noipapp.client.htmlparser.ModificaDatiPersonaliChain;
import it.melririx.android.noipapp.client.htmlparser.PaginaCortesiaChain;
import it.melririx.android.noipapp.client.htmlparser.StopChain;
import it.melririx.android.noipapp.client.htmlparser.VariazioneCodiceFiscaleChain;
import it.melririx.android.noipapp.model.Riga730;
import it.melririx.android.noipapp.model.RigaCedolino;
import it.melririx.android.noipapp.model.RigaCud;
import it.melririx.android.noipapp.utility.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookieHC4;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class NoiPARemoteClient implements RemoteClient {
	private static final String PROTOCOL = "https";
	private static final String URI_LOGIN = "/jam/UI/Login";
	private static final String URI_DATI_PERSONALI = "/group/mypa/modifica-dati-personali";
	private static final String URI_CEDOLINI = "/PE_CedolinoREST/cedolini/";
	private static final String URI_CUD = "/PE_CedolinoREST/cu/";
	private static final String URI_730 = "/PE_CedolinoREST/730/";

	private static final String URI_LOGOUT_AS = "/c/portal/logout";
	private static final String URI_LOGOUT_AM = "/jam/UI/Logout";

	/**
	 * Static, so it is shared by every instance of every subclass. A logout on any instance clears
	 * the session cookies for all of them.
	 */
	private static BasicCookieStore cookieStore = new BasicCookieStore();

	/**
	 * Per-instance client tied to the shared cookie store. logout sets it to null, and after that
	 * no request method on this instance can run.
	 */
	private CloseableHttpClient httpclient;

	public NoiPARemoteClient() {
		httpclient = HttpClients.custom().setDefaultCookieStore(cookieStore).build();
	}

	/**
	 * Posts the credentials and maps the answer in this order. A 302 to a changepwd location gives
	 * -2. A 302 to modifica-dati-personali fetches that page through getDatiPersonali. A 200 page
	 * that the courtesy chain marks -3 is returned as is. A status above 500 gives -4. Otherwise
	 * the X-AuthErrorCode header decides: "0" leads to getDatiPersonali, and any other value or a
	 * missing header gives -1. Exceptions are logged and rethrown wrapped in a RuntimeException.
	 */
	@Override
	public ClientResponse login(String username, String password) {

		Log.d(getClass().getName(), "login");

		try {

			URI uriLogin = new URIBuilder().setScheme(PROTOCOL).setHost(getHost()).setPath(URI_LOGIN).build();
			
			// IDToken1 and IDToken2 carry the credentials, and goto takes getGotoBase64 together
			// with encoded=true.
			HttpUriRequest login = RequestBuilder.post().setUri(uriLogin).addParameter("IDToken1", username)
					.addParameter("IDToken2", password).addParameter("goto", getGotoBase64())
					.addParameter("encoded", "true").addParameter("gx_charset", "UTF-8").removeHeaders(HTTP.USER_AGENT)
					.build();

			Log.d(getClass().getName(), "login - effettuo il login");

			CloseableHttpResponse httpResponse = httpclient.execute(login);
			try {
				if (httpResponse == null) {
					Log.w(getClass().getName(), "login - response null");
					throw new RuntimeException("");
				}

				Log.d(getClass().getName(), "login - Response Status " + httpResponse.getStatusLine());
				if (httpResponse.getStatusLine().getStatusCode() == 302) {

					Log.d(getClass().getName(), "login - Location " + httpResponse.getFirstHeader("Location"));

					if (httpResponse.getFirstHeader("Location").getValue().contains("changepwd")) {
						return new ClientResponse(-2);
					} else if (httpResponse.getFirstHeader("Location").getValue().contains("modifica-dati-personali"))

						return getDatiPersonali();

				}

				// Also reached by a 302 whose Location matches neither string. Such a response
				// skips this block and the 500 check, and is judged by the X-AuthErrorCode header
				// alone.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					String html = EntityUtils.toString(entity);
					HTMLChain chain = getCortesiaChain();
					Log.d(getClass().getName(), "Chiamo la chain");
					ClientResponse response = chain.elaborate(html);
					// Any other status from the courtesy chain is discarded, and the header check
					// below decides the result.
					if(response.getStatus() == -3)
						return response;
				}
				
				// The comparison is strictly greater, so a plain 500 goes on to the header check,
				// while 503, for example, returns -4.
				if (httpResponse.getStatusLine().getStatusCode() > 500)
					return new ClientResponse(-4);
				
				Log.d(getClass().getName(),
						"login - X-AuthErrorCode " + httpResponse.getFirstHeader("X-AuthErrorCode"));

				Log.d(getClass().getName(), "login - verifico le credenziali");

				// The null check comes first, so a missing header yields -1 rather than a
				// NullPointerException.
				if (httpResponse.getFirstHeader("X-AuthErrorCode") != null
						&& httpResponse.getFirstHeader("X-AuthErrorCode").getValue().equals("0")) {

					Log.d(getClass().getName(), "login - credenziali ok");

					Log.d(getClass().getName(), "effettuo la chiamata");

					return getDatiPersonali();

				} else {
					Log.d(getClass().getName(), "login - credenziali ko");
					return new ClientResponse(-1);
				}
			} finally {
				httpResponse.close();
			}

		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Scans the shared store and returns the value of the first cookie named iPlanetDirectoryPro,
	 * matched without regard to case, or null if there is none. Each cookie's name, domain, path
	 * and expiry are logged along the way.
	 */
	@Override
	public String getToken() {
		String token = null;
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();

			for (Cookie cookie : cookies) {

				Log.d(getClass().getName(), "cookie name: " + cookie.getName());
				Log.d(getClass().getName(), "cookie domain: " + cookie.getDomain());
				Log.d(getClass().getName(), "cookie path: " + cookie.getPath());
				Log.d(getClass().getName(), "cookie expire date: " + cookie.getExpiryDate());
				if (cookie.getName().equalsIgnoreCase("iPlanetDirectoryPro")) {
					token = cookie.getValue();
					break;
				}
			}
		}
		return token;
	}

	/**
	 * Puts a session value, such as one read earlier with getToken, into the shared store as
	 * iPlanetDirectoryPro, so requests can carry it without calling login.
	 */
	@Override
	public void setToken(String cookie) {

		if (cookieStore != null) {

			BasicClientCookieHC4 token = new BasicClientCookieHC4("iPlanetDirectoryPro", cookie);
			// The leading-dot domain makes the cookie match any host under mef.gov.it, which
			// covers both hosts the subclasses return.
			token.setDomain(".mef.gov.it");
			token.setPath("/");
			cookieStore.addCookie(token);

		}

	}

	/**
	 * Calls URI_LOGOUT_AS and then URI_LOGOUT_AM, in that order, and only logs each status.
	 * Whatever happens, the outer finally closes the client, clears the shared cookie store and
	 * drops the client reference. Errors are logged, not thrown.
	 */
	@Override
	public void logout() {
		Log.d(getClass().getName(), "logout");
		try {
			URI uriLogout = new URIBuilder().setScheme(PROTOCOL).setHost(getHost()).setPath(URI_LOGOUT_AS)
					.build();

			HttpUriRequest logout = RequestBuilder.get().setUri(uriLogout).removeHeaders(HTTP.USER_AGENT).build();

			Log.d(getClass().getName(), "logout - invoco " + uriLogout);

			CloseableHttpResponse response = httpclient.execute(logout);
			
			try{

				Log.d(getClass().getName(), "verifico se lo stato http è 200 OK");
	
				StatusLine sl = response.getStatusLine();
	
				int httpStatus = sl.getStatusCode();
				Log.d(getClass().getName(), httpStatus + "");
				if (httpStatus == 200)
					Log.d(getClass().getName(), "logout - Chiamata " + URI_LOGOUT_AS + ": OK");
	
				uriLogout = new URIBuilder().setScheme(PROTOCOL).setHost(getHost()).setPath(NoiPARemoteClient.URI_LOGOUT_AM)
						.build();
	
				Log.d(getClass().getName(), "logout - invoco " + uriLogout);
	
				logout = RequestBuilder.get().setUri(uriLogout).removeHeaders(HTTP.USER_AGENT).build();
	
				response = httpclient.execute(logout);
				
				Log.d(getClass().getName(), "verifico se lo stato http è 200 OK");
				
				sl = response.getStatusLine();
				
				httpStatus = sl.getStatusCode();
				Log.d(getClass().getName(), httpStatus + "");
	
				if (httpStatus == 200)
					Log.d(getClass().getName(), "logout - Chiamata " + NoiPARemoteClient.URI_LOGOUT_AM + ": OK");
	
				Log.d(getClass().getName(), "logout - exit");
			}finally{
				response.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		} finally {
			
			// Close failures are swallowed so that the cookie store is still cleared and the
			// reference nulled.
			try {
				httpclient.close();
			} catch (Exception ce) {
			} finally {
				cookieStore.clear();
				httpclient = null;
			}
		}
	}

	/**
	 * Fetches the personal-data page and runs it through the login chain, returning the
	 * ClientResponse of the first handler that recognizes it. On any exception it logs and returns
	 * null, and login passes that null on to its caller.
	 */
	@Override
	public ClientResponse getDatiPersonali() {
		
		
		Log.d(getClass().getName(), "getDatiPersonali");
		try {

			URI uriDatiPersonali = new URIBuilder().setScheme(PROTOCOL).setHost(getHost())
					.setPath(URI_DATI_PERSONALI).build();
			HttpGet httpGetDatiPersonali = new HttpGet(uriDatiPersonali);
			httpGetDatiPersonali.removeHeaders(HTTP.USER_AGENT);

			CloseableHttpResponse httpRespDatiPersonali = httpclient.execute(httpGetDatiPersonali);
			try {

				HttpEntity entity = httpRespDatiPersonali.getEntity();

				String html = EntityUtils.toString(entity);

				HTMLChain chain = getLoginChain();

				Log.d(getClass().getName(), "Chiamo la chain");

				ClientResponse response = chain.elaborate(html);

				Log.d(getClass().getName(), response.toString());

				return response;
			} finally {
				httpRespDatiPersonali.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Tried in order: personal-data page, disclaimer, then the handleFilter form. StopChain closes
	 * the chain, so VariazioneCodiceFiscaleChain always has a next handler. Every call builds new
	 * objects, so no handler state carries over between requests.
	 */
	private HTMLChain getLoginChain() {
		ModificaDatiPersonaliChain mdpnChain = new ModificaDatiPersonaliChain();
		DisclaimerChain dChain = new DisclaimerChain();
		VariazioneCodiceFiscaleChain vcfChain = new VariazioneCodiceFiscaleChain();
		StopChain stopChain = new StopChain();
		vcfChain.setNextChain(stopChain);
		dChain.setNextChain(vcfChain);
		mdpnChain.setNextChain(dChain);
		return mdpnChain;
	}

	/**
	 * Same tail as the login chain, but ListaCedoliniChain tries the page first and
	 * CambioPasswordChain is checked before the disclaimer.
	 */
	private HTMLChain getElencoCedoliniChain() {
		ListaCedoliniChain lcChain = new ListaCedoliniChain();
		CambioPasswordChain cpChain = new CambioPasswordChain();
		DisclaimerChain dChain = new DisclaimerChain();
		VariazioneCodiceFiscaleChain vcfChain = new VariazioneCodiceFiscaleChain();
		StopChain stopChain = new StopChain();
		vcfChain.setNextChain(stopChain);
		dChain.setNextChain(vcfChain);
		cpChain.setNextChain(dChain);
		lcChain.setNextChain(cpChain);
		return lcChain;
	}

	/**
	 * Same structure as getElencoCedoliniChain, with ListaCUDChain at the head.
	 */
	private HTMLChain getElencoCUDChain() {
		ListaCUDChain lcChain = new ListaCUDChain();
		CambioPasswordChain cpChain = new CambioPasswordChain();
		DisclaimerChain dChain = new DisclaimerChain();
		VariazioneCodiceFiscaleChain vcfChain = new VariazioneCodiceFiscaleChain();
		StopChain stopChain = new StopChain();
		vcfChain.setNextChain(stopChain);
		dChain.setNextChain(vcfChain);
		cpChain.setNextChain(dChain);
		lcChain.setNextChain(cpChain);
		return lcChain;
	}

	/**
	 * Same structure as getElencoCedoliniChain, with Lista730Chain at the head.
	 */
	private HTMLChain getElenco730Chain() {
		Lista730Chain l730Chain = new Lista730Chain();
		CambioPasswordChain cpChain = new CambioPasswordChain();
		DisclaimerChain dChain = new DisclaimerChain();
		VariazioneCodiceFiscaleChain vcfChain = new VariazioneCodiceFiscaleChain();
		StopChain stopChain = new StopChain();
		vcfChain.setNextChain(stopChain);
		dChain.setNextChain(vcfChain);
		cpChain.setNextChain(dChain);
		l730Chain.setNextChain(cpChain);
		return l730Chain;
	}

	/**
	 * Only PaginaCortesiaChain followed by StopChain. login uses it on a 200 answer and acts only
	 * on status -3.
	 */
	private HTMLChain getCortesiaChain() {
		PaginaCortesiaChain pcChain = new PaginaCortesiaChain();
		StopChain stopChain = new StopChain();
		pcChain.setNextChain(stopChain);
		return pcChain;
	}

	/**
	 * GETs URI_CEDOLINI, runs the body through getElencoCedoliniChain and returns the response
	 * payload cast to the list type. If another handler in the chain recognized the page, its
	 * payload goes through the same cast. Exceptions, including a failed cast, are logged and give
	 * null.
	 */
	@Override
	public List<RigaCedolino> getElencoCedolini() {
		Log.d(getClass().getName(), "getElencoCedolini");
		try {

			URI uriCedolini = new URIBuilder().setScheme(PROTOCOL).setHost(getHost()).setPath(URI_CEDOLINI)
					.build();

			HttpGet httpGetCedolini = new HttpGet(uriCedolini);
			httpGetCedolini.removeHeaders(HTTP.USER_AGENT);
			CloseableHttpResponse httpRespCedolini = httpclient.execute(httpGetCedolini);

			try {

				HttpEntity entity = httpRespCedolini.getEntity();

				String html = EntityUtils.toString(entity);

				HTMLChain chain = getElencoCedoliniChain();

				Log.d(getClass().getName(), "Chiamo la chain");

				ClientResponse response = chain.elaborate(html);

				Log.d(getClass().getName(), response.toString());

				return (List<RigaCedolino>) response.getResponse();
			} finally {
				httpRespCedolini.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Same flow as getElencoCedolini, against URI_CUD with getElencoCUDChain.
	 */
	@Override
	public List<RigaCud> getElencoCud() {

		Log.d(getClass().getName(), "getElencoCud");

		try {

			URI uriCud = new URIBuilder().setScheme(PROTOCOL).setHost(getHost()).setPath(URI_CUD).build();

			HttpGet httpGetCud = new HttpGet(uriCud);
			httpGetCud.removeHeaders(HTTP.USER_AGENT);

			CloseableHttpResponse httpRespCud = httpclient.execute(httpGetCud);
			
			try{

				HttpEntity entity = httpRespCud.getEntity();
	
				String html = EntityUtils.toString(entity);
	
				HTMLChain chain = getElencoCUDChain();
	
				Log.d(getClass().getName(), "Chiamo la chain");
	
				ClientResponse response = chain.elaborate(html);
	
				Log.d(getClass().getName(), response.toString());
	
				return (List<RigaCud>) response.getResponse();
			}finally{
				httpRespCud.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Same flow as getElencoCedolini, against URI_730 with getElenco730Chain.
	 */
	@Override
	public List<Riga730> getElenco730() {

		Log.d(getClass().getName(), "getElenco730");

		try {

			URI uri730 = new URIBuilder().setScheme(PROTOCOL).setHost(getHost()).setPath(URI_730).build();

			HttpGet httpGet730 = new HttpGet(uri730);
			httpGet730.removeHeaders(HTTP.USER_AGENT);

			CloseableHttpResponse httpResp730 = httpclient.execute(httpGet730);

			try {

				HttpEntity entity = httpResp730.getEntity();

				String html = EntityUtils.toString(entity);

				HTMLChain chain = getElenco730Chain();

				Log.d(getClass().getName(), "Chiamo la chain");

				ClientResponse response = chain.elaborate(html);

				Log.d(getClass().getName(), response.toString());

				return (List<Riga730>) response.getResponse();
			} finally {
				httpResp730.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Streams the body of a GET to a file under external storage, using the path built by
	 * AppUtil.buildCompletePdfPathNew. It returns that relative path, or null when the response
	 * has no entity. Unlike the list methods, failures are rethrown as RuntimeException.
	 */
	@Override
	public String download(String url) {
		Log.d(getClass().getName(), "download -> fileName= " + url);

		String completePdfPath = null;
		try {
			// No scheme or host is added here, so url must already be a complete address.
			URI uriPdf = new URIBuilder(url).build();
			Log.d(getClass().getName(), "URI pdf: " + uriPdf);
			HttpUriRequest pdfRequest = RequestBuilder.get().setUri(uriPdf).removeHeaders(HTTP.USER_AGENT).build();

			CloseableHttpResponse pdfResponse = httpclient.execute(pdfRequest);
			
			try{
				
				if (pdfResponse.getEntity() != null) {
	
					completePdfPath = AppUtil.buildCompletePdfPathNew(url);
	
					// The returned path is relative to this directory, so a caller must resolve it
					// against the same directory to open the file.
					File file = new File(Environment.getExternalStorageDirectory(), completePdfPath);
	
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buf = new byte[1024];
						int len = 0;
						// Copies in 1024-byte blocks until read returns 0 or -1.
						while ((len = pdfResponse.getEntity().getContent().read(buf)) > 0) {
							fos.write(buf, 0, len);
						}
						fos.flush();
					} finally {
						fos.close();
					}
	
				}
			}finally{
				pdfResponse.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
			throw new RuntimeException(e);
		}
		return completePdfPath;
	}

	/**
	 * Host used for every URI built in this class, including the login, logout and REST paths.
	 */
	public abstract String getHost();

	public abstract String getGoto();

	/**
	 * Sent as the goto form field when logging in.
	 */
	public abstract String getGotoBase64();
	
}
