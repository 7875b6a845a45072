/*
 * Shows stored messages as a list and opens a detail screen for the one tapped. onCreateView
 * inflates the layout and runs initData, which wires the header controls and sets up the list
 * inside a pull-to-refresh wrapper with pulling turned off. It then loads rows through
 * getMessages, which copies DatabaseHelper.getinfos into mQueryList, the same list the adapter
 * reads, so the adapter must exist before the first load. Each row tap pushes a
 * MessagedetailFragment carrying that message's rowId onto the back stack.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.controls.pinnedheaderlistview.PinnedHeaderListView;
import com.talrelor.app.addresslist.controls.pulltorefreshview.PullToRefreshListView;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Info;

import java.util.ArrayList;

public class MessagelistFragment extends Fragment{
	private View rootView;
	/**
	 * Shared by reference with queryAdapter; it is refilled in place rather than replaced, so the
	 * adapter keeps seeing the current rows.
	 */
	private ArrayList<Object> mQueryList=new ArrayList<Object>();
	private queryAdapter mQueryAdapter;
	private PullToRefreshListView mQueryPullView;
	private ProgressHUD mProgressHUD;
	/**
	 * Overwritten by getView with each position it binds, so it ends up holding the last row
	 * drawn, not a row the user picked.
	 */
	int currentPosition;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
		initData();
		return rootView;
	}
	public void initData(){
		mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false, null);
		//返回node按钮 
		ImageView img_1 = (ImageView)rootView.findViewById(R.id.img_1);
		img_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pops synchronously to the fragment beneath this one; if this screen was pushed
				// by r_ms1 from another message list, that earlier list comes back.
				getFragmentManager().popBackStackImmediate();  
			}
		});
		
		RelativeLayout r_ms1 = (RelativeLayout)rootView.findViewById(R.id.r_ms1);
		r_ms1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fragmentMger = getFragmentManager();
				FragmentTransaction fragmentTransaction =fragmentMger.beginTransaction();
				// A fresh instance is pushed even when this screen is already showing, so repeated
				// taps stack entries that img_1 or Back remove one at a time.
				MessagelistFragment msf = new MessagelistFragment();
				fragmentTransaction.replace(R.id.id_content,msf);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});
		CommonFunc.getActivityNum(getActivity(), rootView);
		mQueryPullView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlViewNode);
		// Pull gestures are switched off, so rows change only through getMessages.
		mQueryPullView.setPullToRefreshEnabled(false);
		PinnedHeaderListView actualListView = mQueryPullView.getRefreshableView();
		actualListView.setDividerHeight(0);
		
		// Must run before getMessages, which calls notifyDataSetChanged on this adapter.
		mQueryAdapter = new queryAdapter(getActivity(), mQueryList);
		actualListView.setAdapter(mQueryAdapter);
		getMessages();
		mProgressHUD.dismiss();
	}
	
	private void getMessages(){
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());		
		ArrayList<Info> dataList= dbHelper.getinfos();
		// Clearing and refilling the same list object matters, because assigning a new list would
		// leave the adapter reading the old one; for example, 3 stored infos give getCount 3 after
		// notifyDataSetChanged.
		mQueryList.clear();
		mQueryList.addAll(dataList);
        mQueryAdapter.notifyDataSetChanged();
        mQueryPullView.onRefreshComplete();
	}
	 //outlist adapter
		private class queryAdapter extends BaseAdapter{


			private Context mContext;
			private ArrayList<Object> mDataList;
			public queryAdapter(Context context,ArrayList<Object> dataList){
				this.mContext = context;
				this.mDataList = dataList;
			}

			/**
			 * Reads the list shared with the fragment, so it drops to zero rows when getinfos
			 * returns an empty list.
			 */
			public int getCount() {
				return mDataList.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				View view = convertView;
				currentPosition=position;
				if(convertView == null){
					holder = new ViewHolder(); //新建一个布局视图模型
					view = getActivity().getLayoutInflater().inflate(R.layout.activity_item_tel_2, parent, false);//获取布局定义单个 

					holder.nodeItemLayout=(LinearLayout)view.findViewById(R.id.l_m1);

					
					holder.depictView = (TextView)view.findViewById(R.id.tv_4);
					
					holder.titleView= (TextView)view.findViewById(R.id.tv_2);
					holder.timeView=(TextView)view.findViewById(R.id.tv_1);

					view.setTag(holder);
				}
				else{
					holder = (ViewHolder)view.getTag();
				}
				//每次绑定时设置点击事件,复用的行也对应当前位置
				holder.nodeItemLayout.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						// The list is read when the row is tapped, not when it was bound, so
						// position indexes whatever mQueryList holds at tap time.
						Object object = mDataList.get(position);
						Info item = (Info)object;	
						FragmentManager fragmentMger = getFragmentManager();
						FragmentTransaction fragmentTransaction =fragmentMger.beginTransaction();
						MessagedetailFragment mdf = new MessagedetailFragment();
						Bundle bundle = new Bundle();	
						// rowId is sent as text through String.valueOf, whatever its type on Info.
						bundle.putString("rowId", String.valueOf(item.rowId));
						mdf.setArguments(bundle);
						fragmentTransaction.replace(R.id.id_content,mdf);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				});
				Object object = mDataList.get(position);
				ShowData(holder,mContext,object);
				return view;	
			}

			private void ShowData(final ViewHolder holder, Context mContext,Object object){

				Info item= (Info)object;

				// Returning false leaves the touch unconsumed, so the click listener set in
				// getView still fires.
				holder.nodeItemLayout.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if(action ==  MotionEvent.ACTION_DOWN)
						{

						}
						return false;
					}
				});

				holder.titleView.setText(item.title);
				holder.timeView.setText(item.publishDate);
				holder.depictView.setText(item.depict);
				// An unread message (is_read == 0) gets a red title; a read one gets the row
				// layout's title colour back, as a recycled row may still be red.
				if(item.is_read==0)
				{
					holder.titleView.setTextColor(Color.RED);
				}
				else
				{
					holder.titleView.setTextColor(Color.parseColor("#333333"));
				}
			}				
		}
		/**
		 * Kept in each row's tag so a recycled convertView skips the findViewById lookups.
		 */
		public class ViewHolder {
			public LinearLayout nodeItemLayout;

			public TextView titleView;
			public TextView timeView;
			public TextView depictView;
			
		}
		}
