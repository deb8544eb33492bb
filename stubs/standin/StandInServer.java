// Stand-in for the servers that the app talks to (the ad server and the publisher's page server),
// which can't be had here. The hosts they are named by reach this machine through stubs/hosts
// (-Djdk.net.hosts.file); this server answers on their ports (80, and 8080 for devhost.example)
// with the files under stubs/www/<host>/<path>. The ad config request (/ads with a=o) is answered
// from <path>.config. A missing file is a 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {
	/** Every request served, as "host/path?query", oldest first. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final File root;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	private StandInServer(File root) {
		this.root = root;
	}

	/** Serves the files under root on ports 80 and 8080 of 127.0.0.1. */
	public static StandInServer start(File root) throws IOException {
		StandInServer server = new StandInServer(root);
		for (int port : new int[] { 80, 8080 }) {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.createContext("/", server::serve);
			http.start();
			server.servers.add(http);
		}
		return server;
	}

	public void stop() {
		for (HttpServer http : servers) {
			http.stop(0);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(host + path + (query == null ? "" : "?" + query));
		// Wrapping the query in & lets a=o match as the first or last pair, while xa=o or a=on do
		// not pick the .config file.
		if (query != null && ("&" + query + "&").contains("&a=o&")) {
			path += ".config";
		}
		File file = new File(new File(root, host), path);
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		// An empty file is sent with length -1, meaning no body, because 0 would make HttpServer
		// send a chunked reply.
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".config")) return "text/plain";
		return "text/xml";
	}
}
