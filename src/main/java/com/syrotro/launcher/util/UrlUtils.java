package com.syrotro.launcher.util;

import android.net.Uri;
import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {
	/**
	 * Appends each param as an encoded key=value to url's query, on the server HttpUtil's setting
	 * names. A null or empty bundle leaves the query as it is.
	 */
	public static URL appendParams(String url, Bundle params) throws MalformedURLException {
		StringBuilder builder = new StringBuilder(HttpUtil.toServer(url));
		if (params != null) {
			char separator = url.indexOf('?') >= 0 ? '&' : '?';
			for (String key : params.keySet()) {
				builder.append(separator).append(Uri.encode(key)).append('=')
						.append(Uri.encode(String.valueOf(params.get(key))));
				separator = '&';
			}
		}
		return new URL(builder.toString());
	}
}
