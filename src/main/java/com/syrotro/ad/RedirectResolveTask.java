/*
 * AsyncTask that follows the redirects of one URL off the UI thread through MarketUrlResolver. On
 * the UI thread it then cancels the given timer, dismisses the progress dialog, logs whether the
 * result is a store address and opens it.
 */
package com.syrotro.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.syrotro.net.EventTracker;
import com.syrotro.launcher.util.DialogUtil;
import com.syrotro.launcher.util.TimerUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;

public final class RedirectResolveTask extends AsyncTask {
	String userAgent;
	TimerTask timerTask;
	Timer timer;
	ProgressDialog progressDialog;
	Context context;

	public RedirectResolveTask(Timer timer, Context context,
			ProgressDialog progressDialog) {
		this.timer = timer;
		this.timerTask = null;
		this.progressDialog = progressDialog;
		this.context = context;
		// A WebView is created only to read its user agent, so construction must happen on a
		// thread where a WebView may be created, normally the UI thread.
		this.userAgent = new WebView(context).getSettings().getUserAgentString();
	}

	/**
	 * Only urls[0] is used; any exception from resolving is swallowed and handled like a null
	 * result.
	 */
	private String resolveRedirect(String[] urls) {
		String downloadUrl = null;
		try {
			downloadUrl = MarketUrlResolver.resolveRedirects(
					urls[0], userAgent);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (URISyntaxException e) {
		} catch (Exception e) {
		}

		// Because of this fallback, the result is null only when urls[0] itself is null.
		if (downloadUrl == null)
			downloadUrl = urls[0];

		return downloadUrl;
	}

	/**
	 * With the raw AsyncTask, execute must receive a String[] itself, such as execute(new
	 * String[]{url}). Separate string arguments would arrive as an Object[], and this cast would
	 * throw ClassCastException.
	 */
	protected final Object doInBackground(Object[] params) {
		return resolveRedirect((String[]) params);
	}

	protected final void onPostExecute(Object result) {
		String downloadUrl = (String) result;
		super.onPostExecute(result);
		TimerUtil.cancel(this.timer, this.timerTask);
		DialogUtil.dismiss(this.progressDialog);
		if (downloadUrl != null
				&& (downloadUrl.contains("play.google.com") || downloadUrl
						.startsWith("market://"))) {
			EventTracker.trackEvent(context, "yeah_ad_302_para", "succ");
		} else {
			EventTracker.trackEvent(context, "yeah_ad_302_para", "fail");
		}
		AdAppRecommendActivity.openLink(context, downloadUrl);
	}
}
