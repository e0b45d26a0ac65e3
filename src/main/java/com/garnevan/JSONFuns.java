/*
 * Opens an HttpURLConnection to the given URL, reads the whole body as UTF-8 text and parses it as
 * one JSONObject. IO and parse errors go to the caller.
 */
package com.garnevan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONFuns {

	/**
	 * Downloads url and parses the body as one JSON object. Runs the request on the calling
	 * thread, so it must not be called on the UI thread.
	 */
	public JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// The lines are rejoined with '\n', which JSON treats as whitespace between
				// tokens.
				body.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(body.toString());
		} finally {
			// Disconnects in every case, including when reading or parsing throws.
			connection.disconnect();
		}
	}
}
