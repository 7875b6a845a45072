/*
 * Checks the rules reply classes use to parse server JSON: both errCode and errMsg must be
 * present, a nonzero errCode parses but yields no rows or values, and is_bind turns "", null and
 * "1" into numbers. Answering stands in for the HTTP client so that a full request runs
 * synchronously, with no network, and reaches the listener with a parsed response.
 */
package com.talrelor.app.addresslist.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talrelor.app.addresslist.transport.http.AsyncHttpClient;
import com.talrelor.app.addresslist.transport.http.AsyncHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the replies are read by: errCode and errMsg are both required, a nonzero errCode
 * reads no rows, and is_bind maps "", "null" and "1".
 */
@RunWith(RobolectricTestRunner.class)
public class TransportRulesTest {

    /** Answers every post at once with the given text, as the server would. */
    static class Answering extends AsyncHttpClient {
        final String reply;

        /**
         * The same reply text is handed to every post made through this client.
         */
        Answering(String reply) {
            this.reply = reply;
        }

        /**
         * The handler is cast to AsyncHttpResponseHandler and called at once; null is returned
         * because no request is queued.
         */
        @Override
        public RequestHandle post(Context context, String url, com.loopj.android.http.RequestParams params,
                                  ResponseHandlerInterface handler) {
            ((AsyncHttpResponseHandler) handler).onSuccess(reply);
            return null;
        }
    }

    @Test
    public void aReplyWithoutErrMsgIsWrongData() {
        // Missing errMsg, missing errCode and an empty body each make parse return false.
        assertFalse(new BindResponse().parse("{\"errCode\":0}"));
        assertFalse(new TokenResponse().parse("{\"errMsg\":\"ok\",\"token\":\"t\"}"));
        assertFalse(new SendCodeResponse().parse(""));

        // A one-element array lets the lambda store the response it receives.
        final ResponseBase[] got = new ResponseBase[1];
        BindRequest request = new BindRequest();
        // The client is swapped before request so the canned reply is used instead of a network
        // call.
        request.mHttpClient = new Answering("{\"errCode\":0}");
        request.setListener(response -> got[0] = response);
        request.request(RuntimeEnvironment.getApplication());
        // A reply that fails to parse reaches the listener as ResponseErrorWrongData, not as a
        // success.
        assertEquals(ResponseBase.ResponseErrorWrongData, got[0].mErrorCode);
        assertFalse(got[0].isSuccess());
    }

    @Test
    public void aNonzeroErrCodeParsesWithNoRows() {
        SyncDataResponse sync = new SyncDataResponse();
        // Parse still returns true here; the code and message are kept, and both lists stay empty.
        assertTrue(sync.parse("{\"errCode\":9,\"errMsg\":\"令牌无效\"}"));
        assertEquals(9, sync.mErrorCode);
        assertEquals("令牌无效", sync.getErrorDesc());
        assertTrue(sync.dataList.nodeList.isEmpty() && sync.dataList.addressList.isEmpty());

        InfoResponse info = new InfoResponse();
        assertTrue(info.parse("{\"errCode\":9,\"errMsg\":\"令牌无效\"}"));
        assertTrue(info.infoList.isEmpty());
        assertFalse(info.isSuccess());

        BindResponse bind = new BindResponse();
        // bindCode is true only for errCode 0; reparsing the same object with 7 resets it to
        // false.
        assertTrue(bind.parse("{\"errCode\":0,\"errMsg\":\"ok\"}") && bind.bindCode);
        assertTrue(bind.parse("{\"errCode\":7,\"errMsg\":\"验证码错误\"}"));
        assertFalse(bind.bindCode);

        TokenResponse token = new TokenResponse();
        assertTrue(token.parse("{\"errCode\":4,\"errMsg\":\"x\",\"token\":\"t\"}"));
        // The token is present in the JSON but stays null because errCode is 4.
        assertEquals(null, token.token);
    }

    @Test
    public void isBindReadsEmptyAndNullAsZero() {
        // The prefix stops at "is_bind": so each copy below is completed by a different value and
        // closing brace.
        String address = "{\"row_id\":\"1\",\"name\":\"张伟\",\"sex\":\"1\",\"telephone\":\"\",\"mobile\":\"13800000001\","
                + "\"jobtitle\":\"\",\"is_delete\":0,\"root_id\":1,\"node_id\":8,\"address\":\"\",\"code\":\"\",\"fax\":\"\","
                + "\"postcode\":\"\",\"url\":\"http://a.example\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"is_bind\":";
        SyncDataResponse sync = new SyncDataResponse();
        // Three addresses carry is_bind as "", null and "1"; the first two read as 0 and the last
        // as 1.
        assertTrue(sync.parse("{\"errCode\":0,\"errMsg\":\"ok\",\"nodedatalist\":[],\"addressdatalist\":["
                + address + "\"\"}," + address + "null}," + address + "\"1\"}]}"));
        assertEquals(3, sync.dataList.addressList.size());
        assertEquals(0, sync.dataList.addressList.get(0).is_bind);
        assertEquals(0, sync.dataList.addressList.get(1).is_bind);
        assertEquals(1, sync.dataList.addressList.get(2).is_bind);
        // The url field is read into website.
        assertEquals("http://a.example", sync.dataList.addressList.get(2).website);
    }
}
