/*
 * Fills the app database from AddressBook and marks the user as bound and synced in the "bind"
 * preferences before MainActivity starts, so each test begins on the home screen with no server.
 * Tests then click views. After each action the helpers run the main looper and return the
 * fragment now in id_content, so assertions see the settled screen. The row and tile helpers build
 * fresh views from the adapters instead of reading laid-out children.
 */
package com.talrelor.app.addresslist;

import static com.talrelor.app.addresslist.AddressBook.MIN_MOBILE;
import static com.talrelor.app.addresslist.AddressBook.MY_MOBILE;
import static com.talrelor.app.addresslist.ServerJobsTest.bindPrefs;
import static com.talrelor.app.addresslist.ServerJobsTest.dialogMessage;
import static com.talrelor.app.addresslist.ServerJobsTest.itemText;
import static com.talrelor.app.addresslist.ServerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrelor.app.addresslist.controls.pulltorefreshview.PullToRefreshListView;
import com.talrelor.app.addresslist.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Browsing the local SQLite data from MainActivity, the data put there by
 * CommonFunc.syncData and DatabaseHelper.insertInfo as a sync does.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {
    MainActivity main;

    @Before
    public void fillThenStart() {
        // LoginActivity serves only as a Context for writing the data. The database and the
        // preferences must be in place before MainActivity is set up, because an unbound start
        // sends the user to LoginActivity instead.
        Activity any = Robolectric.buildActivity(LoginActivity.class).create().get();
        CommonFunc.syncData(any, "addresslist.db", AddressBook.nodes(), AddressBook.addresses(),
                new Handler(Looper.getMainLooper()));
        new DatabaseHelper(any).insertInfo(AddressBook.infos());
        bindPrefs().edit().putString("isBind", "1").putString("isSync", "1")
                .putString("mobile", MY_MOBILE).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        content();
    }

    /** Runs posted work and returns the screen now in id_content. */
    Fragment content() {
        // Fragment transactions and posted work run on the main looper; without idling,
        // findFragmentById can still return the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.id_content);
    }

    Fragment click(int id) {
        main.findViewById(id).performClick();
        return content();
    }

    String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    Fragment tapTile(int position) {
        GridView grid = (GridView) main.findViewById(R.id.dviewAddress);
        // A fresh tile view is built for the position and passed with the position as both index
        // and id, so the click works without a laid-out grid.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return content();
    }

    ListView list(int id) {
        return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
    }

    View row(int listId, int position) {
        ListView lv = list(listId);
        // Passing null as convertView builds a new row, so its texts and click listeners are the
        // ones the adapter sets for that position.
        return lv.getAdapter().getView(position, null, lv);
    }

    String rowText(int listId, int position, int textId) {
        return ((TextView) row(listId, position).findViewById(textId)).getText().toString();
    }

    /** Opens the person detail with the arguments QueryFragment gives it. */
    Fragment openPerson(String rowId, String mobile) {
        PersonDetailFragment detail = new PersonDetailFragment();
        Bundle args = new Bundle();
        // An empty rowId with a mobile, as used for 张敏, makes the detail find the person by
        // mobile.
        args.putString("rowId", rowId);
        args.putString("mobile", mobile);
        detail.setArguments(args);
        main.getFragmentManager().beginTransaction().replace(R.id.id_content, detail)
                .addToBackStack(null).commit();
        return content();
    }

    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void homeShowsMyUnitFirstThenMySegmentsUnitsAndTheBadge() {
        assertTrue(content() instanceof AddresslistFragment);
        GridView grid = (GridView) main.findViewById(R.id.dviewAddress);
        // The first tile stands for the user's own department, followed by the six children of
        // company 2 in row order. Company 13 and the deeper nodes 9 to 12 get no tile.
        String[] tiles = {text(R.string.ourunit), "机关处室", "下属公司", "常用电话", "财务处", "档案室", "综合办公室"};
        assertEquals(tiles.length, grid.getAdapter().getCount());
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tiles[i], itemText(grid, i));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_ms3).getVisibility());
        // The badge counts the three unread messages from AddressBook.infos().
        assertEquals("3", shown(R.id.tv_ms3));
        // 0xff04a6e2 is the background of the tab for the screen shown; the my-card test expects
        // the home tab back at 0.
        assertEquals(0xff04a6e2, background(main.findViewById(R.id.r_f1)));
    }

    @Test
    public void tilesRouteByNodeTypeAndDetailType() {
        // Tile i should open screens[i] titled titles[i]. The first tile opens department 8
        // (detailType 2) as a detail list, nodeType 1, 2 and 3 pick the three list screens, and
        // 财务处 (detailType 1) opens a unit card. img_1 returns home after each one.
        Class<?>[] screens = {DetailAdresslistFragment.class, Addresslist1Fragment.class,
                Addresslist2Fragment.class, CommontelFragment.class, UnitFragment.class};
        String[] titles = {"综合办公室", "机关处室", "下属公司", "常用电话", "财务处"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], tapTile(i).getClass());
            assertEquals(titles[i], shown(R.id.tv_1));
            assertTrue(click(R.id.img_1) instanceof AddresslistFragment);
        }

        // 档案室 has detailType 1 but no address row, so the tap stays on the home screen, shows
        // alertMessage3 and leaves the back stack empty.
        assertTrue(tapTile(5) instanceof AddresslistFragment);
        assertEquals(text(R.string.alertMessage3), dialogMessage());
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void unitCardShowsItsAddressAndListsItsSubUnits() {
        assertTrue(tapTile(4) instanceof UnitFragment);
        // The postcode, code and fax come from AddressBook.address for id 4; the website is the
        // value set after that call.
        assertEquals("财务处", shown(R.id.tv_name));
        assertEquals("南京路2号", shown(R.id.tv_address));
        assertEquals("100004", shown(R.id.tv_postcode));
        assertEquals("C04", shown(R.id.tv_code));
        assertEquals("010-6666", shown(R.id.tv_telephone));
        assertEquals("010-9004", shown(R.id.tv_fax));
        assertEquals("http://cw.example", shown(R.id.tv_website));
        // Node 6 has isChild 1, so the sub-unit button is shown and lists its one child, node 12.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_child).getVisibility());

        assertTrue(click(R.id.btn_child) instanceof CommontelFragment);
        assertEquals(1, list(R.id.ptrlViewNode).getAdapter().getCount());
        assertEquals("会计科", rowText(R.id.ptrlViewNode, 0, R.id.tv_i1));
    }

    @Test
    public void personDetailDialsBrowsesAndRefusesAnEmptyNumber() {
        openPerson("1", "");
        assertEquals("张伟", shown(R.id.tv_1));
        assertEquals("北京路1号", shown(R.id.tv_4));
        assertEquals("100001", shown(R.id.tv_5));
        assertEquals("C01", shown(R.id.tv_7));
        // tv_9 dials the telephone, tv_13 dials the mobile, and tv_11 opens the website through a
        // chooser wrapping ACTION_VIEW. Each getNextStartedActivity call takes one intent off the
        // queue.
        main.findViewById(R.id.tv_9).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-1111", call.getDataString());
        main.findViewById(R.id.tv_13).performClick();
        assertEquals("tel:" + MY_MOBILE, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.tv_11).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://p1.example", view.getDataString());

        openPerson("", MIN_MOBILE);
        assertEquals("张敏", shown(R.id.tv_1));
        assertEquals(MIN_MOBILE, shown(R.id.tv_13));
        main.findViewById(R.id.tv_9).performClick();
        assertEquals(text(R.string.alertMessage4), dialogMessage());
        // The three intents above were already taken, so null here means the empty telephone
        // started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mapShowsThePlaceOfThePersonShown() {
        // Each row holds rowId, mobile, then the longitude and latitude the map URL must contain;
        // the second person is found by mobile only.
        String[][] people = {{"1", "", "116.391", "39.907"}, {"", MIN_MOBILE, "113.264", "23.129"}};
        for (String[] person : people) {
            openPerson(person[0], person[1]);
            assertTrue(click(R.id.img_3) instanceof MapFragment);
            String url = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.contains(person[2]) && url.contains(person[3]));
        }
    }

    @Test
    public void quickSearchNarrowsByNamePrefixAndOpensThePerson() {
        assertTrue(click(R.id.r_f2) instanceof QueryFragment);
        // With no text typed, the list holds all four address rows.
        assertEquals(4, list(R.id.ptrlViewQuery).getAdapter().getCount());
        ((EditText) main.findViewById(R.id.editTextQuery)).setText("张");
        // Typing 张 leaves 张伟 and 张敏 in row order; 李强 and 财务处 drop out.
        assertEquals(2, list(R.id.ptrlViewQuery).getAdapter().getCount());
        assertEquals("张伟", rowText(R.id.ptrlViewQuery, 0, R.id.tviewName));
        assertEquals("张敏", rowText(R.id.ptrlViewQuery, 1, R.id.tviewName));

        // The click goes to llayoutItem inside the row, not to a ListView item click, and it opens
        // that person's detail.
        row(R.id.ptrlViewQuery, 1).findViewById(R.id.llayoutItem).performClick();
        assertTrue(content() instanceof PersonDetailFragment);
        assertEquals("张敏", shown(R.id.tv_1));
        assertEquals("北京路3号", shown(R.id.tv_4));
    }

    @Test
    public void messagesNewestFirstUnreadRedAndOpeningOneMarksItRead() {
        assertTrue(click(R.id.r_ms1) instanceof MessagelistFragment);
        // Messages are expected newest first by date (通知二, then 通知三, then 通知一), even though they
        // were inserted in id order. Every title is red while unread.
        String[] titles = {"通知二", "通知三", "通知一"};
        assertEquals(titles.length, list(R.id.ptrlViewNode).getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) row(R.id.ptrlViewNode, i).findViewById(R.id.tv_2);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(Color.RED, title.getCurrentTextColor());
        }

        row(R.id.ptrlViewNode, 0).findViewById(R.id.l_m1).performClick();
        assertTrue(content() instanceof MessagedetailFragment);
        assertEquals("通知二", shown(R.id.tv_title));
        assertEquals("通知二正文", shown(R.id.tv_content));
        // Opening one message marks it read, and the database count, the activity's getnNum and
        // the badge all show 2.
        assertEquals(2, new DatabaseHelper(main).getIsReadInfoNums());
        assertEquals(2, main.getnNum());
        assertEquals("2", shown(R.id.tv_ms3));

        assertTrue(click(R.id.img_1) instanceof MessagelistFragment);
        ListView messages = list(R.id.ptrlViewNode);
        View unreadRow = messages.getAdapter().getView(1, null, messages);
        // The red row built for position 1 is passed back as convertView for position 0, so the
        // test checks that a reused view loses the unread colour.
        TextView read = (TextView) messages.getAdapter().getView(0, unreadRow, messages).findViewById(R.id.tv_2);
        assertEquals("通知二", read.getText().toString());
        assertNotEquals(Color.RED, read.getCurrentTextColor());
    }

    @Test
    public void myCardShowsTheBoundUsersUnitAndNumbers() {
        assertTrue(click(R.id.r_f3) instanceof MyCardFragment);
        // The unit name comes from node 8; the numbers and address come from 张伟's row, found
        // through the bound mobile.
        assertEquals("综合办公室", shown(R.id.tv_4));
        assertEquals(MY_MOBILE, shown(R.id.tv_6));
        assertEquals("010-1111", shown(R.id.tv_8));
        assertEquals("北京路1号", shown(R.id.tv_10));
        assertEquals("张伟", shown(R.id.myName));
        assertEquals("主任", shown(R.id.myjobtitle));
        assertEquals(0xff04a6e2, background(main.findViewById(R.id.r_f3)));
        // The my-card tab takes the highlight and the home tab's background drops to 0.
        assertEquals(0, background(main.findViewById(R.id.r_f1)));
    }

    ViewGroup settingsRows() {
        return (ViewGroup) main.findViewById(R.id.configure_list);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndStaticScreensGoBack() {
        assertTrue(click(R.id.r_f4) instanceof ConfigureFragement);
        // Four rows are expected. Row 1 opens account management with the bound mobile, and the
        // pop succeeds because opening it added a back stack entry.
        assertEquals(4, settingsRows().getChildCount());
        settingsRows().getChildAt(1).performClick();
        assertTrue(content() instanceof ManageAccoutFragment);
        assertEquals(MY_MOBILE, shown(R.id.tv_mobile));
        assertTrue(main.getFragmentManager().popBackStackImmediate());

        Class<?>[] screens = {FunctionIntroduceFragment.class, CopyrightFragement.class};
        for (int i = 0; i < screens.length; i++) {
            // Rows 2 and 3 open static screens. After a detour to the message list, img_1 first
            // returns to the static screen and then to the settings list.
            settingsRows().getChildAt(2 + i).performClick();
            assertEquals(screens[i], content().getClass());
            assertTrue(click(R.id.r_ms1) instanceof MessagelistFragment);
            assertEquals(screens[i], click(R.id.img_1).getClass());
            assertTrue(click(R.id.img_1) instanceof ConfigureFragement);
        }
    }
}
