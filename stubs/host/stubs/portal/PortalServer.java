/*
 * PortalServer: a stand-in of the NoiPA portal (noipa.mef.gov.it and noipacoll.mef.gov.it) for
 * tests, since the real portal cannot be reached. It is a plain JDK HTTPS server on 127.0.0.1:443
 * serving login, the personal-data page, the document lists (cedolini, CU, 730), PDF downloads and
 * logout, with its users and documents read from a JSON file (stubs/portal/portal-data.json).
 *
 * Start it from the project root, as root (port 443), with both host names resolving to 127.0.0.1
 * and a key store whose certificate has SAN dns:noipa.mef.gov.it,dns:noipacoll.mef.gov.it, e.g.
 *   keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname CN=noipa.mef.gov.it \
 *     -ext SAN=dns:noipa.mef.gov.it,dns:noipacoll.mef.gov.it -storetype PKCS12 -keystore /tmp/portal.p12 \
 *     -storepass noipapp -keypass noipapp
 *   java -cp <org.json jar, e.g. android-all-*.jar> \
 *     -Djavax.net.ssl.keyStore=/tmp/portal.p12 -Djavax.net.ssl.keyStorePassword=noipapp \
 *     -Djavax.net.ssl.keyStoreType=PKCS12 -Djavax.net.ssl.trustStore=/tmp/portal.p12 \
 *     -Djavax.net.ssl.trustStorePassword=noipapp -Dportal.data=stubs/portal/portal-data.json \
 *     stubs/host/stubs/portal/PortalServer.java
 * Tests call PortalServer.start() (which also resets the data) and setStato(...).
 */
package stubs.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PortalServer {

	private static final String COOKIE = "iPlanetDirectoryPro";
	private static final Pattern LIST = Pattern.compile("/PE_CedolinoREST/(cedolini|cu|730)/?");
	private static final Pattern DOWNLOAD =
			Pattern.compile("/PE_CedolinoREST/(cedolini|cu|730)/([^/]+)/download/([^/]+)/?");
	private static final Charset WIN_ANSI = Charset.forName("windows-1252");
	private static final SecureRandom RANDOM = new SecureRandom();
	private static PortalServer instance;

	private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> codice fiscale
	private volatile JSONObject data;
	private volatile String stato;

	/** Starts the server on the first call; every call resets the data and the sessions. */
	public static synchronized PortalServer start() {
		try {
			if (instance == null) {
				PortalServer portal = new PortalServer();
				portal.reset();
				HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
				server.createContext("/", portal::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "portal-server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				instance = portal;
			} else {
				instance.reset();
			}
			return instance;
		} catch (Exception e) {
			throw new IllegalStateException("Avvio del portale simulato fallito: " + e, e);
		}
	}

	/** The portal's state: "attivo", "manutenzione" or "guasto". */
	public void setStato(String stato) {
		if (!List.of("attivo", "manutenzione", "guasto").contains(stato)) {
			throw new IllegalArgumentException("Stato sconosciuto: " + stato);
		}
		this.stato = stato;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Portale NoiPA simulato in ascolto su https://127.0.0.1:443 (dati: "
				+ System.getProperty("portal.data") + ")");
		Thread.currentThread().join();
	}

	private synchronized void reset() throws Exception {
		String file = System.getProperty("portal.data");
		if (file == null) {
			throw new IllegalStateException("Manca la proprietà di sistema portal.data");
		}
		JSONObject loaded = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		sessions.clear();
		data = loaded;
		setStato(loaded.optString("stato", "attivo"));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
		} catch (Exception e) {
			send(ex, 500, "text/html", html("Errore", "<h1>Errore interno</h1><p>" + esc(String.valueOf(e)) + "</p>"));
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String method, String path, String body) throws Exception {
		if ("guasto".equals(stato)) {
			send(ex, 503, "text/html", html("Servizio non disponibile", "<h1>503 - Servizio non disponibile</h1>"));
			return;
		}
		if ("manutenzione".equals(stato)) {
			send(ex, 200, "text/html", courtesyPage());
			return;
		}
		JSONObject user = sessionUser(ex);
		Matcher list = LIST.matcher(path);
		Matcher download = DOWNLOAD.matcher(path);
		if (path.equals("/jam/UI/Login")) {
			if ("POST".equals(method)) {
				login(ex, body);
			} else {
				send(ex, 200, "text/html", loginPage());
			}
		} else if (!"GET".equals(method)) {
			send(ex, 404, "text/html", notFoundPage());
		} else if (path.equals("/group/mypa/modifica-dati-personali")) {
			send(ex, 200, "text/html", user == null ? loginPage() : personalPage(user));
		} else if (path.equals("/c/portal/logout") || path.equals("/jam/UI/Logout")) {
			cookies(ex).forEach(sessions::remove);
			send(ex, 200, "text/html", html("Disconnessione", "<h1>Disconnessione effettuata</h1>"
					+ "<p>La sessione è terminata.</p>"));
		} else if (list.matches() || download.matches()) {
			if (user == null) {
				send(ex, 401, "text/html", html("Non autorizzato", "<h1>401 - Accesso non autorizzato</h1>"));
			} else if (list.matches()) {
				JSONArray rows = rows(user, list.group(1));
				JSONObject hits = new JSONObject().put("total", rows.length()).put("hits", rows);
				send(ex, 200, "application/json", new JSONObject().put("hits", hits).toString());
			} else {
				JSONObject row = findRow(user, download.group(1), download.group(2), download.group(3));
				if (row == null) {
					send(ex, 404, "text/html", notFoundPage());
				} else {
					ex.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + row.getString("_id") + ".pdf\"");
					send(ex, 200, "application/pdf", pdf(download.group(1), row, user));
				}
			}
		} else {
			send(ex, 404, "text/html", notFoundPage());
		}
	}

	private void login(HttpExchange ex, String body) throws Exception {
		Map<String, String> form = parseForm(body);
		String host = host(ex);
		JSONObject user = findUser(form.getOrDefault("IDToken1", ""));
		if (user == null || !user.optString("password").equals(form.getOrDefault("IDToken2", ""))) {
			ex.getResponseHeaders().set("X-AuthErrorCode", "1");
			send(ex, 200, "text/html", loginPage());
			return;
		}
		if ("passwordScaduta".equals(user.optString("stato"))) {
			redirect(ex, "https://" + host + "/jam/UI/changepwd");
			return;
		}
		String target = form.getOrDefault("goto", "");
		if ("true".equalsIgnoreCase(form.get("encoded"))) {
			try {
				target = new String(Base64.getDecoder().decode(target.trim()), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				target = "";
			}
		}
		if (!target.startsWith("https://")) {
			target = "https://" + host + "/group/mypa/modifica-dati-personali";
		}
		byte[] raw = new byte[24];
		RANDOM.nextBytes(raw);
		String token = "AQIC5wM2LY4S" + Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
		sessions.put(token, user.getString("codiceFiscale"));
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Domain=.mef.gov.it; Path=/");
		ex.getResponseHeaders().set("X-AuthErrorCode", "0");
		redirect(ex, target);
	}

	private JSONObject findUser(String codiceFiscale) throws Exception {
		JSONArray users = data.getJSONArray("utenti");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("codiceFiscale").equalsIgnoreCase(codiceFiscale.trim())) {
				return u;
			}
		}
		return null;
	}

	/** The user of the first iPlanetDirectoryPro cookie that names a live session, or null. */
	private JSONObject sessionUser(HttpExchange ex) throws Exception {
		for (String token : cookies(ex)) {
			if (sessions.containsKey(token)) {
				return findUser(sessions.get(token));
			}
		}
		return null;
	}

	private static List<String> cookies(HttpExchange ex) {
		List<String> tokens = new ArrayList<>();
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(COOKIE)) {
					tokens.add(part.substring(eq + 1).trim());
				}
			}
		}
		return tokens;
	}

	private static JSONArray rows(JSONObject user, String list) {
		JSONArray rows = user.optJSONArray(list);
		return rows == null ? new JSONArray() : rows;
	}

	private static JSONObject findRow(JSONObject user, String list, String id, String index) throws Exception {
		JSONArray rows = rows(user, list);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.has("_id") && row.getString("_id").equals(id) && row.optString("_index").equals(index)) {
				return row;
			}
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html lang=\"it\"><head><meta charset=\"UTF-8\"><title>NoiPA - " + esc(title)
				+ "</title></head>\n<body>\n" + body + "\n</body></html>\n";
	}

	private static String loginPage() {
		return html("Accesso", "<h1>Accesso a NoiPA</h1>\n<form name=\"Login\" method=\"post\" action=\"/jam/UI/Login\">"
				+ "<label>Codice fiscale <input type=\"text\" name=\"IDToken1\"></label>"
				+ "<label>Password <input type=\"password\" name=\"IDToken2\"></label>"
				+ "<input type=\"submit\" value=\"Accedi\"></form>");
	}

	private static String courtesyPage() {
		return html("Manutenzione", "<div id=\"paginaCortesia\"><h1>Servizio momentaneamente non disponibile</h1>"
				+ "<p>Il portale NoiPA è in manutenzione. Si prega di riprovare più tardi.</p></div>");
	}

	private static String notFoundPage() {
		return html("Pagina non trovata", "<h1>404 - Pagina non trovata</h1>");
	}

	private static String personalPage(JSONObject u) {
		switch (u.optString("stato")) {
		case "disclaimer":
			return html("Condizioni d'uso", "<h1>Condizioni d'uso del portale</h1>\n<form name=\"accettaDisclaimer\" method=\"post\">"
					+ "<p>Per proseguire è necessario leggere e accettare le condizioni d'uso del portale NoiPA.</p>"
					+ "<input type=\"checkbox\" name=\"accetto\" value=\"true\"> Accetto"
					+ "<input type=\"submit\" value=\"Conferma\"></form>");
		case "variazioneCodiceFiscale":
			return html("Variazione codice fiscale", "<h1>Variazione del codice fiscale</h1>\n<form name=\"handleFilter\" method=\"post\">"
					+ "<p>È in corso una variazione del codice fiscale associato alla sua utenza. Selezionare il codice fiscale con cui proseguire.</p>"
					+ "<input type=\"submit\" value=\"Prosegui\"></form>");
		default:
			StringBuilder form = new StringBuilder("<h1>Modifica dati personali</h1>\n<p>Codice fiscale: ")
					.append(esc(u.optString("codiceFiscale"))).append("</p>\n<form name=\"modificaDatiPersonali\" method=\"post\">\n");
			for (String field : new String[] { "nome", "cognome", "email", "telefono" }) {
				form.append("<label>").append(field).append(" <input type=\"text\" name=\"").append(field)
						.append("\" value=\"").append(esc(u.optString(field))).append("\"></label>\n");
			}
			return html("Dati personali", form.append("<input type=\"submit\" value=\"Salva\"></form>").toString());
		}
	}

	/** A minimal one-page PDF (Helvetica, WinAnsi) showing the document's id and the user's name. */
	private static byte[] pdf(String list, JSONObject row, JSONObject user) {
		JSONObject testata = row;
		for (String key : new String[] { "_source", "document", "testata" }) {
			testata = testata == null ? null : testata.optJSONObject(key);
		}
		String[] lines = {
				"NoiPA - " + (list.equals("cedolini") ? "Cedolino" : list.equals("cu") ? "Certificazione Unica" : "Modello 730"),
				"Documento: " + row.optString("_id"),
				"Intestatario: " + user.optString("nome") + " " + user.optString("cognome") + " (" + user.optString("codiceFiscale") + ")",
				"Riferimento: " + (testata == null ? "" : testata.optString("descrRata")),
				"Documento generato dal portale simulato per i test." };
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 770 Td 20 TL\n");
		for (String line : lines) {
			text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
		}
		text.append("ET\n");
		byte[] content = ansi(text.toString());
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + content.length + " >>\nstream\n" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(ansi("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n"));
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(out.size());
			out.writeBytes(ansi((i + 1) + " 0 obj\n" + objects[i]));
			if (i == objects.length - 1) {
				out.writeBytes(content);
				out.writeBytes(ansi("endstream"));
			}
			out.writeBytes(ansi("\nendobj\n"));
		}
		int xref = out.size();
		StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) {
			tail.append(String.format("%010d 00000 n \n", offset));
		}
		tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		out.writeBytes(ansi(tail.toString()));
		return out.toByteArray();
	}

	private static byte[] ansi(String s) {
		return s.getBytes(WIN_ANSI); // the font's encoding; unmappable characters become '?'
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		send(ex, 302, "text/html", html("Reindirizzamento", "<p><a href=\"" + esc(location) + "\">Prosegui</a></p>"));
	}

	private static String host(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return host == null || host.isBlank() ? "noipa.mef.gov.it" : host.replaceFirst(":\\d+$", "");
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (!name.isEmpty()) form.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
