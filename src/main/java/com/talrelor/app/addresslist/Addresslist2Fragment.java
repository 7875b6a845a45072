/*
 * Lists the nodes under one parent row in a captioned image grid, following the same flow as
 * Addresslist1Fragment but with the fragment_addresslist_2 layout and the dviewAddress2 grid.
 * onCreateView takes rowId and parentName from the arguments and shows the name as the title.
 * initData sets up the back and message buttons, queries DatabaseHelper for the children of rowId
 * and turns each Node into a map for saImageItems. A cell tap forwards its Node to
 * CommonFunc.skipFragment.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

public class Addresslist2Fragment extends Fragment{
	private View view;
	private ProgressHUD mProgressHUD;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Addresslist1Fragment mAddresslist1;
	private Addresslist2Fragment mAddresslist2;
	private CommontelFragment mAddresslist3;
	private DetailAdresslistFragment mDetailAddress;
	private UnitFragment mUnit;
	String rowId;
	String parentName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_addresslist_2, container, false);
		// The fragment must be created with an arguments Bundle; rowId selects which children
		// getNodesForParentId returns, and parentName is only displayed.
		rowId = getArguments().getString("rowId");
		parentName = getArguments().getString("parentName");
		TextView tv_1 = (TextView)view.findViewById(R.id.tv_1);
		tv_1.setText(parentName);
		initData();
		return view;
	}
	 public void initData()
	    {
	    	// The HUD appears and is dismissed inside this same synchronous call, around the
	    	// database query and the grid setup.
	    	mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false,null);
	    	
	    	ImageView img_1 = (ImageView)view.findViewById(R.id.img_1);
	    	img_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Pops this fragment off the back stack and shows the previous one at once.
					getFragmentManager().popBackStackImmediate();
				}
			});
	    	RelativeLayout r_ms1 = (RelativeLayout)view.findViewById(R.id.r_ms1);
	    	r_ms1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentManager manager = getFragmentManager();
			        FragmentTransaction transaction = manager.beginTransaction();
			        MessagelistFragment msf = new MessagelistFragment();
			        // MessagelistFragment takes over id_content and is put on the back stack, so
			        // Back returns to this grid.
			        transaction.replace(R.id.id_content, msf);
			        transaction.addToBackStack(null);
			        transaction.commit();
				}
			});
     CommonFunc.getActivityNum(getActivity(), view);
		
    		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
    		ArrayList<Node> nodeList = dbHelper.getNodesForParentId(rowId);
			GridView gridview = (GridView)view.findViewById(R.id.dviewAddress2);
			ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();
			HashMap<String,Object> map;
			// Image URLs are built as this prefix plus Node.image; when image is null, the literal
			// text "null" is appended.
			String sUrl = "http://images.example/";
			for(Node item:nodeList) {
				String sValue = item.name;
				String sImg = item.image;
				// The map holds the URL and caption for getView, and under the item key the Node
				// itself for the click handler.
				map = new HashMap<String,Object>();
				map.put("ItemImage", sUrl + sImg);
				map.put("ItemText", sValue);
				map.put("item", item);
				
				lstImageItem.add(map);
			}
			
			gridview.setAdapter(new saImageItems(lstImageItem));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's cells follow the order of lstImageItem, so position picks the
					// map of the tapped cell.
					HashMap<String, Object> item2= lstImageItem.get(position);  
					Node item = (Node)item2.get("item");
					// None of the five fragment fields is assigned in this class, so they reach
					// skipFragment as they were declared.
					CommonFunc.skipFragment(item, mAddresslist1, mAddresslist2,mAddresslist3 , 
							mDetailAddress, mUnit, getActivity());
			
				}
			});
			mProgressHUD.dismiss();
 
	    }
	  /**
	   * Adapter that binds each map to a night_item cell: the caption comes from ItemText and the
	   * image is loaded from ItemImage.
	   */
	  public class saImageItems extends BaseAdapter {
			  
			  	ArrayList<HashMap<String, Object>>  ImageItem;
			    DisplayImageOptions options;
			    ImageLoader imageLoad;
			    public saImageItems(ArrayList<HashMap<String, Object>> imageItem){
			    	ImageItem = imageItem;
			    	// The same placeholder, unit_03, covers loading, an empty URI and a failed
			    	// load; memory and disk caching are on, and the corner radius is 5.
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
					// A null list reports zero cells.
					return ImageItem == null ?0:ImageItem.size(); 
				}
	
				@Override
				public Object getItem(int position) {
					return  ImageItem == null ?null :ImageItem.get(position); 
				}
	
				@Override
				public long getItemId(int position) {
					// The item id is simply the position.
					return position;
				}
	
	
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					final ViewHolder holder;
					// New cells are inflated and get a ViewHolder tag; reused cells read that tag
					// back, which avoids repeated view lookups.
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
					// ItemText must be non-null here, because toString() is called on it directly.
					holder.itemText.setText(ImageItem.get(position).get("ItemText").toString());
					// 载入网络图片
					imageLoad.displayImage(ImageItem.get(position).get("ItemImage").toString(), holder.itemImage, options, new SimpleImageLoadingListener(){});
					return convertView;
				}
				  /**
				   * Keeps one cell's image and caption views for reuse.
				   */
				  private class ViewHolder
				    {
				        public ImageView itemImage;
				        public TextView itemText;
				    }
		}
	  
	
}
