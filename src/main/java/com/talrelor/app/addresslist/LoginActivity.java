/*
 * Binds a phone number to the app with a code sent by text message. One button asks the server to
 * send a code to the typed number. The other checks both fields and sends a bind request with the
 * number and code. A bind reply with a true flag saves the number and code to the "bind"
 * preferences and opens MainActivity. Each request shows the progress HUD kept in mProgressHUD,
 * and its listener dismisses it when the reply arrives.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.transport.BindRequest;
import com.talrelor.app.addresslist.transport.BindResponse;
import com.talrelor.app.addresslist.transport.ResponseBase;
import com.talrelor.app.addresslist.transport.ResponseListener;
import com.talrelor.app.addresslist.transport.SendCodeRequest;

public class LoginActivity extends Activity {
    Button sendCodeButton = null;
    EditText phoneEditText = null;

    /**
     * Captured when bind is tapped and read again in the bind reply, which writes them to the
     * preferences.
     */
    String phone, sendCode;
    /**
     * Replaced by each new request and dismissed by that request's listener.
     */
    ProgressHUD mProgressHUD = null;

    private ResponseListener BindResponseListener = new ResponseListener() {

        @Override
        public void onResponseHandle(ResponseBase response) {
            // Shown by the bind tap until this reply, so the tap can't be repeated meanwhile.
            mProgressHUD.dismiss();
            if (response.isSuccess()) {
                BindResponse thisResponse = (BindResponse) response;
                // A successful reply whose bindCode is false only dismisses the HUD; no message
                // and no screen change follow.
                boolean res = thisResponse.bindCode;
                if (res == true) {
                    // These preferences are read elsewhere: CorrectionFragment reads "mobile" from
                    // the same "bind" file.
                    SharedPreferences myShare = getSharedPreferences("bind", MODE_PRIVATE);
                    SharedPreferences.Editor editor = myShare.edit();//取得编辑器
                    editor.putString("isBind", "1");
                    editor.putString("mobile", phone);
                    editor.putString("isSync", "0");
                    editor.putString("sendCode",sendCode);
                    // commit writes synchronously, so the values are stored before MainActivity
                    // starts.
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    // This activity is not finished here, so it stays below MainActivity.
                    startActivityForResult(intent, 0);
                }
            } else {
                // A failed bind shows the server's error description in a dialog.
                Dialog dialog = DialogUtil.createNormalDialog(LoginActivity.this, android.R.drawable.ic_dialog_info, getString(R.string.hint),
                        response.getErrorDesc(), getString(R.string.confirm), null);
                dialog.show();
            }
        }
    };

    /**
     * A successful send-code reply shows nothing; the only visible results are the HUD closing
     * and, on failure, an error dialog.
     */
    private ResponseListener SendCodeResponseListener = new ResponseListener() {

        @Override
        public void onResponseHandle(ResponseBase response) {


           if (!response.isSuccess()) {
                Dialog dialog = DialogUtil.createNormalDialog(LoginActivity.this, android.R.drawable.ic_dialog_info, getString(R.string.hint2),
                        response.getErrorDesc(), getString(R.string.confirm), null);
                dialog.show();
            }
            mProgressHUD.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
            phoneEditText = (EditText) findViewById(R.id.btnPhone);
            Button bindButton = (Button) findViewById(R.id.btn2);
            bindButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs on every bind tap, before the input checks, so the database named
                    // "addresslist.db" is opened and closed even when the input is rejected.
                    DatabaseHelper dbHelper = new DatabaseHelper(LoginActivity.this, "addresslist.db");
                    dbHelper.getReadableDatabase();
                    dbHelper.close();
                    phone = phoneEditText.getText().toString().trim();
                    EditText ck = (EditText) findViewById(R.id.checkcode);
                    sendCode = ck.getText().toString().trim();
                    // Phone is checked before the code; the first empty field gets an alert and
                    // focus, and the return stops the tap before any HUD or request.
                    if (phone == null || phone.equals("")) {
                        DialogUtil.createNormalDialog(LoginActivity.this, android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1), getString(R.string.alertMessage1), getString(R.string.confirm), null)
                                .show();
                        phoneEditText.requestFocus();
                        return;
                    }
                    if (sendCode==null || sendCode.equals(""))
                    {
                        DialogUtil.createNormalDialog(LoginActivity.this, android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1), getString(R.string.alertMessage2), getString(R.string.confirm), null)
                                .show();
                        ck.requestFocus();
                        return ;
                    }
                    // The HUD appears only after both checks pass, so BindResponseListener always
                    // has a HUD to dismiss.
                    mProgressHUD = ProgressHUD.show(LoginActivity.this, getString(R.string.extendlistview_header_hint_loading), true, false, null);
                    BindRequest bindRequest = new BindRequest();
                    bindRequest.setListener(BindResponseListener);
                    bindRequest.mobile = phone;
                    // Fixed at 1 for this request.
                    bindRequest.isBind = 1;
                    bindRequest.sendCode = sendCode;
                    bindRequest.request(LoginActivity.this);
                }
            });
            sendCodeButton = (Button) findViewById(R.id.btnSendCode);
            sendCodeButton.setOnClickListener(new View.OnClickListener()

                                              {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Sends the trimmed phone text as is; this path runs
                                                      // no empty-field check.
                                                      sendCode(phoneEditText.getText().toString().trim());
                                                  }
                                              }

            );
    }

    /**
     * Shows the HUD, then sends the number; the reply goes to SendCodeResponseListener, which
     * closes the HUD.
     */
    private void sendCode(String mobile) {
        mProgressHUD = ProgressHUD.show(this, getString(R.string.extendlistview_header_hint_loading), true, false, null);
        SendCodeRequest sendCodeRequest = new SendCodeRequest();
        sendCodeRequest.setListener(SendCodeResponseListener);
        sendCodeRequest.mobile = mobile;
        sendCodeRequest.request(this);

    }
}
