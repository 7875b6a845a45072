package com.talrelor.app.addresslist.transport.http;

/**
 * The one HTTP client that every request shares, so that cancelRequests(context, ...) reaches the
 * calls of that context. post and cancelRequests come from android-async-http.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
    private static AsyncHttpClient sInstance;

    public static synchronized AsyncHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new AsyncHttpClient();
        }
        return sInstance;
    }
}
