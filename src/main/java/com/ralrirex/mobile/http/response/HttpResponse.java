package com.ralrirex.mobile.http.response;

/**
 * Status code and body of one HTTP exchange.
 */
public class HttpResponse {
    /**
     * -1 means no status was received, and body then holds the error text.
     */
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
