/*
 * Opens DatabaseHelper on the app database through a LoginActivity and checks its answers before
 * any message exists. It then writes one node and three people with CommonFunc.syncData, queries
 * people by a node id list, and inserts messages in two overlapping batches.
 */
package com.talrelor.app.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Info;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DatabaseHelper's public queries over tables that CommonFunc.syncData wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    static Address person(String rowId, String name, int nodeId) {
        Address a = new Address();
        a.rowId = rowId;
        a.name = name;
        a.node_id = nodeId;
        // The mobile is derived from rowId, so '1' gives 13800000001.
        a.mobile = "1380000000" + rowId;
        return a;
    }

    @Test
    public void queriesOverSyncedTables() {
        Activity act = Robolectric.buildActivity(LoginActivity.class).create().get();
        DatabaseHelper db = new DatabaseHelper(act);
        // tabIsExist is expected to ignore the spaces around the name. It should answer false for
        // an unknown table, for null, and for a path below a file, where no database can be
        // opened.
        assertTrue(db.tabIsExist(" t_node "));
        assertFalse(db.tabIsExist("t_missing"));
        assertFalse(db.tabIsExist(null));
        String underAFile = act.getDatabasePath("addresslist.db") + "/inner.db";
        assertFalse(new DatabaseHelper(act, underAFile).tabIsExist("t_node"));
        assertNull(db.getMaxDatetime());

        Node unit = new Node();
        unit.rowId = "3";
        unit.name = "下属单位";
        unit.router = "1-3";
        CommonFunc.syncData(act, "addresslist.db", new ArrayList<Node>(Arrays.asList(unit)),
                new ArrayList<Address>(Arrays.asList(person("1", "张伟", 3), person("2", "李娜", 5),
                        person("3", "王芳", 7))), new Handler(Looper.getMainLooper()));

        // The id list is one comma-separated string. The person in node 5 is left out, the rest
        // come back as 张伟 then the node 7 person, and null gives an empty list.
        ArrayList<Address> found = db.getAddressForIn("3, 7");
        assertEquals(2, found.size());
        assertEquals("张伟", found.get(0).name);
        assertEquals(7, found.get(1).node_id);
        assertTrue(db.getAddressForIn(null).isEmpty());

        Info older = new Info();
        older.rowId = 1;
        older.create_time = "2024-01-20 09:00:00";
        Info newer = new Info();
        newer.rowId = 2;
        newer.create_time = "2024-03-05 14:00:00";
        // The newer message is inserted first, so the maximum must come from create_time, not from
        // insertion order.
        db.insertInfo(new ArrayList<Info>(Arrays.asList(newer, older)));
        assertEquals("2024-03-05 14:00:00", db.getMaxDatetime());
        Info third = new Info();
        third.rowId = 3;
        // The second batch repeats rowId 1 and adds a message with no create_time; a total of 3
        // means the repeated row is not stored twice.
        db.insertInfo(new ArrayList<Info>(Arrays.asList(older, third)));
        assertEquals(3, db.getinfos().size());
    }
}
