package com.ralrirex.mobile.http.fetcher;

import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.response.HttpResponse;

/**
 * Synchronous envelope requests (crash reports, pay result query); call off the main thread.
 */
public class HttpFetcher {

    /**
     * {scheme://host[:port], path} of a URL; the path is "/" when the URL has none.
     */
    public static String[] splitUrl(String url) {
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return slash < 0 ? new String[]{url, "/"} : new String[]{url.substring(0, slash), url.substring(slash)};
    }

    /**
     * Sends the ReqMsgUtil envelope data to host + path; the envelope's "_GET"/"_POST" key is the
     * verb, so method only names it for the caller.
     */
    public HttpResponse buildRequest(String host, String data, String method, String path) {
        // Blocks until the exchange ends. The method argument is never sent anywhere.
        return HttpUtils.getInstance().execute(host + path, data);
    }

    public HttpResponse buildErrorRequest(String errorMsg, String userName) {
        String[] dest = splitUrl(URLConstant.url);
        return buildRequest(dest[0], ReqMsgUtil.getInstance().putSDKError(errorMsg, userName), "POST", dest[1]);
    }

    public HttpResponse fetch() {
        // Blocks until the query returns, so it must not run on the main thread.
        return HttpUtils.getInstance().execute(URLConstant.url, ReqMsgUtil.getInstance().payResultQuery());
    }
}
