/*
 * Common result holder: parse fills mErrorCode and mErrorDesc, where 0 means success and 1 to 3
 * are local codes for transport, server and data failures.
 */
package com.talrelor.app.addresslist.transport;

public class ResponseBase {

    public static final int ResponseErrorNone = 0;
    public static final int ResponseErrorCommUnknown = 1;
    public static final int ResponseErrorServerUnknown = 2;
    public static final int ResponseErrorWrongData = 3;

    /**
     * Starts at 0, so a response that was never parsed reads as a success.
     */
    public int mErrorCode;
    protected String mErrorDesc;

    public boolean isSuccess() {
        return mErrorCode == ResponseErrorNone;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    /**
     * Accepts any text without reading it; subclasses override it to fill their fields.
     */
    public boolean parse(String message) {
        return true;
    }

}
