/*
 * Builds the top-level screen: an unread-count badge, the first of four bottom tabs highlighted,
 * and a grid of the units related to the bound mobile number. initData reads the unread count and
 * the node linked to the phone from DatabaseHelper, derives the unit and its siblings, and feeds
 * them as maps to the saImageItems adapter. Three views open MessagelistFragment, and a cell tap
 * hands its Node to CommonFunc.skipFragment. initData needs the hosting activity to be a
 * MainActivity whose layout contains r_f1 to r_f4.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class AddresslistFragment extends Fragment 
{
	private View view;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Unread count from getIsReadInfoNums; it is also passed to MainActivity.
	 */
	private int nNum;
	private ProgressHUD mProgressHUD;
	private Addresslist1Fragment mAddresslist1;
	private Addresslist2Fragment mAddresslist2;
	private CommontelFragment mAddresslist3;
	private DetailAdresslistFragment mDetailAddress;
	private UnitFragment mUnit;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState)
	    {
		 view = inflater.inflate(R.layout.fragment_addresslist, container, false);
		 initData();
		 return view; 
	    }
	 private void initData()
	 {
		 // The HUD is shown and dismissed within this one call, so it covers only the synchronous
		 // work in between.
		 mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false,null);
		  DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
			nNum = dbHelper.getIsReadInfoNums();
			// The tv_ms3 badge is made visible only for a positive count. MainActivity.setnNum
			// receives the value in every case, zero included, and the cast fails if the host is
			// any other activity.
			if(nNum > 0){
				TextView tv_ms3 = (TextView)view.findViewById(R.id.tv_ms3);
				tv_ms3.setVisibility(View.VISIBLE);
				tv_ms3.setText(String.valueOf(nNum));
			}
			((MainActivity)getActivity()).setnNum(nNum);
	    	ImageView img_ms2 = (ImageView)view.findViewById(R.id.img_ms2);
	    	// img_ms2, tv_ms2 and r_ms1 each run the same transaction: MessagelistFragment
	    	// replaces id_content and goes on the back stack, so Back returns here.
	    	img_ms2.setOnClickListener(new View.OnClickListener() {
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
			
			TextView tv_ms2 = (TextView)view.findViewById(R.id.tv_ms2);
			tv_ms2.setOnClickListener(new View.OnClickListener() {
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
			
			
	    	RelativeLayout r_ms1 = (RelativeLayout)view.findViewById(R.id.r_ms1);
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
	    	
	    	// These four tab views are looked up in the activity, not in this fragment's view, so
	    	// they must exist in the activity layout. r_f1 gets the opaque colour 0xff04a6e2 and
	    	// the others are cleared, which marks the first tab as current.
	    	RelativeLayout r_f1 = (RelativeLayout)getActivity().findViewById(R.id.r_f1);
	    	RelativeLayout r_f2 = (RelativeLayout)getActivity().findViewById(R.id.r_f2);
	    	RelativeLayout r_f3 = (RelativeLayout)getActivity().findViewById(R.id.r_f3);
	    	RelativeLayout r_f4 = (RelativeLayout)getActivity().findViewById(R.id.r_f4);
	    	r_f1.setBackgroundColor(0xff04a6e2);
	    	r_f2.setBackgroundColor(Color.TRANSPARENT);
	    	r_f3.setBackgroundColor(Color.TRANSPARENT);
	    	r_f4.setBackgroundColor(Color.TRANSPARENT);
	    	// At the top level the back arrow and tv_back are hidden. INVISIBLE keeps their space
	    	// in the layout, and the hidden arrow receives no clicks even though a listener is
	    	// attached.
	    	ImageView img_1 = (ImageView)view.findViewById(R.id.img_1);
	    	img_1.setVisibility(View.INVISIBLE);
	    	view.findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);
	    	img_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStackImmediate();
				}
			});
	    	
	    	
	    	/// 我的单位
	    	SharedPreferences sharedPreferences=getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);  
			// The bound number is read from key mobile in the private bind preferences; with no
			// binding, the lookup receives an empty string.
			String phone = sharedPreferences.getString("mobile", "");
	    	Node nd = null;
			ArrayList<Node> nodeList = null;
			// If no node matches the number, nd2 is null, nodeList stays null and the grid ends up
			// empty.
			Node nd2 = dbHelper.getRelateNodeForMobile(phone);

			if(nd2 != null){
				// An isLast of 0 means the parent of the matched node becomes the unit, and any
				// other value keeps the matched node itself. For example, isLast 0 with parent_id
				// 12 leads to getNodeForRowId("12").
				if(nd2.isLast == 0){
					nd = dbHelper.getNodeForRowId(String.valueOf(nd2.parent_id));
				}else{
					nd = nd2;
				}
				// The unit is captioned with the ourunit string instead of its own name.
				nd.name = getString(R.string.ourunit);
				String rr = nd.router;
				// Siblings are read under the second '-'-separated part of router, so a router of
				// "1-12-40" gives parent id "12". router must contain at least one '-', otherwise
				// index [1] throws.
				nodeList = dbHelper.getNodesForParentId(rr.split("-")[1]);
				if(nd != null){
					// Inserting at index 0 puts the unit ahead of the nodes just read, so it
					// becomes the first cell of the grid.
					nodeList.add(0, nd);
				}
			}
			
			
			GridView gridview = (GridView)view.findViewById(R.id.dviewAddress);
			ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
			HashMap<String,Object> map;
			// Each image URL is this prefix plus Node.image; a null image appends the text "null".
			String sUrl = "http://images.example/";
			// Without a related node, the adapter gets an empty list, not null.
			if(nodeList != null){
				for(Node item:nodeList) {
					String sValue = item.name;
					String sImg = item.image;
					map = new HashMap<String,Object>();
					map.put("ItemImage", sUrl + sImg);
					map.put("ItemText", sValue);
					map.put("item", item);
					
					lstImageItem.add(map);
				}
			}
			
			gridview.setAdapter(new saImageItems(lstImageItem));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// position indexes the same list the adapter draws from, so index 0 is the unit
				// whenever one was found.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HashMap<String, Object> item2= lstImageItem.get(position);  
					Node item = (Node)item2.get("item");
					// The five fragment fields are handed over unassigned, because this class
					// never sets them.
					CommonFunc.skipFragment(item, mAddresslist1, mAddresslist2,mAddresslist3 , 
							mDetailAddress, mUnit, getActivity());
				}
			});
			mProgressHUD.dismiss();
	 }
	 
	  /**
	   * Adapter that turns each prepared map into a night_item cell, with ItemText as the caption
	   * and ItemImage loaded through the shared ImageLoader.
	   */
	  public class saImageItems extends BaseAdapter {
			  
		  	ArrayList<HashMap<String, Object>>  ImageItem;
		    DisplayImageOptions options;
		    ImageLoader imageLoad;
		    public saImageItems(ArrayList<HashMap<String, Object>> imageItem){
		    	ImageItem = imageItem;
		    	// unit_03 fills in while loading, for an empty URI and on failure; caching is on
		    	// in memory and on disk, and the corners are rounded by 5.
		    	options = new DisplayImageOptions.Builder()
			    	.showStubImage(R.drawable.unit_03)
			    	.showImageForEmptyUri(R.drawable.unit_03)
			    	.showImageOnFail(R.drawable.unit_03)
			    	.cacheInMemory(true)
			    	.cacheOnDisc(true)
			    	.displayer(new RoundedBitmapDisplayer(5))
			    	.build();
		    	imageLoad = ImageLoader.getInstance();
		    }
			@Override
			public int getCount() {
				// A null list yields zero cells.
				return ImageItem == null ?0:ImageItem.size(); 
			}
		
	
			@Override
			public Object getItem(int position) {
				return  ImageItem == null ?null :ImageItem.get(position); 
			}
	
			@Override
			public long getItemId(int position) {
				return position;
			}
	
	
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				// A fresh cell is inflated and tagged with its ViewHolder, and a recycled one
				// reuses that tag, so the lookups happen once per cell view.
				if (convertView == null) 
				{
				    holder = new ViewHolder();
				    convertView = (RelativeLayout) 
				    		getActivity().getLayoutInflater().inflate(
				    				R.layout.night_item, null);
				    holder.itemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
				    holder.itemText = (TextView) convertView.findViewById(R.id.ItemText);	    
				    convertView.setTag(holder);  
				} else
				{
				    holder = (ViewHolder) convertView.getTag();
				}
				// toString() needs a non-null caption; for the unit cell, this is the ourunit
				// string set in initData.
				holder.itemText.setText(ImageItem.get(position).get("ItemText").toString());
				// 载入网络图片
				imageLoad.displayImage(ImageItem.get(position).get("ItemImage").toString(), holder.itemImage, options, new SimpleImageLoadingListener(){});
				return convertView;
			}
			  private class ViewHolder
			    {
			        public ImageView itemImage;
			        public TextView itemText;
			    }
	}
}
