package com.syrotro.launcher.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * GET requests of the offer and config services.
 */
public final class HttpUtil {
	/**
	 * The one setting that points the servers the code names at another machine: a base url such
	 * as http://127.0.0.1:8765, which replaces the scheme, host and port of every url these
	 * helpers request. Unset, the urls are used as written.
	 */
	public static final String SERVER_SETTING = "syrotro.server";

	public static String toServer(String url) throws MalformedURLException {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.isEmpty()) {
			return url;
		}
		return server + new URL(url).getFile();
	}

	/**
	 * Requests url with params as its query and returns the body, its lines joined without line
	 * breaks. An answer other than 200 throws IOException.
	 */
	public static String getContent(String url, Bundle params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) UrlUtils.appendParams(url, params).openConnection();
		BufferedReader reader = null;
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				body.append(line);
			}
			return body.toString();
		} finally {
			IoUtil.closeQuietly(reader);
			conn.disconnect();
		}
	}
}
