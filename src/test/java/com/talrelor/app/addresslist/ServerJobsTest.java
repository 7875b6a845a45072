/*
 * Runs LoginActivity, MainActivity and their fragments against a StubServer that is started fresh
 * for each test and stopped after it. Each network step is followed by idleUntil with the state it
 * should reach. Results are read from the "bind" SharedPreferences, the latest AlertDialog, the
 * synced SQLite file and the lines the server printed. The static helpers here are shared with
 * LocalJobsTest.
 */
package com.talrelor.app.addresslist;

import static com.talrelor.app.addresslist.StubServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talrelor.app.addresslist.transport.PushMsgRequest;
import com.talrelor.app.addresslist.transport.PushMsgResponse;
import com.talrelor.app.addresslist.transport.ResponseBase;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's own activities and fragments against stubs/server.py.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Same number as AddressBook.MY_MOBILE; the server accepts it for codes and binding, unlike
     * 13999999999.
     */
    static final String MOBILE = "13800000001";
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences bindPrefs() {
        // Binding keeps isBind, isSync, mobile and sendCode in this file, and tests write it
        // directly to skip login or sync.
        return RuntimeEnvironment.getApplication().getSharedPreferences("bind", Activity.MODE_PRIVATE);
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown; otherwise the dialog's message as text.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Binds MOBILE through LoginActivity and returns the MainActivity intent it started. */
    Intent bindThroughLogin(LoginActivity login) {
        type(login, R.id.btnPhone, MOBILE);
        // Order matters: the server issues the code on send, the test reads that code from the
        // server, and binding with it sets isBind to 1. The returned intent is taken off the
        // queue.
        login.findViewById(R.id.btnSendCode).performClick();
        String code = server.smsCode(MOBILE);
        type(login, R.id.checkcode, code);
        login.findViewById(R.id.btn2).performClick();
        idleUntil(() -> "1".equals(bindPrefs().getString("isBind", "")));
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void startThenSendCodeAndBind() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing bound, MainActivity starts LoginActivity and finishes itself.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(main.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        // An empty phone gives alertMessage1 and a phone without a code gives alertMessage2, both
        // shown at once with no wait.
        login.findViewById(R.id.btn2).performClick();
        assertEquals(text(R.string.alertMessage1), dialogMessage());
        type(login, R.id.btnPhone, MOBILE);
        login.findViewById(R.id.btn2).performClick();
        assertEquals(text(R.string.alertMessage2), dialogMessage());

        // A number outside the directory gets the server's refusal text in the dialog.
        type(login, R.id.btnPhone, "13999999999");
        login.findViewById(R.id.btnSendCode).performClick();
        idleUntil(() -> "该手机号码不在通讯录中".equals(dialogMessage()));

        type(login, R.id.btnPhone, MOBILE);
        login.findViewById(R.id.btnSendCode).performClick();
        String code = server.smsCode(MOBILE);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.checkcode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn2).performClick();
        idleUntil(() -> "验证码错误".equals(dialogMessage()));
        // A rejected code leaves the binding unset.
        assertNull(bindPrefs().getString("isBind", null));

        type(login, R.id.checkcode, code);
        login.findViewById(R.id.btn2).performClick();
        idleUntil(() -> "1".equals(bindPrefs().getString("isBind", "")));
        // A good code stores the mobile, isSync 0 and the code as sendCode, then starts
        // MainActivity.
        assertEquals(MOBILE, bindPrefs().getString("mobile", ""));
        assertEquals("0", bindPrefs().getString("isSync", ""));
        assertEquals(code, bindPrefs().getString("sendCode", ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartSyncsIntoSqliteAndFillsTheHome() {
        Intent toMain = bindThroughLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // With isSync 0 the first screen is SyncdataFragment, which sets isSync to 1 and ends at
        // 100% with the syncdone dialog.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.id_content) instanceof SyncdataFragment);
        idleUntil(() -> "1".equals(bindPrefs().getString("isSync", "")));
        assertEquals(text(R.string.syncdone), dialogMessage());
        assertEquals("100%", ((TextView) main.findViewById(R.id.tv_percent)).getText().toString());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                main.getDatabasePath("addresslist.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // These are the counts of the server's data: 13 nodes, 10 addresses, 3 messages, and
        // exactly one node with a null remark. All three messages are unread.
        assertEquals(13, count(db, "t_node"));
        assertEquals(10, count(db, "t_address"));
        assertEquals(3, count(db, "t_info"));
        assertEquals(1, count(db, "t_node where remark is null"));
        db.close();
        assertEquals(3, main.getnNum());

        main.findViewById(R.id.r_f1).performClick();
        idleUntil(() -> true);
        GridView grid = (GridView) main.findViewById(R.id.dviewAddress);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(text(R.string.ourunit), itemText(grid, 0));
        // Tile 1 is 下属单位 here, so the home grid shows the synced server data.
        assertEquals("下属单位", itemText(grid, 1));
        assertEquals("综合办公室", itemText(grid, 6));
    }

    static String itemText(GridView grid, int position) {
        // Grid items are maps keyed by ItemText; String.valueOf turns a missing entry into the
        // text null instead of throwing.
        return String.valueOf(((HashMap<?, ?>) grid.getAdapter().getItem(position)).get("ItemText"));
    }

    static int count(SQLiteDatabase db, String table) {
        // The table argument is pasted into the SQL, so a caller can pass a where clause such as
        // t_node where remark is null.
        android.database.Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void correctionIsRefusedWhenEmptyAndReachesTheServer() {
        // Bound and synced in advance, so MainActivity opens the home screen with no login or
        // sync.
        bindPrefs().edit().putString("isBind", "1").putString("isSync", "1")
                .putString("mobile", MOBILE).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonDetailFragment detail = new PersonDetailFragment();
        Bundle args = new Bundle();
        // Only a mobile is given, with no rowId, so the detail is found by number.
        args.putString("mobile", MOBILE);
        detail.setArguments(args);
        main.getFragmentManager().beginTransaction().replace(R.id.id_content, detail).addToBackStack(null).commit();
        idleUntil(() -> true);
        main.findViewById(R.id.btn_1).performClick();
        idleUntil(() -> true);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.id_content) instanceof CorrectionFragment);

        main.findViewById(R.id.submit).performClick();
        // An empty correction is refused at once with alertMessage6.
        assertEquals(text(R.string.alertMessage6), dialogMessage());

        type(main, R.id.et_1, "电话号码已变更");
        String serverURL = System.getProperty("addresslist.server");
        // Pointing the server property at a wrong path makes this submit fail. The button is
        // disabled while the request runs and enabled again on failure, and the server prints
        // nothing.
        System.setProperty("addresslist.server", serverURL + "gone/");
        main.findViewById(R.id.submit).performClick();
        assertFalse(main.findViewById(R.id.submit).isEnabled());
        idleUntil(() -> main.findViewById(R.id.submit).isEnabled());
        assertNull(server.printed("feedback from"));

        // With the address restored, the correction is sent: the dialog message is alertTitle2's
        // text, the server prints the feedback line, and the screen returns to
        // PersonDetailFragment.
        System.setProperty("addresslist.server", serverURL);
        main.findViewById(R.id.submit).performClick();
        idleUntil(() -> text(R.string.alertTitle2).equals(dialogMessage()));
        assertNotNull(server.printed("feedback from " + MOBILE + ": 电话号码已变更"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.id_content) instanceof PersonDetailFragment);
    }

    @Test
    public void unbindClearsTheBindingAndTheServerRefusesSync() {
        Intent toMain = bindThroughLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // Marked synced so that MainActivity skips SyncdataFragment.
        bindPrefs().edit().putString("isSync", "1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        main.findViewById(R.id.r_f4).performClick();
        idleUntil(() -> true);
        ((android.view.ViewGroup) main.findViewById(R.id.configure_list)).getChildAt(1).performClick();
        idleUntil(() -> true);
        assertEquals(MOBILE, ((TextView) main.findViewById(R.id.tv_mobile)).getText().toString());
        // Kept before unbinding, which empties the preferences, so the old binding can be restored
        // below.
        String sendCode = bindPrefs().getString("sendCode", "");

        main.findViewById(R.id.btn_unbind).performClick();
        idleUntil(() -> bindPrefs().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The old binding is written back locally only. The server now refuses sync with
        // 该手机号码尚未绑定, isSync stays 0 and MainActivity stays open.
        bindPrefs().edit().putString("isBind", "1").putString("isSync", "0")
                .putString("mobile", MOBILE).putString("sendCode", sendCode).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "该手机号码尚未绑定".equals(dialogMessage()));
        assertEquals("0", bindPrefs().getString("isSync", ""));
        assertFalse(again.isFinishing());
    }

    @Test
    public void pushChannelIsRecordedAndNeedsAMobile() {
        final ResponseBase[] reply = new ResponseBase[1];
        PushMsgRequest request = new PushMsgRequest();
        // A one-element array lets the lambda store the reply, since a local it captures must be
        // effectively final.
        request.setListener(response -> reply[0] = response);
        request.mobile = MOBILE;
        request.userId = "u42";
        request.channelId = "ch7";
        request.request(RuntimeEnvironment.getApplication());
        idleUntil(() -> reply[0] != null);
        // A full request returns pushCode true, and the server prints the mobile, user and
        // channel.
        assertTrue(((PushMsgResponse) reply[0]).pushCode);
        assertNotNull(server.printed("push channel " + MOBILE + " u42 ch7"));

        reply[0] = null;
        PushMsgRequest noMobile = new PushMsgRequest();
        noMobile.setListener(response -> reply[0] = response);
        noMobile.userId = "u42";
        noMobile.channelId = "ch7";
        noMobile.request(RuntimeEnvironment.getApplication());
        idleUntil(() -> reply[0] != null);
        assertFalse(((PushMsgResponse) reply[0]).pushCode);
        // Without a mobile, pushCode is false and the error text is 手机号码不能为空.
        assertEquals("手机号码不能为空", reply[0].getErrorDesc());
    }
}
