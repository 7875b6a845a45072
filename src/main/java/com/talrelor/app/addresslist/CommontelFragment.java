/*
 * Lists the child nodes of one node, colours each row by its position, and opens the next screen
 * when a row is tapped. onCreate reads rowId from the arguments. onCreateView inflates the layout
 * and calls initData, which wires the title bar, looks up the node for its title and then fills
 * the list through getNodes. The adapter shares the mQueryList object, so getNodes changes the
 * rows by refilling that list and notifying the adapter. getView records each row's position in
 * rowPosition just before ShowData reads it to pick the colour.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.controls.pinnedheaderlistview.PinnedHeaderListView;
import com.talrelor.app.addresslist.controls.pulltorefreshview.PullToRefreshListView;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;

public class CommontelFragment extends Fragment {
	 /**
	  * This is the same key under which CommonFunc.skipFragment writes the node id.
	  */
	 private static final String ARG_ROW_ID = "rowId";
	 String rowId;
	 String parentName;
	 private PullToRefreshListView mQueryPullView;
	 private ArrayList<Object> mQueryList = new ArrayList<Object>();
	 private ProgressHUD mProgressHUD;
	 private queryAdapter mQueryAdapter;
	 private Addresslist1Fragment mAddresslist1;
	 private Addresslist2Fragment mAddresslist2;
	 private CommontelFragment mAddresslist3;
	 private DetailAdresslistFragment mDetailAddress;
	 private UnitFragment mUnit;
	 private View rootView;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 // Without arguments, rowId stays null and is passed on as null to the database lookups.
		 if (getArguments() != null) {
			 this.rowId = getArguments().getString(ARG_ROW_ID);
		 }
	 }
	 
	 

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		 // Inflate the layout for this fragment
		 rootView=inflater.inflate(R.layout.fragment_commom_tel,
		 container, false);
		 // parentName fills the title only until initData replaces it with the node name read from
		 // the database.
		 parentName=getArguments().getString("parentName");
		 TextView tv_1=(TextView)rootView.findViewById(R.id.tv_1);
		 tv_1.setText(parentName);
		 this.initData();
		 return rootView;
	 }
	 
	 
	 public void initData(){
		// 显示进度框
		 mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false,
					null);
		 
		//显示消息
			RelativeLayout r_ms1=(RelativeLayout)rootView.findViewById(R.id.r_ms1);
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
			CommonFunc.getActivityNum(getActivity(),rootView);
		
		
		 DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		 
		 // The node's own row supplies the title shown above its children.
		 Node nd=dbHelper.getNodeForRowId(rowId);
		 dbHelper.getNodesForParentId(rowId);
		 TextView tv_1=(TextView)rootView.findViewById(R.id.tv_1);
		 tv_1.setText(nd.name);
		 
    	// 添加事件监听
        ImageView img_1 = (ImageView)rootView.findViewById(R.id.img_1);
        img_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	 FragmentManager fManager = getFragmentManager();
                 fManager.popBackStackImmediate();
            }
        });
        
        mQueryPullView=(PullToRefreshListView)rootView.findViewById(R.id.ptrlViewNode);
        // Pull-to-refresh is off, so onRefreshComplete in getNodes only resets the control's
        // state.
        mQueryPullView.setPullToRefreshEnabled(false);
        PinnedHeaderListView actualListView=mQueryPullView.getRefreshableView();
        actualListView.setDividerHeight(0);
        // The adapter keeps a reference to mQueryList itself, not a copy, so later changes to that
        // list are what it displays.
        mQueryAdapter=new queryAdapter(getActivity(),mQueryList);
        actualListView.setAdapter(mQueryAdapter);
        getNodes();
		mProgressHUD.dismiss();
	 }
	 
	 private void getNodes(){
			// 获取节点数据
		 	DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		 	ArrayList<Node> dataList=dbHelper.getNodesForParentId(rowId);
		 	// Clearing first makes each call replace the rows rather than append to them. An empty
		 	// result leaves an empty list.
		 	mQueryList.clear();
		 	mQueryList.addAll(dataList);
		 	mQueryAdapter.notifyDataSetChanged();
		 	mQueryPullView.onRefreshComplete();
		}
		
		//写入数据,
	private void ShowData(ViewHolder holder,Context context,Object object){
			Node item=(Node)object;
			// Returning false lets the touch continue on to the click listener set in getView.
			holder.nodeItemLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action=event.getAction();
					if(action==MotionEvent.ACTION_DOWN){
					}
					return false;
				}
			});
			holder.nameView.setText(item.name);
			
			// The colour follows the row position in rowPosition: positions 1, 4, 7 get the first
			// colour, 2, 5, 8 the second, and 0, 3, 6 the last.
			if(rowPosition%3==1) holder.bgView.setBackgroundColor(0xFF3597DC);
			else if(rowPosition%3==2) holder.bgView.setBackgroundColor(0xFF9043AB);
			else holder.bgView.setBackgroundColor(0xFFE87E20);
	}
	
	/**
	 * getView writes this immediately before calling ShowData, so it holds the position of the row
	 * being bound at that moment. ShowData therefore gives correct colours only when called from
	 * getView.
	 */
	int rowPosition;
	private class queryAdapter extends BaseAdapter {
		 private Context mContext;
		 private ArrayList<Object> mDataList;

		 
		 public queryAdapter(Context context, ArrayList<Object> dataList) {
		 mContext = context;
		 mDataList=dataList;
		 
		 }
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			 // A new row view is inflated only when no recycled one is offered. The holder stored
			 // as its tag saves repeating the findViewById calls.
			 if (convertView == null) {
				 convertView =
				 getActivity().getLayoutInflater().inflate(R.layout.activity_item_tel,
				 parent, false);
				 holder = new ViewHolder();
				 
				 holder.nodeItemLayout=(RelativeLayout)convertView.findViewById(R.id.r_1);
				 holder.nameView=(TextView)convertView.findViewById(R.id.tv_i1);
				 holder.bgView=(TextView)convertView.findViewById(R.id.tv_i2);
				 convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// 复用的行也要按当前位置响应点击
				holder.nodeItemLayout.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// position is the one this row was last bound to, so a recycled row
							// opens its current node.
							Object object=mDataList.get(position);
							Node item=(Node)object;
							CommonFunc.skipFragment(item,mAddresslist1,mAddresslist2,mAddresslist3,mDetailAddress,mUnit,getActivity());
						}});
				Object object=mDataList.get(position);
				// This must be set before ShowData, which reads it for the background colour. For
				// row 4, 4 % 3 = 1, so the row gets the first colour.
				rowPosition=position;
				ShowData(holder,mContext,object);
				return convertView;
		}

	}
	/**
	 * Holds the three views of one row so that a recycled row can be rebound directly.
	 */
	public class ViewHolder {
		
		// 列表内容
	    public RelativeLayout nodeItemLayout;
	    public  TextView nameView;
	    public TextView bgView;
		
	}

}
