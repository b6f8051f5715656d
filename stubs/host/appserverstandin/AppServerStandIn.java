/*
 * Stand-in for the app-list server (http://apps.example/...) and the stats host
 * (http://www.stats-host.example/media/nto/...) that the app-install screens name, which can't be
 * had. Written for this project: an HTTP server on the loopback address that serves the files of a
 * folder by path (the list at <folder>/c/OTG/appinfos.xml, icons, APK files) and answers the two
 * stats paths /media/nto/d (download) and /media/nto/i (install), recording each report's p, k and v.
 * The app reaches it when the system property "appserver.host" holds its base URL (getBaseUrl()).
 * Run alone, after mvn test-compile: java -cp target/test-classes appserverstandin.AppServerStandIn <folder> [port]
 */
package appserverstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AppServerStandIn {

	public static final String STATS_PATH = "/media/nto/";

	/** One stats report: type "d" (download) or "i" (install), and the query's p, k and v. */
	public static class Report {
		public final String type;
		public final String p;
		public final String k;
		public final String v;

		Report(String type, String p, String k, String v) {
			this.type = type;
			this.p = p;
			this.k = k;
			this.v = v;
		}

		@Override
		public String toString() {
			return type + " p=" + p + " k=" + k + " v=" + v;
		}
	}

	private final File mRoot;
	private final HttpServer mServer;
	private final List<Report> mReports = new ArrayList<Report>();
	private boolean mPrintReports = false;

	/** Binds the loopback address on the given port (0: a free port). */
	public AppServerStandIn(File root, int port) throws IOException {
		mRoot = root.getCanonicalFile();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
	}

	public AppServerStandIn start() {
		mServer.start();
		return this;
	}

	public void stop() {
		mServer.stop(0);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public List<Report> getReports() {
		synchronized (mReports) {
			return new ArrayList<Report>(mReports);
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith(STATS_PATH)) {
			String type = path.substring(STATS_PATH.length());
			if (type.equals("d") || type.equals("i")) {
				String query = exchange.getRequestURI().getRawQuery();
				Report report = new Report(type, param(query, "p"), param(query, "k"), param(query, "v"));
				synchronized (mReports) {
					mReports.add(report);
				}
				if (mPrintReports) {
					System.out.println("report " + report);
				}
				send(exchange, 200, "ok".getBytes("UTF-8"));
				return;
			}
		}
		File file = new File(mRoot, path).getCanonicalFile();
		if (!file.getPath().startsWith(mRoot.getPath() + File.separator) || !file.isFile()) {
			send(exchange, 404, "not found".getBytes("UTF-8"));
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The decoded value of a query parameter, or null when it is absent. */
	private static String param(String query, String name) throws UnsupportedEncodingException {
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (key.equals(name)) {
				return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		AppServerStandIn server = new AppServerStandIn(new File(args[0]),
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		server.mPrintReports = true;
		server.start();
		System.out.println("serving " + args[0] + " at " + server.getBaseUrl()
				+ " (run the app with -Dappserver.host=" + server.getBaseUrl() + ")");
	}
}
