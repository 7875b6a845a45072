/*
 * Shows the user's own card. initData reads the mobile number saved under key "mobile" in the
 * private "bind" preferences, looks up the matching node through
 * DatabaseHelper.getRelateNodeForMobile and fills the card's text fields from it. When no number
 * is saved or no node matches, the layout's own text stays in place. The r_ms1 header row pushes a
 * MessagelistFragment onto the back stack.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Node;

public class MyCardFragment extends Fragment {
	private View view;
	private ProgressHUD mProgressHUD;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_card, container, false);
		initData();
		return view;
	}
	public void initData(){
		mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false, null);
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
		SharedPreferences preferences = getActivity().getSharedPreferences("bind", getActivity().MODE_PRIVATE);
		// Defaults to an empty string when nothing is bound, which the check below treats the same
		// as a missing value.
		String mobile = preferences.getString("mobile", "");
		if(mobile!=null&&(!mobile.equals(""))){
			DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
			Node nd = dbHelper.getRelateNodeForMobile(mobile);
			if(nd !=null){
				TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
				tv_4.setText(nd.name);
				TextView tv_6 = (TextView) view.findViewById(R.id.tv_6);
				// This field shows the stored preference value, not a field of the node.
				tv_6.setText(mobile);
				TextView tv_8 = (TextView) view.findViewById(R.id.tv_8);
				tv_8.setText(nd.telephone);
				TextView tv_10 = (TextView) view.findViewById(R.id.tv_10);
				tv_10.setText(nd.address);
				TextView myName = (TextView) view.findViewById(R.id.myName);//头像姓名
				myName.setText(nd.pName);
				TextView myJobtitle = (TextView) view.findViewById(R.id.myjobtitle);//头像职位
				myJobtitle.setText(nd.jobtitle);
			}
		}
		// Dismissed only after the lookup finishes, since all of initData runs in one synchronous
		// pass.
		mProgressHUD.dismiss();
	}

}
