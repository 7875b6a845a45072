/*
 * Supplies fixed rows for tests that fill the local database without a server: nodes() and
 * addresses() go to CommonFunc.syncData, and infos() goes to DatabaseHelper.insertInfo. The node,
 * address and info helpers take a few arguments and derive the other fields from the id, so
 * screens that show postcodes, codes, faxes or websites have values the tests can predict.
 */
package com.talrelor.app.addresslist;

import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Info;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;

/**
 * A small address book in the shape the server syncs: headquarters 1, company 2 under it, and
 * under 2 a list of each nodeType, a unit with an address and a sub-unit, a unit without an
 * address and the user's department 8. Company 13 is outside the user's segment.
 */
class AddressBook {
    /**
     * MY_MOBILE is the mobile of 张伟 in department 8, and tests store it as the bound mobile;
     * MIN_MOBILE belongs to 张敏, whom tests look up by mobile alone.
     */
    static final String MY_MOBILE = "13800000001";
    static final String MIN_MOBILE = "13800000002";

    static ArrayList<Node> nodes() {
        ArrayList<Node> list = new ArrayList<Node>();
        // Arguments are id, name, parent, router, isLast, nodeType, detailType and isChild. Router
        // lists the ids from the top down, joined by '-', so node 12 (under 6, under 2, under 1)
        // has '1-2-6-12'.
        list.add(node(1, "总部", 0, "1", 0, 1, 0, 0));
        list.add(node(2, "公司", 1, "1-2", 0, 1, 0, 0));
        list.add(node(3, "机关处室", 2, "1-2-3", 0, 1, 0, 0));
        list.add(node(4, "下属公司", 2, "1-2-4", 0, 2, 0, 0));
        list.add(node(5, "常用电话", 2, "1-2-5", 0, 3, 0, 0));
        // Node 6 is the only node with isChild 1. Node 7 has detailType 1 but no address row,
        // which tests use for the missing-address case.
        list.add(node(6, "财务处", 2, "1-2-6", 1, 0, 1, 1));
        list.add(node(7, "档案室", 2, "1-2-7", 1, 0, 1, 0));
        list.add(node(8, "综合办公室", 2, "1-2-8", 1, 0, 2, 0));
        list.add(node(9, "人事处", 3, "1-2-3-9", 1, 0, 2, 0));
        list.add(node(10, "一分公司", 4, "1-2-4-10", 1, 0, 2, 0));
        list.add(node(11, "值班室", 5, "1-2-5-11", 1, 0, 2, 0));
        list.add(node(12, "会计科", 6, "1-2-6-12", 1, 0, 2, 0));
        list.add(node(13, "分公司", 1, "1-13", 0, 1, 0, 0));
        return list;
    }

    static ArrayList<Address> addresses() {
        ArrayList<Address> list = new ArrayList<Address>();
        list.add(address(1, "张伟", 8, "010-1111", MY_MOBILE, "北京路1号", "主任", "116.391", "39.907"));
        // 张敏 has an empty telephone, so tests can check that dialling an empty number is refused.
        list.add(address(2, "张敏", 8, "", MIN_MOBILE, "北京路3号", "科员", "113.264", "23.129"));
        list.add(address(3, "李强", 8, "010-3333", "13800000003", "北京路5号", "科员", "0", "0"));
        Address unit = address(4, "财务处", 6, "010-6666", "", "南京路2号", "", "121.473", "31.230");
        unit.website = "http://cw.example";
        list.add(unit);
        return list;
    }

    /** Three unread messages; 2 is the newest, then 3, then 1. */
    static ArrayList<Info> infos() {
        ArrayList<Info> list = new ArrayList<Info>();
        list.add(info(1, "通知一", "2024-01-05 09:00:00"));
        list.add(info(2, "通知二", "2024-03-05 09:00:00"));
        list.add(info(3, "通知三", "2024-02-05 09:00:00"));
        return list;
    }

    static Node node(int id, String name, int parent, String router, int isLast, int nodeType,
                     int detailType, int isChild) {
        Node n = new Node();
        n.rowId = String.valueOf(id);
        n.name = name;
        n.parent_id = parent;
        n.router = router;
        n.isLast = isLast;
        n.nodeType = nodeType;
        n.detailType = detailType;
        n.isChild = isChild;
        n.image = "n" + id + ".png";
        n.remarker = "";
        return n;
    }

    static Address address(int id, String name, int node, String telephone, String mobile,
                           String place, String jobtitle, String longitude, String latitude) {
        Address a = new Address();
        a.rowId = String.valueOf(id);
        a.name = name;
        a.node_id = node;
        a.root_id = 1;
        a.sex = "1";
        a.telephone = telephone;
        a.mobile = mobile;
        a.address = place;
        a.jobtitle = jobtitle;
        a.longitude = longitude;
        a.latitude = latitude;
        a.website = "http://p" + id + ".example";
        a.postcode = "10000" + id;
        a.code = "C0" + id;
        a.fax = "010-900" + id;
        return a;
    }

    static Info info(int id, String title, String published) {
        Info i = new Info();
        i.rowId = id;
        i.title = title;
        // The body is the title plus 正文, e.g. 通知二正文, which the message detail test reads back.
        i.depict = title + "摘要";
        i.content = title + "正文";
        i.publisher = "办公室";
        i.publishDate = published;
        i.create_time = published;
        return i;
    }
}
