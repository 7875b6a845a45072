/*
 * Shared sending path for the request classes: a subclass constructor supplies the ResponseBase,
 * its request override fills mParams and mURL, and this class posts them and hands the parsed
 * result to the listener. The same response object serves every reply, and the listener receives
 * it after a successful parse, a failed parse or a transport failure alike.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.transport.http.AsyncHttpClient;
import com.talrelor.app.addresslist.transport.http.AsyncHttpResponseHandler;
import com.talrelor.app.addresslist.transport.http.RequestParams;

public class RequestBase {
    Context mContext;
    ResponseListener mListener;

    AsyncHttpClient mHttpClient = AsyncHttpClient.getInstance();
    RequestParams mParams = new RequestParams();
    /**
     * Set by each subclass constructor; both callbacks use it without a null check.
     */
    ResponseBase mParseBase;
    String mURL;

    public void setListener(ResponseListener listener) {
        mListener = listener;
    }

    /**
     * Before posting, asks the client to cancel requests for the previous call's context, if there
     * was one, then records the new context.
     */
    public void request(Context context) {
        cancel();
        mContext = context;

        mHttpClient.post(mContext, mURL, mParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        // A false parse overwrites whatever code parse had set with
                        // ResponseErrorWrongData (3).
                        if (false == mParseBase.parse(response)) {
                            mParseBase.mErrorCode = ResponseBase.ResponseErrorWrongData;
                        }
                        if (mListener != null)
                            mListener.onResponseHandle(mParseBase);
                    }
                    @Override
                    public void onFailure(Throwable error) {
                        // Transport failures report ResponseErrorCommUnknown (1); mErrorDesc keeps
                        // whatever an earlier reply left there.
                        mParseBase.mErrorCode = ResponseBase.ResponseErrorCommUnknown;
                        if (mListener != null)
                            mListener.onResponseHandle(mParseBase);
                    }
                });
    }

    public void cancel() {
        // Does nothing before the first request, while mContext is still null.
        if (mContext != null) {
            mHttpClient.cancelRequests(mContext, true);
        }
    }

}
