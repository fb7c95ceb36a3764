// Stand-in for OkGo 3 (not served here): only what the app calls, doing real form POSTs through OkHttp.
package com.lzy.okgo.model;

/** What a callback receives: the converted body (null on error), the HTTP code (-1 without an answer) and a message. */
public final class Response<T> {

    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
