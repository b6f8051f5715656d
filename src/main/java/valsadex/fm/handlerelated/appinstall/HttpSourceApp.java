/*
 * Fetches an app catalogue over HTTP and parses it with AppParser into a list of AppInfo. The
 * connect and read timeouts are each 3000 ms and caching is off. The stream and connection are
 * closed in finally even when parsing throws, and any failure goes on to the caller.
 */
package valsadex.fm.handlerelated.appinstall;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HttpSourceApp {

	public ArrayList<AppInfo> requestAppInfos(String urlstr) throws Exception{
		ArrayList<AppInfo> listApp = new ArrayList<AppInfo>();
		URL url = new URL(urlstr);
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
		urlconn.setConnectTimeout(3000);
		urlconn.setReadTimeout(3000);
		urlconn.setUseCaches(false);
		urlconn.connect();
		AppParser appParser = new AppParser();

		InputStream ins = null;
		try {
			ins = urlconn.getInputStream();
			// The empty list created above is replaced by whatever the parser returns.
			listApp = appParser.parse(ins);
		} finally {
			if (ins != null) {
				ins.close();
				ins = null;
			}
			if (urlconn != null) {
				urlconn.disconnect();
				urlconn = null;
			}
		}
		return listApp;
	}
}
