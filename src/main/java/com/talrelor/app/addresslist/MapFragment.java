/*
 * Displays a web map for a stored position. The coordinates arrive as strings in the fragment
 * arguments, set by UnitFragment's map icon. initData pastes them unchanged into both the query
 * and the hash part of the page URL.
 */
package com.talrelor.app.addresslist;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        // getArguments must not be null. A missing key gives null, and string concatenation turns
        // it into the text "null" in the URL.
        longitude = getArguments().getString("longitude");
        latitude = getArguments().getString("latitude");
        initData();
        return view;
    }

    private void initData() {
        CommonFunc.initTitleBar(this, view, getString(R.string.map_title));

        WebView webView = (WebView) view.findViewById(R.id.webview);
        // The map page draws itself with JavaScript and shows little with it off.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page load in this view instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Example: latitude "31.2" and longitude "121.5" give
        // ?mlat=31.2&mlon=121.5#map=16/31.2/121.5. Here 16 is the zoom level, and the hash lists
        // latitude first.
        webView.loadUrl("https://www.openstreetmap.org/?mlat=" + latitude + "&mlon=" + longitude
                + "#map=16/" + latitude + "/" + longitude);
    }
}
