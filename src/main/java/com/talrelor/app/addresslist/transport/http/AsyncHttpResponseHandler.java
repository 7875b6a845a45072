package com.talrelor.app.addresslist.transport.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Hands the reply text, or the failure, to onSuccess(String) or onFailure(Throwable) on the
 * thread that made the handler. An HTTP error status counts as a failure.
 */
public class AsyncHttpResponseHandler extends TextHttpResponseHandler {

    public void onSuccess(String response) {
    }

    public void onFailure(Throwable error) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(throwable);
    }
}
