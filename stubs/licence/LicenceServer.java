// Stand-in for the activation (licence) server, which can't be had: it always refuses.
package licence;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the activation server, which can't be had. It listens on this machine, reads the
 * posted form (num, mm, eqp) and always refuses: it answers "1" (wrong card number or password)
 * and never an activation. Start it with: java stubs/licence/LicenceServer.java 18080
 */
public class LicenceServer {
	/** The forms received, in order. */
	public final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
	private final HttpServer server;

	public LicenceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			synchronized (forms) {
				forms.add(form);
			}
			System.out.println("activation asked for " + exchange.getRequestURI() + " " + form + ": refused");
			byte[] answer = "1".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new LicenceServer(Integer.parseInt(args.length > 0 ? args[0] : "18080"));
		System.out.println("licence server stand-in listening on 127.0.0.1");
	}
}
