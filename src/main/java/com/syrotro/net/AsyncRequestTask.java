/*
 * Runnable that sends one GET to url with 10-second timeouts and no-cache headers, then reads the
 * body as UTF-8 lines. The request counts as failed when nothing was read or the body lacks
 * "success". On failure with retryOnFailure set, it resubmits through HttpRequests.requestAsync
 * with retryOnFailure false, so a request runs at most twice. The callback, param, keepAlive and
 * maxRetries are never used here beyond being passed along to that retry.
 */
package com.syrotro.net;

import android.content.Context;

import com.syrotro.launcher.util.IoUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * ClassName:AsyncRequestTask
 *
 * @Description 异步网络请求任务类
 */
final class AsyncRequestTask implements Runnable {
	/**请求码*/
	final int requestCode;
	/**网络请求封装参数*/
	final Map param;
	/**应用上下文*/
	final Context context;
	/**回调接口*/
	final RequestCallback callback;
	/**请求的url*/
	final URL url;
	/**
	 * Passed unchanged to the retry; the request itself does not read it.
	 */
	final boolean keepAlive;
	/**
	 * Passed unchanged to the retry; one retry happens regardless of this value.
	 */
	final int maxRetries;
	/**失败是否重试*/
	final boolean retryOnFailure;

	public AsyncRequestTask(int requestCode, Map param, Context context,
			RequestCallback callback, URL url, boolean keepAlive,
			int maxRetries, boolean retryOnFailure) {
		this.requestCode = requestCode;
		this.param = param;
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.keepAlive = keepAlive;
		this.maxRetries = maxRetries;
		this.retryOnFailure = retryOnFailure;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		String strResult = null;
		InputStream is = null;
		BufferedReader reader = null;
		try {
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
			conn.addRequestProperty("Pragma", "no-cache");
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
			final StringBuffer buffer = new StringBuffer();
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// Lines are joined without separators, so line breaks in the body are dropped.
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				buffer.append(line);
			}
			strResult = new String(buffer);

		} catch (Exception e) {
		} finally {
			IoUtil.closeQuietly(is);
			IoUtil.closeQuietly(reader);
			if (conn != null) {
				conn.disconnect();
			}
		}

		// The check is a substring match, so "success" anywhere in the body, even inside other
		// text, counts as success.
		if (strResult == null || !strResult.contains("success")) {
			if (retryOnFailure) {
				HttpRequests.requestAsync(requestCode, param, context, callback, url,
						keepAlive, maxRetries, false);
			}
		}
	}
}
