package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CopyrightFragement extends Fragment {

	private View view;

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		 // Inflate the layout for this fragment
		 view=inflater.inflate(R.layout.fragment_copyright, container, false);
		 ImageView img1=(ImageView)view.findViewById(R.id.img_1);
		 img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fManager = getFragmentManager();
                // Pops synchronously, returning to whichever screen added this page.
                fManager.popBackStackImmediate();
			}
		});
		//显示消息
				RelativeLayout r_ms1=(RelativeLayout)view.findViewById(R.id.r_ms1);
				r_ms1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						FragmentManager manager=getFragmentManager();
		    			FragmentTransaction transaction=manager.beginTransaction();
		    			MessagelistFragment msf=new MessagelistFragment();
		    			transaction.replace(R.id.id_content, msf);
		    			transaction.addToBackStack(null);
		    			transaction.commit();
					}
				});
				// Fills the unread badge from MainActivity's count, so the host activity must be
				// MainActivity.
				CommonFunc.getActivityNum(getActivity(),view);
		 return view;
	 }
}
