/*
 * Lets the user send a correction text for their bound phone number through two chained network
 * requests. A submit tap checks the text, reads the stored mobile number, disables the button and
 * asks for a token. The token listener then sends the correction with that token, and the
 * correction listener shows the result. The fields mobile and content are set on the tap and read
 * later by the token listener, so the tap must set them before the token request goes out.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.transport.CorrectionRequest;
import com.talrelor.app.addresslist.transport.CorrectionResponse;
import com.talrelor.app.addresslist.transport.ResponseBase;
import com.talrelor.app.addresslist.transport.ResponseListener;
import com.talrelor.app.addresslist.transport.TokenRequest;
import com.talrelor.app.addresslist.transport.TokenResponse;

public class CorrectionFragment extends Fragment {

    /**
     * Holds the most recently built alert; each new alert replaces it.
     */
    Dialog dialog;
    private View view;
    private ProgressHUD mProgressHUD;
    /**
     * Set when submit is tapped and read only later, inside the token reply, to fill the
     * correction request.
     */
    String mobile,content;
    Button submitbtn;

    /**
     * First stage of the chain: a token reply leads to the correction request.
     */
    private ResponseListener TokenResponseListener = new ResponseListener()
    {

        @Override
        public void onResponseHandle(ResponseBase tokenResponse)
        {

            if(tokenResponse.isSuccess())
            {
                CorrectionRequest correctionRequest= new CorrectionRequest();
                correctionRequest.setListener(CorrectionResponseListener);
                correctionRequest.mobile = mobile;
                correctionRequest.content = content;

                // The cast relies on a successful token reply being a TokenResponse.
                TokenResponse thisResponse = (TokenResponse)tokenResponse;
                correctionRequest.token = thisResponse.token;
                // The correction reply goes to CorrectionResponseListener, the second stage.
                correctionRequest.request(getActivity());

            }
            else
            {
                // A failed token request shows no message and only re-enables the button so the
                // user can tap again.
                submitbtn.setEnabled(true);
            }
        }
    };
    /**
     * Second stage: handles the reply to the correction request sent from TokenResponseListener.
     */
    private ResponseListener CorrectionResponseListener = new ResponseListener()
    {

        @Override
        public void onResponseHandle(ResponseBase correctionResponse)
        {

            // The button comes back on every reply, so a failed submit can be sent again.
            submitbtn.setEnabled(true);
            // If the request itself fails, no dialog is shown; the user only gets the button back.
            if(correctionResponse.isSuccess())
            {
                CorrectionResponse thisResponse = (CorrectionResponse)correctionResponse;
                boolean res= thisResponse.result;
                if (res)
                {

                        // On success the dialog is shown and the fragment is popped at once, so
                        // the user returns to the previous screen.
                        dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info, getString(R.string.alertTitle2), getString(R.string.alertTitle2), getString(R.string.confirm), null);
                        dialog.show();
                        getFragmentManager().popBackStackImmediate();
                }else
                {
                    // A reply whose result flag is false gets an alert and leaves the user on this
                    // screen to try again.
                    dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1), getString(R.string.alertMessage7), getString(R.string.confirm), null);
                    dialog.show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because the submit handler looks up the text box through it on every
        // tap.
        view = inflater.inflate(R.layout.fragment_correction, container, false);
        initData();
        return view;
    }
    private void initData(){
        RelativeLayout r_ms1 = (RelativeLayout) view.findViewById(R.id.r_ms1);
        // Opens the message list in place of id_content; the back stack entry lets Back return
        // here.
        r_ms1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                MessagelistFragment msf = new MessagelistFragment();
                transaction.replace(R.id.id_content, msf);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        CommonFunc.getActivityNum(getActivity(), view);
        ImageView img1 = (ImageView) view.findViewById(R.id.img_1);
        img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow pops this fragment off the back stack.
                getFragmentManager().popBackStackImmediate();
            }
        });
        submitbtn = (Button) view.findViewById(R.id.submit);
        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText  et_1 = (EditText) view.findViewById(R.id.et_1);
                content= et_1.getText().toString().trim();
                // Trimming comes first, so text made only of spaces counts as empty and is
                // rejected.
                if (content==null || content.equals(""))
                {
                    dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info, getString(R.string.alertTitle1), getString(R.string.alertMessage6), getString(R.string.confirm), null);
                    dialog.show();
                    et_1.requestFocus();
                } else
                {
                    // LoginActivity writes "mobile" into the "bind" preferences on a successful
                    // bind; if no number was ever bound, the default "" is sent.
                    SharedPreferences sp = getActivity().getSharedPreferences("bind",Activity.MODE_PRIVATE);
                    mobile = sp.getString("mobile",""); //手机号
                    // Disabled before any request so a second tap can't start a second chain; both
                    // listeners turn it back on.
                    submitbtn.setEnabled(false);
                    TokenRequest tokenRequest= new TokenRequest();
                    tokenRequest.setListener(TokenResponseListener);
                    tokenRequest.request(getActivity());
                }

            }
        });
    }
}
