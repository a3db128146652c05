/*
 * Stand-in for the web hosts the code names (push.example, the download hosts): a small HTTP
 * server on 127.0.0.1 that the app reaches through the JVM proxy properties
 * (http.proxyHost/http.proxyPort), so no address in the code changes. It serves the files of a
 * folder by host and path, <dir>/<host>/<path>, with Content-Length and a Last-Modified taken from
 * the file's time, and answers 404 for what it lacks. It keeps the URIs it has answered.
 * HTTPS goes the same way: https.proxyHost/https.proxyPort name a CONNECT tunnel to an HTTPS server
 * with the same handler, whose certificate (target/stub-web.p12, made by keytool at build time,
 * for the download hosts) the JVM is made to trust.
 */
package webhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubWebServer implements HttpHandler {
	private final File root;
	private final HttpServer server;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final SSLContext ssl;
	/** Every answered request URI, in order. */
	public final List requests = Collections.synchronizedList(new ArrayList());

	public StubWebServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		char[] password = "changeit".toCharArray();
		try {
			KeyStore keys = KeyStore.getInstance(new File("target/stub-web.p12"), password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this);
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				tunnel();
			}
		}.start();
	}

	/** Points the JVM's HTTP and HTTPS proxies at this server and makes it trust its certificate. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}

	/** Answers each CONNECT with a connection to the HTTPS server, piping bytes both ways. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				BufferedReader head = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
				for (String line = head.readLine(); line != null && line.length() > 0; line = head.readLine()) {
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
				// Unlike a real proxy, this one never reaches the host and port a CONNECT names;
				// every tunnel leads to the local HTTPS server.
				Socket target = new Socket("127.0.0.1", https.getAddress().getPort());
				pipe(client, target);
				pipe(target, client);
			} catch (IOException e) {
				// the tunnel is closed, or a client went away
			}
		}
	}

	private static void pipe(final Socket from, final Socket to) {
		new Thread() {
			public void run() {
				try {
					try {
						from.getInputStream().transferTo(to.getOutputStream());
					} finally {
						from.close();
						to.close();
					}
				} catch (IOException e) {
					// one side closed
				}
			}
		}.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost()
				: exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		File file = new File(new File(root, host), uri.getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = Files.readAllBytes(file.toPath());
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(file.lastModified())));
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
		requests.add(uri);
	}
}
