/*
 * Shows one address entry and turns its fields into actions. onCreateView reads "rowId" and
 * "mobile" from the arguments before initData runs, and initData loads the Address by rowId when
 * one is given, otherwise the first match for the mobile number. The phone and mobile fields place
 * a call, the website field opens a browser chooser, and blank values show an information dialog
 * instead. Other controls push a CorrectionFragment or a MapFragment, pop back, or open the
 * message list; each push goes on the back stack.
 */
package com.talrelor.app.addresslist;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.model.Address;

public class PersonDetailFragment extends Fragment{
	private View view;
	private ProgressHUD mProgressHUD;
	private String mobile;
	private String rowId;
	Address addr;
	TextView tv_9,tv_11,tv_13;
	Dialog dialog = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_person_detail, container, false);
		// getArguments is dereferenced directly, so callers must set a Bundle, as QueryFragment's
		// row click does with both keys.
		mobile = getArguments().getString("mobile");
		rowId = getArguments().getString("rowId");
		initData();
		return view;
	}
	public void initData(){
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		// A non-empty rowId wins over mobile; for example, a Bundle with rowId "12" and any mobile
		// loads row 12, while an empty rowId falls through to the mobile lookup.
		if(rowId!=null&&(!rowId.equals(""))){
			addr=dbHelper.getAddressForRowId(rowId);
		}else{
			addr = dbHelper.getOneAddressForMobile(mobile);
		}
		
		Button btn_1 = (Button) view.findViewById(R.id.btn_1);
		btn_1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				FragmentManager fragmentMger = getActivity().getFragmentManager();
				FragmentTransaction fragmentTransaction =fragmentMger.beginTransaction();
				CorrectionFragment correctionFragment = new CorrectionFragment();
				fragmentTransaction.replace(R.id.id_content,correctionFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}			
		});
		
		ImageView img_3 = (ImageView)view.findViewById(R.id.img_3);
		img_3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				FragmentManager fragmentMger = getActivity().getFragmentManager();
				FragmentTransaction fragmentTransaction =fragmentMger.beginTransaction();
				MapFragment mapFragment = new MapFragment();
				Bundle bundle = new Bundle();
				// Coordinates travel as strings taken from the Address fields when the icon is
				// tapped.
				bundle.putString("longitude", addr.longitude);
				bundle.putString("latitude", addr.latitude);
				mapFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.id_content,mapFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}			
		});
		
		TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_1.setText(addr.name);
		TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
		tv_4.setText(addr.address);
		TextView tv_5 = (TextView) view.findViewById(R.id.tv_5);
		tv_5.setText(addr.postcode);
		TextView tv_7 = (TextView) view.findViewById(R.id.tv_7);
		tv_7.setText(addr.code);
		tv_9 = (TextView) view.findViewById(R.id.tv_9);
		tv_9.setText(addr.telephone);
		tv_9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String telephone = tv_9.getText().toString();
		        // Trimming means a value of only spaces counts as blank and gets the alertMessage4
		        // dialog rather than a call.
		        if(telephone == null||"".equals(telephone.trim())){
		           dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info,
		                    getString(R.string.alertTitle1),getString(R.string.alertMessage4),getString(R.string.confirm),  null);
		            	dialog.show();
		        }else{
		            // ACTION_CALL dials at once instead of opening the dialer, which Android
		            // allows only with the CALL_PHONE permission.
		            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));        
		            startActivity(intent);
		        }
			}   
	    });

		tv_13 = (TextView) view.findViewById(R.id.tv_13);
		tv_13.setText(addr.mobile);
		tv_13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Overwrites the mobile field with the shown text, so the value read from the
				// arguments is replaced after the first tap.
				mobile = tv_13.getText().toString();
		        if(mobile == null||"".equals(mobile.trim())){
		           dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info,
		                    getString(R.string.alertTitle1),getString(R.string.alertMessage4),getString(R.string.confirm),  null);
		            	dialog.show();
		        }else{
		            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));        
		            startActivity(intent);
		        }
			}   
	    });

		tv_11 = (TextView) view.findViewById(R.id.tv_11);
		tv_11.setText(addr.website);
		tv_11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String website =  tv_11.getText().toString();
		        // Blank websites get alertMessage5 rather than the alertMessage4 used by the phone
		        // fields.
		        if(website == null || "".equals(website.trim())){
		           dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info,
		                    getString(R.string.alertTitle1),getString(R.string.alertMessage5),getString(R.string.confirm),  null);
		            	dialog.show();
		        }else{
		        	Intent it = new Intent(Intent.ACTION_VIEW); 
		            // The text is parsed as given, so it must already carry a scheme such as http
		            // for a browser to handle it.
		            it.setData(Uri.parse(website));
		            // 打开Chooser
		            it = Intent.createChooser(it, null); 	
		            startActivity(it);
		        }
				
			}   
	    });
		
		//返回node按钮 
		ImageView img_1 = (ImageView)view.findViewById(R.id.img_1);
		img_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns synchronously to the previous back-stack entry, such as the query list
				// that opened this screen.
				getFragmentManager().popBackStackImmediate();  
			}
		});
		
		RelativeLayout r_ms1 = (RelativeLayout)view.findViewById(R.id.r_ms1);
		r_ms1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fragmentMger = getFragmentManager();
				FragmentTransaction fragmentTransaction =fragmentMger.beginTransaction();
				MessagelistFragment msf = new MessagelistFragment();
				fragmentTransaction.replace(R.id.id_content,msf);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});
		CommonFunc.getActivityNum(getActivity(), view);
	}
}
