/*
 * Reads the whole response of a URL as text.
 */
package rennetec.ads.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UrlTextReader {

	public static String readText(String urlString) throws IOException {
		URL url = new URL(urlString);

		return readText(url);
	}

	private static String readText(URL url) throws IOException {
		URLConnection conn = url.openConnection();

		BufferedReader in = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));

		StringBuilder contents = new StringBuilder();
		String inputLine;
		// Lines are joined with "\n" and no trailing newline, so the lines "a" and "b" give
		// "a\nb". An empty response gives an empty string.
		boolean first = true;

		try {
			while ((inputLine = in.readLine()) != null) {
				if (first) {
					first = false;
				} else {
					contents.append("\n");
				}

				contents.append(inputLine);
			}
		} finally {
			in.close();
		}

		return contents.toString();
	}
}
