package com.syrotro.net;

import android.content.Context;
import android.os.Bundle;

import com.syrotro.launcher.util.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * ClassName:HttpRequests
 *
 * @Description 用线程池执行URL请求的帮助类
 */
public class HttpRequests {
	public static final String CLASS_NAME = HttpRequests.class.getName();
	static String TAG = "AsynHttpRequest";

	/**
	 * 用线程池执行url请求
	 *
	 * @param requestCode   请求码
	 * @param param         网络请求的封装参数
	 * @param context       应用上下文
	 * @param callback      回调接口
	 * @param url           网络请求url
	 * @param bFailedRetry  是否失败重试
	 */
	public static void requestAsync(int requestCode, Map param, Context context, RequestCallback callback,
			URL url, boolean closeAllConn, int nMaxRetry, boolean bFailedRetry) {
		// Every request runs on the shared ThreadPool, so this returns before the request is sent.
		Runnable task = new AsyncRequestTask(requestCode, param, context, callback, url, closeAllConn, nMaxRetry, bFailedRetry);
		ThreadPool.execute(task);
	}

	/**
	 * 用线程池执行url请求
	 *
	 * @param context    应用上下文
	 * @param url        网络请求url
	 * @param params     网络请求封装参数
	 * @param bFailRetry 失败重连
	 * @throws MalformedURLException
	 */
	public static void request(Context context, String url, Bundle params,
			boolean bFailRetry) throws MalformedURLException {
		// With params, they are appended to url through UrlUtils. Otherwise url is used as given,
		// and a malformed one throws MalformedURLException.
		URL requestUrl = params != null ? UrlUtils.appendParams(url, params)
				: new URL(url);
		// Request code 2, with no callback or param map. The caller gets no result.
		requestAsync(2, null, context, null, requestUrl, false, 0, bFailRetry);
	}
}
