package phone;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the game's public data API (static-data v1.2: champions with spells, versions) and
 * its image CDN, which can't be reached here. It serves the files of a data folder on a loopback
 * port by their request path, whatever the query (any api_key is accepted), and answers 404 for
 * a path it doesn't hold.
 */
public class ApiServer {

	private final HttpServer mServer;

	public ApiServer(Path data) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", exchange -> {
			Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		mServer.start();
	}

	/** Points the app's address setting, for the API and the CDN both, at this server. */
	public void useForApp() {
		String url = "http://localhost:" + mServer.getAddress().getPort();
		System.setProperty("lol.api.url", url);
		System.setProperty("lol.cdn.url", url);
	}

	public void stop() {
		mServer.stop(0);
	}
}
