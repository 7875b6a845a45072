/*
 * Shows a fixed introduction screen whose only logic is navigation. The back arrow pops this
 * fragment. The image and the text of the second item, and the r_ms1 row, each open the message
 * list in the content container and put an entry on the back stack, so Back returns here.
 */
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
import android.widget.TextView;

public class FunctionIntroduceFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_function_introduce, container, false);
        // The back arrow leaves by popping this fragment off the back stack.
        ImageView img1 = (ImageView) view.findViewById(R.id.img_1);
        img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();

            }
        });

        ImageView img_ms2 = (ImageView) view.findViewById(R.id.img_ms2);
        // Each tap builds a new MessagelistFragment; the back stack entry lets Back come back to
        // this screen.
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
        TextView tv_ms2 = (TextView) view.findViewById(R.id.tv_ms2);
        // The label next to img_ms2 does the same as the image, so either one opens the message
        // list.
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
        RelativeLayout r_ms1 = (RelativeLayout) view.findViewById(R.id.r_ms1);
        // A third way into the message list, the same as the two handlers above.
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
        // Called with the inflated view once every listener is in place.
        CommonFunc.getActivityNum(getActivity(), view);
        return view;
    }
}
