/*
 * Lets the user unbind the phone number the app was registered with. initData shows the stored
 * mobile and wires the button, which sends a BindRequest with isBind 0 behind a non-cancelable
 * ProgressHUD. BindResponseListener takes the reply and then either wipes the bind preferences and
 * restarts at login, or shows the server's error text in a dialog.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.transport.BindRequest;
import com.talrelor.app.addresslist.transport.BindResponse;
import com.talrelor.app.addresslist.transport.ResponseBase;
import com.talrelor.app.addresslist.transport.ResponseListener;

/**
 * Shows the bound mobile number and unbinds it. A successful unbind clears the "bind"
 * preferences and returns to LoginActivity.
 */
public class ManageAccoutFragment extends Fragment {
    /**
     * Kept so initData can look up child views after inflation.
     */
    private View view;
    private ProgressHUD mProgressHUD;
    /**
     * Reference to the error dialog. Each failed reply replaces it with a new one.
     */
    Dialog dialog;

    private ResponseListener BindResponseListener = new ResponseListener() {

        @Override
        public void onResponseHandle(ResponseBase response) {
            // Dismissed before the isAdded check, so the HUD closes even if the user left the
            // screen while the request ran. The later steps need getActivity and string resources,
            // which a detached fragment lacks.
            mProgressHUD.dismiss();
            if (!isAdded()) return;
            if (response.isSuccess()) {
                BindResponse thisResponse = (BindResponse) response;
                // A successful reply with bindCode false changes nothing: the HUD is gone, no
                // message appears and the account stays bound.
                if (thisResponse.bindCode) {
                    SharedPreferences sp = getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);
                    // clear removes every key in the file, including isBind and isSync. The next
                    // launch therefore goes to login, and a new binding starts with a fresh sync.
                    sp.edit().clear().commit();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity drops MainActivity, so Back from login cannot
                    // reach a screen of the unbound account.
                    getActivity().finish();
                }
            } else {
                dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1),
                        response.getErrorDesc(), getString(R.string.confirm), null);
                dialog.show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manage_account, container, false);
        initData();
        return view;
    }

    private void initData() {
        CommonFunc.initTitleBar(this, view, getString(R.string.account_title));

        SharedPreferences sp = getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);
        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        tv_mobile.setText(sp.getString("mobile", ""));

        Button btn_unbind = (Button) view.findViewById(R.id.btn_unbind);
        btn_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored values are read at tap time; sendCode is the one saved when binding.
                SharedPreferences sp = getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);
                // The fourth argument, false, makes the HUD non-cancelable, so only the response
                // listener closes it.
                mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.extendlistview_header_hint_loading), true, false, null);
                BindRequest bindRequest = new BindRequest();
                bindRequest.setListener(BindResponseListener);
                bindRequest.mobile = sp.getString("mobile", "");
                // 0 marks this BindRequest as an unbind.
                bindRequest.isBind = 0;
                bindRequest.sendCode = sp.getString("sendCode", "");
                bindRequest.request(getActivity());
            }
        });
    }
}
