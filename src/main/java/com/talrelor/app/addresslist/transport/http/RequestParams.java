package com.talrelor.app.addresslist.transport.http;

/**
 * Form parameters of a request, sent as UTF-8. A null value is left out of the form.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
