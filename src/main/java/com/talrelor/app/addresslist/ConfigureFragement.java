package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.controls.uitableview.UITableView;
import com.talrelor.app.addresslist.controls.uitableview.ViewItem;

public class ConfigureFragement extends Fragment {

	private UITableView mLogonUITableView;
	private View view;
	private ProgressHUD mProgressHUD;
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	 }
	@Override 
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		 view=inflater.inflate(R.layout.fragment_configure,
		 container, false);
		 // The layout must be inflated into view before initData runs, because initData looks up
		 // all its widgets there.
		 this.initData();
		 return view;
	}
	
	public void initData(){
		// 显示进度框
		 mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false,
					null);
		 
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
		CommonFunc.getActivityNum(getActivity(),view);
		 
		// The row height and click listener are set before any row is added.
		mLogonUITableView = (UITableView)view.findViewById(R.id.configure_list);
	    mLogonUITableView.setItemHeight(80);
	    UITableViewClickListener listener = new UITableViewClickListener();
	    mLogonUITableView.setClickListener(listener);
	       
	    LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Each row is a separate inflation of activity_item_tel_1, so the rows share no views.
	    // Only the text and the icon differ between them.
	    RelativeLayout nameView = (RelativeLayout) mInflater.inflate(R.layout.activity_item_tel_1, null);
	    TextView nameTitleView = (TextView)nameView.findViewById(R.id.tv_i1);
	    ImageView imageView=(ImageView)nameView.findViewById(R.id.img_1);
	    nameTitleView.setText("同步数据");
	    imageView.setImageResource(R.drawable.syncdata_03);
	    
	    ViewItem viewItem = new ViewItem(nameView);
	    // The switch in the click listener pairs index 0 with this first row's sync screen, index
	    // 1 with the second row, and so on, following the order in which rows are added.
	    viewItem.setClickable(true);    
	    mLogonUITableView.addViewItem(viewItem);
	       
	    RelativeLayout accountView = (RelativeLayout) mInflater.inflate(R.layout.activity_item_tel_1, null);
	    TextView accountmanageView = (TextView)accountView.findViewById(R.id.tv_i1);
	    ImageView image2View=(ImageView)accountView.findViewById(R.id.img_1);
	    accountmanageView.setText("帐号管理");
	    image2View.setImageResource(R.drawable.manage_account_03);
	    ViewItem viewItem1 = new ViewItem(accountView);
	    viewItem1.setClickable(true);

	    mLogonUITableView.addViewItem(viewItem1);
	       
	    RelativeLayout funcView = (RelativeLayout) mInflater.inflate(R.layout.activity_item_tel_1, null);
	    TextView functionView = (TextView)funcView.findViewById(R.id.tv_i1);
	    ImageView image3View=(ImageView)funcView.findViewById(R.id.img_1);
	    functionView.setText("功能介绍");
	    image3View.setImageResource(R.drawable.introduce_03);
	    ViewItem viewItem2 = new ViewItem(funcView);
	    viewItem2.setClickable(true);
	   mLogonUITableView.addViewItem(viewItem2);
	      
	    RelativeLayout copyView = (RelativeLayout) mInflater.inflate(R.layout.activity_item_tel_1, null);
	    TextView copyrightView = (TextView)copyView.findViewById(R.id.tv_i1);
	    ImageView image4View=(ImageView)copyView.findViewById(R.id.img_1);
	    copyrightView.setText("版权信息");
	    image4View.setImageResource(R.drawable.copyright_version_03);
	    ViewItem viewItem3 = new ViewItem(copyView);
	    viewItem3.setClickable(true);
	    mLogonUITableView.addViewItem(viewItem3);  
	    // commit is called after the last addViewItem, so the table is built with all four rows.
	    mLogonUITableView.commit();
		
		
	    mProgressHUD.dismiss();
		
	}
	
	/**
	 * manager and transaction are reassigned on each click, so they hold only the most recent
	 * navigation.
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		     public FragmentManager manager;
		     public FragmentTransaction transaction;
		@Override
		public void onClick(int index) {
			switch(index){
			case 0:
				manager=getActivity().getFragmentManager();
			    transaction=manager.beginTransaction();
		    	SyncdataFragment syncdataFragment=new SyncdataFragment();
				transaction.replace(R.id.id_content, syncdataFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			case 1:
				manager=getActivity().getFragmentManager();
			    transaction=manager.beginTransaction();
		    	ManageAccoutFragment manageAccount=new ManageAccoutFragment();
				transaction.replace(R.id.id_content, manageAccount);
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			case 2:
				manager=getActivity().getFragmentManager();
			    transaction=manager.beginTransaction();
		    	FunctionIntroduceFragment fIntroduce=new FunctionIntroduceFragment();
				transaction.replace(R.id.id_content, fIntroduce);
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			default:
				manager=getActivity().getFragmentManager();
			    transaction=manager.beginTransaction();
		    	CopyrightFragement copyright=new CopyrightFragement();
				transaction.replace(R.id.id_content, copyright);
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			}
		}
		       
    }
}
