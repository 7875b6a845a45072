/*
 * Opens one stored message and updates the unread badge. initData reads the row through
 * DatabaseHelper and fills four text views. It then marks the row read, recounts, stores the new
 * count in MainActivity and redraws this screen's title bar badge.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Info;

/**
 * Shows one message, named by the "rowId" argument, and marks it read.
 */
public class MessagedetailFragment extends Fragment {
    private View view;
    private String rowId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        // MessagelistFragment passes the row id as a String.
        rowId = getArguments().getString("rowId");
        initData();
        return view;
    }

    private void initData() {
        CommonFunc.initTitleBar(this, view, getString(R.string.message_detail));

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // The row is expected to exist, because every field below is read straight from the
        // returned Info.
        Info info = dbHelper.getOneInfoForRowId(rowId);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(info.title);
        TextView tv_publisher = (TextView) view.findViewById(R.id.tv_publisher);
        tv_publisher.setText(info.publisher);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(info.publishDate);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(info.content);

        // Marking the row read comes before the recount, so the new count already excludes this
        // message.
        dbHelper.setInfoIsRead(rowId);
        // The cast on the next line requires the host to be MainActivity.
        int nNum = dbHelper.getIsReadInfoNums();
        ((MainActivity) getActivity()).setnNum(nNum);
        CommonFunc.getActivityNum(getActivity(), view);
        // getActivityNum only shows the badge for a positive count, so a count of 0 hides it here.
        if (nNum <= 0) {
            TextView tv_ms3 = (TextView) view.findViewById(R.id.tv_ms3);
            tv_ms3.setVisibility(View.GONE);
        }
    }
}
