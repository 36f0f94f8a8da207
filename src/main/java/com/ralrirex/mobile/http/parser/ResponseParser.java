package com.ralrirex.mobile.http.parser;

import com.ralrirex.mobile.http.response.HttpResponse;

/**
 * A request run by HttpUtils.post(parser, …) off the main thread; url is the base URL.
 */
public interface ResponseParser {
    /**
     * Runs on an HttpUtils worker. An exception thrown here becomes a code -1 failure.
     */
    HttpResponse parse(String url);
}
