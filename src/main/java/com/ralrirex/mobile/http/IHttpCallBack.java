package com.ralrirex.mobile.http;

/**
 * Answer of an HttpUtils request, delivered on the main thread.
 */
public interface IHttpCallBack {
    <T> void onSuccess(String uri, T response);

    <T> void onFailed(String uri, T response);
}
