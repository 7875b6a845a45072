package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows an OpenStreetMap page centred on the "longitude" and "latitude" arguments.
 */
public class MapFragment extends Fragment {
    private View view;
    private String longitude;
    private String latitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        longitude = getArguments().getString("longitude");
        latitude = getArguments().getString("latitude");
        initData();
        return view;
    }

    private void initData() {
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_1.setText(R.string.map_title);
        ImageView img_1 = (ImageView) view.findViewById(R.id.img_1);
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        RelativeLayout r_ms1 = (RelativeLayout) view.findViewById(R.id.r_ms1);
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
        CommonFunc.getActivityNum(getActivity(), view);

        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page load in this view instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.openstreetmap.org/?mlat=" + latitude + "&mlon=" + longitude
                + "#map=16/" + latitude + "/" + longitude);
    }
}
