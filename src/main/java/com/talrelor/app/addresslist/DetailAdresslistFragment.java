/*
 * Shows the addresses stored under one node, chosen by a row id passed in the fragment arguments.
 * On creation it reads the node's name for the header, then fills a list from the database in one
 * synchronous pass while a progress HUD is on screen. The adapter and the fragment share the same
 * list object, so replacing its contents and notifying the adapter redraws the rows. Each row
 * shows a name and a phone number next to a colour strip that cycles through three colours by row
 * position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.ProgressHUD;
import com.talrelor.app.addresslist.controls.pinnedheaderlistview.PinnedHeaderListView;
import com.talrelor.app.addresslist.controls.pulltorefreshview.PullToRefreshListView;
import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;

public class DetailAdresslistFragment extends Fragment {
    /**
     * Argument key that carries the row id of the node whose addresses are shown.
     */
    private static final String ARG_ROW_ID = "rowId";
    /**
     * Stays null when no arguments were supplied, and is then passed to the database lookups
     * unchanged.
     */
    String rowId;
    private View rootView;
    private ProgressHUD mProgressHUD;

    // BASE ADAPTER FIELD BEGIN
    private PullToRefreshListView mQueryPullView;
    /**
     * The adapter is given this same list object, so getAddress changes what the adapter shows
     * without handing it a new list.
     */
    private ArrayList<Object> mQueryList = new ArrayList<Object>();
    private queryAdapter mQueryAdapter = null;
    // BASE ADAPTER FIELD END


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rowId = getArguments().getString(ARG_ROW_ID);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_2, container, false);
        initData();
        return rootView;
    }
    /**
     * Written by getView just before it calls ShowData, which reads it to pick the strip colour;
     * the two calls must stay in this order.
     */
    int rowPosition;
    public void initData() {
        // The HUD is dismissed at the end of this same method, because the node, title and address
        // loading below all finish before it returns.
        mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.doing), true, false, null);

        RelativeLayout r_ms1 = (RelativeLayout) rootView.findViewById(R.id.r_ms1);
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
        CommonFunc.getActivityNum(getActivity(), rootView);
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // The node's name becomes the header title below.
        final Node nd = dbHelper.getNodeForRowId(rowId);
        dbHelper.getNodesForParentId(rowId);
        TextView tv_1 = (TextView) rootView.findViewById(R.id.tv_1);
        tv_1.setText(nd.name);
        ImageView img_1 = (ImageView) rootView.findViewById(R.id.img_1);
        img_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });


        mQueryPullView = (PullToRefreshListView) rootView.findViewById(R.id.viewNode);
        // Pull-to-refresh is turned off, so the list is loaded only once, when the view is
        // created.
        mQueryPullView.setPullToRefreshEnabled(false);
        PinnedHeaderListView actualListView = mQueryPullView.getRefreshableView();
        actualListView.setDividerHeight(0);
        // The adapter gets mQueryList itself, not a copy.
        mQueryAdapter = new queryAdapter(getActivity(), mQueryList);
        actualListView.setAdapter(mQueryAdapter);
        getAddress();
        mProgressHUD.dismiss();
    }

    private void getAddress() {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // Every Address stored under rowId, read from the database.
        ArrayList<Address> dataList = dbHelper.getAddressForNode(rowId);
        // Clearing first means the list is replaced rather than added to, so repeat calls don't
        // duplicate rows.
        mQueryList.clear();
        mQueryList.addAll(dataList);
        mQueryAdapter.notifyDataSetChanged();
        mQueryPullView.onRefreshComplete();
    }
    /**
     * Adapter over the shared list; every item is expected to be an Address, because ShowData
     * casts it.
     */
    private class queryAdapter extends BaseAdapter
    {
        private ArrayList<Object> mDataList = null;
        private Context mContext = null;

        public queryAdapter(Context mContext, ArrayList<Object> mDataList)
        {
            this.mContext = mContext;
            this.mDataList = mDataList;
        }

        @Override
        public int getCount()
        {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder viewHolder = null;
            rowPosition=position;

            // A new row is inflated only when there is no view to reuse; its child views are
            // looked up once and cached in a ViewHolder kept as the view's tag.
            if (convertView == null)
            {
                view = getActivity().getLayoutInflater().inflate(R.layout.detail_item_1, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nodeItemLayout = (RelativeLayout)view.findViewById(R.id.r_1);
                viewHolder.bgView = (TextView)view.findViewById(R.id.tv_bg);

                viewHolder.nameView = (TextView)view.findViewById(R.id.tv_i1);
                viewHolder.phoneView = (TextView)view.findViewById(R.id.tv_i2);
                view.setTag(viewHolder);
            } else
            {
                // A recycled row still carries the holder made when it was inflated, so the
                // lookups are skipped.
                viewHolder = (ViewHolder)view.getTag();
            }

            Object obj = mDataList.get(position);
            ShowData(viewHolder, mContext, obj);
            return view;
        }
    }

    /**
     * Caches a row's child views so binding a row doesn't search the view tree again.
     */
    public class ViewHolder
    {
        public RelativeLayout nodeItemLayout;
        public TextView bgView;
        public TextView nameView;
        public TextView phoneView;
    }
    /**
     * Fills a row from its Address: name, telephone and the colour of the strip.
     */
    private void ShowData(ViewHolder viewHolder, Context context, Object obj)
    { Address address = (Address)obj;
        viewHolder.nodeItemLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        });
        viewHolder.nameView.setText(address.name);
        viewHolder.phoneView.setText(address.telephone);
        // Colours cycle every three rows by position: 0 is red, 1 green, 2 blue, 3 red again.
        if (rowPosition%3 == 1) {
            viewHolder.bgView.setBackgroundColor(Color.GREEN);
        } else if (rowPosition%3 == 2) {
            viewHolder.bgView.setBackgroundColor(Color.BLUE);
        }else {
            viewHolder.bgView.setBackgroundColor(Color.RED);
        }
    }

}
