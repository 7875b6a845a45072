/*
 * Decides at launch between the binding flow and the main screen, then runs the tab navigation.
 * onCreate checks the "bind" preferences, sets up the shared image loader if needed, wires the
 * four tab buttons to showTab, loads the unread count from DatabaseHelper, and on a fresh start
 * adds either the sync screen or the address list as the first content fragment. Hosted fragments
 * cast getActivity() to MainActivity and update the count through setnNum after they mark messages
 * read or finish a sync.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrelor.app.addresslist.database.DatabaseHelper;

/**
 * Launcher. Without a bound number it hands over to LoginActivity; otherwise it hosts the four
 * tab screens in id_content and keeps the unread message count the title bars show.
 */
public class MainActivity extends Activity {
    /**
     * Unread message count. The fragments in id_content read and replace it through the getter and
     * setter, so it must hold a current value before any of them draws a title bar.
     */
    private int nNum;
    /**
     * The four tab rows. showTab compares them by reference to decide which one to colour.
     */
    private RelativeLayout r_f1, r_f2, r_f3, r_f4;

    public int getnNum() {
        return nNum;
    }

    public void setnNum(int nNum) {
        this.nNum = nNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("bind", MODE_PRIVATE);
        // Any value other than "1", including a missing key read as "", counts as unbound.
        if (!"1".equals(sp.getString("isBind", ""))) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            // finish plus return stops onCreate before any layout or database work for an unbound
            // user. It also takes MainActivity off the back stack, so Back on the login screen
            // does not return here.
            finish();
            return;
        }
        // The loader is a process-wide singleton, so a recreated activity skips init when an
        // earlier instance already ran it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        setContentView(R.layout.activity_main);

        r_f1 = (RelativeLayout) findViewById(R.id.r_f1);
        r_f2 = (RelativeLayout) findViewById(R.id.r_f2);
        r_f3 = (RelativeLayout) findViewById(R.id.r_f3);
        r_f4 = (RelativeLayout) findViewById(R.id.r_f4);
        // Each tap builds a new fragment instance, so a tab's screen is recreated rather than
        // restored, even when the same tab is tapped again.
        r_f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new AddresslistFragment(), r_f1);
            }
        });
        r_f2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new QueryFragment(), r_f2);
            }
        });
        r_f3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new MyCardFragment(), r_f3);
            }
        });
        r_f4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new ConfigureFragement(), r_f4);
            }
        });

        // The title bars read the count through getnNum, so it is set before any fragment shows.
        nNum = new DatabaseHelper(this).getIsReadInfoNums();

        // After a configuration change the FragmentManager restores the previous content itself.
        // Adding here as well would stack a second fragment in id_content.
        if (savedInstanceState == null) {
            Fragment first;
            // LoginActivity stores isSync "0" on binding; the sync screen sets it to "1" when done.
            if ("0".equals(sp.getString("isSync", "0"))) {
                first = new SyncdataFragment();
            } else {
                first = new AddresslistFragment();
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.id_content, first);
            transaction.commit();
        }
    }

    /**
     * Tabs replace the content without a back stack entry and mark the chosen tab in blue.
     */
    private void showTab(Fragment fragment, RelativeLayout selected) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.id_content, fragment);
        transaction.commit();
        // 0xff04a6e2 is an opaque ARGB colour. All four rows are repainted, so only the tapped row
        // keeps it and the previous selection turns transparent.
        r_f1.setBackgroundColor(selected == r_f1 ? 0xff04a6e2 : Color.TRANSPARENT);
        r_f2.setBackgroundColor(selected == r_f2 ? 0xff04a6e2 : Color.TRANSPARENT);
        r_f3.setBackgroundColor(selected == r_f3 ? 0xff04a6e2 : Color.TRANSPARENT);
        r_f4.setBackgroundColor(selected == r_f4 ? 0xff04a6e2 : Color.TRANSPARENT);
    }
}
