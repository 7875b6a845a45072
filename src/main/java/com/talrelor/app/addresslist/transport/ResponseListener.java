/*
 * Receives the shared response object from RequestBase on success or failure.
 */
package com.talrelor.app.addresslist.transport;

public interface ResponseListener {
    public void onResponseHandle(ResponseBase response);
}
