/*
 * Lets the user search stored addresses and open a person's detail from the results. onCreateView
 * runs initData, which wires the message-list header row and sets up a divided list inside a
 * pull-to-refresh wrapper with pulling off. initData also attaches a text watcher to the search
 * box and loads results for an empty keyword. getAddress runs DatabaseHelper.queryAddress, refills
 * mQueryList in place (the list queryAdapter reads) and notifies the adapter. Tapping a row pushes
 * a PersonDetailFragment with that entry's mobile and rowId onto the back stack, while newInstance
 * and onCreate carry two optional string parameters through the arguments Bundle.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.controls.pinnedheaderlistview.PinnedHeaderListView;
import com.talrelor.app.addresslist.controls.pulltorefreshview.PullToRefreshListView;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Address;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link QueryFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class QueryFragment extends Fragment {
    /**
     * Keys under which newInstance stores its two parameters and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View queryView;
    private EditText mQueryEditText;
    private ArrayList<Address> mQueryList=new ArrayList<Address>();
    private queryAdapter mQueryAdapter;
    private PullToRefreshListView mQueryPullView;
    private ProgressHUD mProgressHUD;

    private OnFragmentInteractionListener mListener;

    public QueryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QueryFragment.
     */
    public static QueryFragment newInstance(String param1, String param2) {
        QueryFragment fragment = new QueryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values go in the arguments Bundle so onCreate can read them back, including after the
        // system recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the plain constructor, leaving both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        queryView=inflater.inflate(R.layout.fragment_query, container, false);
        initData();
        return queryView;
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while no listener is set.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    
    private void initData(){
        mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false, null);
    	
        RelativeLayout r_ms1 = (RelativeLayout)queryView.findViewById(R.id.r_ms1);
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
        
        CommonFunc.getActivityNum(getActivity(), queryView);
        
        mQueryPullView = (PullToRefreshListView) queryView.findViewById(R.id.ptrlViewQuery);
        // Pull gestures are off, so results change only through getAddress.
        mQueryPullView.setPullToRefreshEnabled(false);
        PinnedHeaderListView actualListView = mQueryPullView.getRefreshableView();
        actualListView.setDivider( new ColorDrawable(0xfff0f0f0));
        // setDivider takes its height from the drawable, and a ColorDrawable has no intrinsic
        // height, so this explicit height of 1 is what draws the line.
        actualListView.setDividerHeight(1);//分割线的大小
        
        // Built before the first getAddress call, which notifies this adapter.
        mQueryAdapter = new queryAdapter(getActivity(), mQueryList);
        actualListView.setAdapter(mQueryAdapter);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//通讯录列表的点击事件
            public void onItemClick(AdapterView<?> parent, View view, int position,long id){
            }
        });
        
        mQueryEditText = (EditText)queryView.findViewById(R.id.editTextQuery);
        // Clearing focus together with hiding the keyboard below keeps the soft keyboard from
        // appearing when the screen opens.
        mQueryEditText.clearFocus();
        	mQueryEditText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
					mProgressHUD.show();
					// Queries with the whole trimmed text rather than just the changed chunk, so
					// typing a leading space before li searches li, and each keystroke reruns the
					// query synchronously on the UI thread.
					String sValue = mQueryEditText.getText().toString().trim();
					getAddress(sValue);
					mProgressHUD.dismiss();
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

        //隐藏键盘
		InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(mQueryEditText.getWindowToken(), 0);
        
        
        // The first load uses an empty keyword; which rows that yields is up to queryAddress.
        getAddress("");
        mProgressHUD.dismiss();
    }
    
    private void getAddress(String keyword){
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		ArrayList<Address> dataList= dbHelper.queryAddress(keyword);
		// Refilling the same list object keeps the adapter, which holds this reference, in step;
		// for example, 5 matches give getCount 5 after the notify.
		mQueryList.clear();
		mQueryList.addAll(dataList);
        mQueryAdapter.notifyDataSetChanged();
        mQueryPullView.onRefreshComplete();
	}
    
  //outlist adapter
  		private class queryAdapter extends BaseAdapter{


  			private Context mContext;
  			private ArrayList<Address> mDataList;
  			public queryAdapter(Context context,ArrayList<Address> dataList){
  				this.mContext = context;
  				this.mDataList = dataList;
  			}

  			public int getCount() {
  				// Zero when the query matched nothing, so the list shows no rows.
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
  				if(convertView == null){
  					holder = new ViewHolder(); //新建一个布局视图模型
  					view = getActivity().getLayoutInflater().inflate(R.layout.fragment_query_item, parent, false);//获取布局定义单个 

  					holder.nodeItemLayout=(LinearLayout)view.findViewById(R.id.llayoutItem);

  					holder.nameView= (TextView)view.findViewById(R.id.tviewName);
  					holder.jobTitleView= (TextView)view.findViewById(R.id.tViewJobtitle);
  					holder.telephoneView= (TextView)view.findViewById(R.id.tviewTel);
  					holder.mobileView = (TextView)view.findViewById(R.id.tViewMobile);

  					view.setTag(holder);
  				}
  				else{
  					holder = (ViewHolder)view.getTag();
  				}
  				//每次绑定时设置点击事件,复用的行也对应当前位置
  				holder.nodeItemLayout.setOnClickListener(new View.OnClickListener(){
  					public void onClick(View v) {
  						// Reads the list at tap time, so after a new search the captured position
  						// indexes the current results.
  						Address item = mDataList.get(position);
  						FragmentManager fragmentMger = getActivity().getFragmentManager();
  						FragmentTransaction fragmentTransaction =fragmentMger.beginTransaction();
  						PersonDetailFragment pFragment = new PersonDetailFragment();
  						Bundle bundle = new Bundle();
  						String mobile = item.mobile;
  						bundle.putString("mobile", mobile);
  						String rowId = item.rowId;
  						// Both keys are sent; PersonDetailFragment uses rowId when it is non-empty
  						// and mobile otherwise.
  						bundle.putString("rowId", rowId);
  						pFragment.setArguments(bundle);
  						fragmentTransaction.replace(R.id.id_content,pFragment);
  						fragmentTransaction.addToBackStack(null);
  						fragmentTransaction.commit();
  					}
  				});
  				Object object = mDataList.get(position);
  				ShowData(holder,mContext,object);
  				return view;	
  			}

  		}
  			
  		/**
  		 * Defined on the fragment but called only from queryAdapter.getView with an entry of the
  		 * Address-typed list, so the cast holds.
  		 */
  		private void ShowData(final ViewHolder holder, Context mContext,Object object){

  			Address item= (Address)object;

  			holder.nodeItemLayout.setOnTouchListener(new View.OnTouchListener() {

  				public boolean onTouch(View v, MotionEvent event) {
  					int action = event.getAction();
  					if(action ==  MotionEvent.ACTION_DOWN)
  					{

  					}
  					// Returning false leaves the touch unconsumed, so the row's click listener
  					// still runs.
  					return false;
  				}
  			});

  			holder.nameView.setText(item.name);
  			holder.jobTitleView.setText(item.jobtitle);
  			holder.telephoneView.setText(item.telephone);
  			holder.mobileView.setText(item.mobile);
  		}
  		/**
  		 * Stored as each row's tag so recycled rows reuse the layout and four text views without
  		 * findViewById.
  		 */
  		public class ViewHolder {
  			public LinearLayout nodeItemLayout;

  			public TextView nameView;
  			public TextView jobTitleView;
  			public TextView telephoneView;
  			public TextView mobileView;
  		}

    /**
     * Callback for interaction events in this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
