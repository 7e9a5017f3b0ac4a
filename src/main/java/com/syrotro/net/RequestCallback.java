package com.syrotro.net;

/**
 * 网络请求接口的回调处理
 */
public interface RequestCallback {
}
