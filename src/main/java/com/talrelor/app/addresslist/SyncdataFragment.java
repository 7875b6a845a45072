/*
 * Runs the first data pull as a chain of three requests, each started from the previous one's
 * response listener, while a progress bar and a status line report the stage. The token from the
 * first reply is kept in a field and reused by the next two requests. Any failure stops the chain
 * at that step through showError and leaves isSync unchanged, so MainActivity shows this screen
 * again on the next launch.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.transport.InfoRequest;
import com.talrelor.app.addresslist.transport.InfoResponse;
import com.talrelor.app.addresslist.transport.ResponseBase;
import com.talrelor.app.addresslist.transport.ResponseListener;
import com.talrelor.app.addresslist.transport.SyncDataRequest;
import com.talrelor.app.addresslist.transport.SyncDataResponse;
import com.talrelor.app.addresslist.transport.TokenRequest;
import com.talrelor.app.addresslist.transport.TokenResponse;

/**
 * Replaces the local address tables with the server's data and fetches the new messages: a token
 * first, then the node and address lists, then the messages newer than the latest stored one.
 * Success sets isSync to "1" in the "bind" preferences.
 */
public class SyncdataFragment extends Fragment {
    private View view;
    private ProgressBar pb_sync;
    private TextView tv_percent;
    private TextView tv_status;
    /**
     * Set by TokenResponseListener. The two later requests read it, and they only start after it
     * is set.
     */
    private String token;
    /**
     * Reference to the last dialog shown. Each error or completion replaces it.
     */
    Dialog dialog;

    /**
     * CommonFunc.syncData reports its progress here as arg2, a percentage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showPercent(msg.arg2);
        }
    };

    private ResponseListener TokenResponseListener = new ResponseListener() {

        @Override
        public void onResponseHandle(ResponseBase response) {
            // A reply can arrive after the user leaves. Without a host, getActivity returns null,
            // so the chain stops here without a message.
            if (!isAdded()) return;
            if (!response.isSuccess()) {
                showError(response);
                return;
            }
            token = ((TokenResponse) response).token;
            tv_status.setText("正在同步通讯录…");
            SharedPreferences sp = getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);
            SyncDataRequest syncDataRequest = new SyncDataRequest();
            syncDataRequest.setListener(SyncDataResponseListener);
            syncDataRequest.token = token;
            // The mobile comes from the bind preferences and is "" if the key is missing.
            syncDataRequest.mobile = sp.getString("mobile", "");
            syncDataRequest.request(getActivity());
        }
    };

    private ResponseListener SyncDataResponseListener = new ResponseListener() {

        @Override
        public void onResponseHandle(ResponseBase response) {
            if (!isAdded()) return;
            if (!response.isSuccess()) {
                showError(response);
                return;
            }
            SyncDataResponse thisResponse = (SyncDataResponse) response;
            // Writes the node and address lists into addresslist.db and reports progress to
            // mHandler. The message request below is only sent after this call returns.
            CommonFunc.syncData(getActivity(), "addresslist.db", thisResponse.dataList.nodeList,
                    thisResponse.dataList.addressList, mHandler);
            tv_status.setText("正在同步消息…");
            InfoRequest infoRequest = new InfoRequest();
            infoRequest.setListener(InfoResponseListener);
            infoRequest.token = token;
            // The newest stored message time, so only messages created after it are requested.
            infoRequest.create_time = new DatabaseHelper(getActivity()).getMaxDatetime();
            infoRequest.request(getActivity());
        }
    };

    private ResponseListener InfoResponseListener = new ResponseListener() {

        @Override
        public void onResponseHandle(ResponseBase response) {
            if (!isAdded()) return;
            if (!response.isSuccess()) {
                showError(response);
                return;
            }
            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
            // The insert comes before the recount, so the unread count set below includes the new
            // messages.
            dbHelper.insertInfo(((InfoResponse) response).infoList);

            // Forces 100 whatever value the handler reached last. Any later, lower handler value
            // is then dropped by showPercent.
            showPercent(100);
            tv_status.setText(getString(R.string.syncdone));
            SharedPreferences sp = getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Written only after all three steps succeeded. MainActivity reads it to choose the
            // first screen.
            editor.putString("isSync", "1");
            // commit writes synchronously, so the flag is saved before the dialog appears.
            editor.commit();

            ((MainActivity) getActivity()).setnNum(dbHelper.getIsReadInfoNums());
            // Redraws this screen's badge from the count just stored in MainActivity.
            CommonFunc.getActivityNum(getActivity(), view);

            dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1),
                    getString(R.string.syncdone), getString(R.string.confirm), null);
            dialog.show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_syncdata, container, false);
        initData();
        return view;
    }

    private void initData() {
        CommonFunc.initTitleBar(this, view, getString(R.string.sync_title));

        pb_sync = (ProgressBar) view.findViewById(R.id.pb_sync);
        tv_percent = (TextView) view.findViewById(R.id.tv_percent);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        showPercent(0);
        tv_status.setText("正在连接服务器…");

        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setListener(TokenResponseListener);
        // Only the first request starts here; the others follow from its listener.
        tokenRequest.request(getActivity());
    }

    /**
     * The progress only moves forward, so a step message handled after a later step has already
     * been shown does not pull the bar back.
     */
    private void showPercent(int percent) {
        // Example: after the handler sets 60, a late 40 returns here and the bar stays at 60. An
        // equal value passes and rewrites the same text.
        if (percent < pb_sync.getProgress()) return;
        pb_sync.setProgress(percent);
        tv_percent.setText(percent + "%");
    }

    private void showError(ResponseBase response) {
        // The error text replaces the status line, so it stays on screen after the dialog is
        // closed.
        tv_status.setText(response.getErrorDesc());
        dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1),
                response.getErrorDesc(), getString(R.string.confirm), null);
        dialog.show();
    }
}
