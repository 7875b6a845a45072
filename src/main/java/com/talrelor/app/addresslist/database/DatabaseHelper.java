/*
 * Keeps an SQLite store of three tables: t_node holds a tree of nodes, t_address holds contact
 * records tied to a node through node_id, and t_info holds news items with read and delete flags.
 * onCreate builds the schema the first time the database file is opened. Each query method then
 * gets the database from getReadableDatabase, runs a rawQuery or execSQL with bound arguments, and
 * copies cursor columns by name into Node, Address or Info objects. Most Address and Info readers
 * catch any exception, print it and return whatever they had built, while the Node readers let
 * errors reach the caller.
 */
package com.talrelor.app.addresslist.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Info;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Default file name, used by the single-argument constructor.
     */
    private static final String dbName = "addresslist.db";
    /**
     * Schema version handed to SQLiteOpenHelper, which runs onCreate when the file does not exist
     * yet and onUpgrade when a stored version is lower than this one.
     */
    private static final int VERSION = 1;

    /**
     * Every other constructor funnels into this one, so the name, factory and version always reach
     * SQLiteOpenHelper through here.
     */
    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    /**
     * Opens addresslist.db at VERSION with no cursor factory.
     */
    public DatabaseHelper(Context context) {
        this(context, dbName, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once per new database file. Every row_id is an autoincrement primary key,
        // t_address.node_id points at t_node.row_id, and the is_* columns hold 0/1 flags as
        // tinyint.
        String sql = "create table  t_node(row_id INTEGER primary key autoincrement,"
                + "name varchar(200),remark text,parent_id int,"
                + "router varchar(400), is_last tinyint,"
                + "is_child tinyint,node_type int,detail_type int ,image varchar(255),is_delete tinyint);";
        db.execSQL(sql);
        sql = "create table t_address(row_id INTEGER primary key autoincrement,"
                + "name varchar(200),sex tinyint,"
                + "telephone varchar(50),mobile varchar(50),"
                + "address text,fax varchar(50),code varchar(20),"
                + "url varchar(255),postcode varchar(6),jobtitle varchar(50),"
                + "node_id int,root_id int,is_bind tinyint,longitude varchar(30), latitude varchar(30),is_delete tinyint);";
        db.execSQL(sql);
        sql = "create table t_info(row_id INTEGER primary key autoincrement,"
                + "title varchar(200),"
                + "depict text,"
                + "content text,"
                + "is_read tinyint, "
                + "address_id int,"
                + "publish_date datetime, "
                + "publisher varchar(30), "
                + "create_time datetime, "
                + "is_delete tinyint);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /*
     * 判断表是否存在
     */
    public boolean tabIsExist(String tabName) {
        // False is the answer for a null name, for no matching table and for any failure while
        // querying.
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            // sqlite_master lists every schema object, so counting rows of type 'table' with this
            // name gives 1 when the table exists and 0 when it does not.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor is closed after the try, so it is also released when getInt or moveToNext
        // threw.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /*
     * 通过父节点ID查询节点
     */
    public ArrayList<Node> getNodesForParentId(String parentId) {
        // No exception handling here, so a failed query reaches the caller.
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from t_node where parent_id=?",
                new String[]{parentId});
        ArrayList<Node> nodeList = new ArrayList<Node>();
        // One Node per child row, in whatever order SQLite returns them. A parent with no children
        // gives an empty list, not null.
        while (cr.moveToNext()) {
            Node nd = new Node();
            nd.name = cr.getString(cr.getColumnIndex("name"));
            nd.rowId = cr.getString(cr.getColumnIndex("row_id"));
            // The flag and type columns are read as strings and parsed, so a NULL in is_last,
            // node_type, detail_type or is_child throws NumberFormatException out of this method.
            nd.isLast = Integer.parseInt(cr.getString(cr.getColumnIndex("is_last")));
            nd.nodeType = Integer.parseInt(cr.getString(cr.getColumnIndex("node_type")));
            nd.detailType = Integer.parseInt(cr.getString(cr.getColumnIndex("detail_type")));
            nd.isChild = Integer.parseInt(cr.getString(cr.getColumnIndex("is_child")));
            nd.image = cr.getString(cr.getColumnIndex("image"));
            nodeList.add(nd);
        }
        cr.close();

        return nodeList;
    }

    /*
     * 通过mobile查询关联节点
     */
    public Node getRelateNodeForMobile(String mobile) {
        SQLiteDatabase db = super.getReadableDatabase();
        // a.* brings the node's own name column. The contact's name is aliased to pName so the two
        // do not clash, and telephone, mobile, address and jobtitle come only from t_address.
        Cursor cr = db.rawQuery("select a.*,b.telephone,b.mobile,b.address,b.jobtitle,b.name as pName from t_node a,t_address b where a.row_id=b.node_id and b.mobile=?",
                new String[]{mobile});
        Node nd = null;
        // With several contacts sharing one mobile, each row overwrites nd, so the last row
        // returned wins. With no match, null is returned.
        while (cr.moveToNext()) {
            nd = new Node();
            nd.name = cr.getString(cr.getColumnIndex("name"));
            nd.rowId = cr.getString(cr.getColumnIndex("row_id"));
            nd.isLast = Integer.parseInt(cr.getString(cr.getColumnIndex("is_last")));
            nd.nodeType = Integer.parseInt(cr.getString(cr.getColumnIndex("node_type")));
            nd.detailType = Integer.parseInt(cr.getString(cr.getColumnIndex("detail_type")));
            nd.isChild = Integer.parseInt(cr.getString(cr.getColumnIndex("is_child")));
            // parent_id is parsed from its string form like the flags. A NULL parent, such as a
            // root node, would throw here.
            nd.parent_id = Integer.parseInt(cr.getString(cr.getColumnIndex("parent_id")));
            nd.router = cr.getString(cr.getColumnIndex("router"));
            nd.telephone = cr.getString(cr.getColumnIndex("telephone"));
            nd.mobile = cr.getString(cr.getColumnIndex("mobile"));
            nd.address = cr.getString(cr.getColumnIndex("address"));
            nd.image = cr.getString(cr.getColumnIndex("image"));
            nd.pName = cr.getString(cr.getColumnIndex("pName"));
            nd.jobtitle = cr.getString(cr.getColumnIndex("jobtitle"));
        }
        cr.close();

        return nd;
    }

	   /*
     * 通过nodeRowId查询节点
	   */

    public Node getNodeForRowId(String rowId) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from t_node where row_id=?",
                new String[]{rowId});
        // Stays null when no node has this row_id.
        Node nd = null;
        while (cr.moveToNext()) {
            nd = new Node();
            nd.name = cr.getString(cr.getColumnIndex("name"));
            nd.rowId = cr.getString(cr.getColumnIndex("row_id"));
            nd.isLast = Integer.parseInt(cr.getString(cr.getColumnIndex("is_last")));
            nd.nodeType = Integer.parseInt(cr.getString(cr.getColumnIndex("node_type")));
            nd.detailType = Integer.parseInt(cr.getString(cr.getColumnIndex("detail_type")));
            nd.isChild = Integer.parseInt(cr.getString(cr.getColumnIndex("is_child")));
            nd.parent_id = Integer.parseInt(cr.getString(cr.getColumnIndex("parent_id")));
            nd.router = cr.getString(cr.getColumnIndex("router"));
            nd.image = cr.getString(cr.getColumnIndex("image"));
        }
        cr.close();

        return nd;
    }


    public Address getOneNodeToAddress(String nodeId) {
        Address ad = null;
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            // limit 0,1 keeps at most the first contact attached to the node, so the loop body
            // runs at most once and ad stays null when the node has no contact.
            Cursor cr = db.rawQuery("select a.* from t_address a ,t_node b where a.node_id=b.row_id and b.row_id=? limit 0,1", new String[]{nodeId});
            while (cr.moveToNext()) {
                ad = new Address();
                ad.name = cr.getString(cr.getColumnIndex("name"));
                ad.address = cr.getString(cr.getColumnIndex("address"));
                ad.postcode = cr.getString(cr.getColumnIndex("postcode"));
                ad.code = cr.getString(cr.getColumnIndex("code"));
                ad.telephone = cr.getString(cr.getColumnIndex("telephone"));
                ad.fax = cr.getString(cr.getColumnIndex("fax"));
                ad.website = cr.getString(cr.getColumnIndex("url"));
                ad.longitude = cr.getString(cr.getColumnIndex("longitude"));
                ad.latitude = cr.getString(cr.getColumnIndex("latitude"));
            }
            cr.close();
            // The database is closed after each read, and the next call reopens it through
            // getReadableDatabase.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Same join as getOneNodeToAddress but without the limit, returning every contact of the node.
     * It fills mobile instead of the coordinates.
     */
    public ArrayList<Address> getAddressForNode(String nodeId) {
        ArrayList<Address> addrList = new ArrayList<Address>();
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            // An error anywhere is printed and the list built so far is returned, so callers
            // cannot tell a failure from an empty result.
            Cursor cr = db.rawQuery("select a.* from t_address a ,t_node b where a.node_id=b.row_id and b.row_id=? ", new String[]{nodeId});
            while (cr.moveToNext()) {
                Address ad = new Address();
                ad.name = cr.getString(cr.getColumnIndex("name"));
                ad.address = cr.getString(cr.getColumnIndex("address"));
                ad.postcode = cr.getString(cr.getColumnIndex("postcode"));
                ad.code = cr.getString(cr.getColumnIndex("code"));
                ad.telephone = cr.getString(cr.getColumnIndex("telephone"));
                ad.fax = cr.getString(cr.getColumnIndex("fax"));
                ad.website = cr.getString(cr.getColumnIndex("url"));
                ad.mobile = cr.getString(cr.getColumnIndex("mobile"));
                addrList.add(ad);
            }
            cr.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addrList;
    }

    /*
     *通过节点ID集合查询
	 */
    public ArrayList<Address> getAddressForIn(String nodeIds) {
        // Takes a comma-separated id list. For example, "3, 5" splits to ["3", " 5"], is trimmed
        // to ["3", "5"] and yields "(?,?)", so every id is bound as an argument instead of being
        // pasted into the SQL.
        ArrayList<Address> addrList = new ArrayList<Address>();
        try {
            // An empty string splits to [""], which builds "(?)" bound to "" and matches nothing.
            // A null string throws here and ends up as an empty list through the catch.
            String[] ids = nodeIds.split(",");
            StringBuilder s = new StringBuilder("(");
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ids[i].trim();
                if (i > 0) {
                    s.append(",");
                }
                s.append("?");
            }
            s.append(")");
            SQLiteDatabase db = super.getReadableDatabase();
            // The placeholder count always equals ids.length, because both come from the same
            // loop, which is what rawQuery requires when binding ids.
            String sql = "select * from t_address where node_id in " + s;
            Cursor cr = db.rawQuery(sql, ids);
            while (cr.moveToNext()) {
                Address ad = new Address();
                ad.name = cr.getString(cr.getColumnIndex("name"));
                ad.address = cr.getString(cr.getColumnIndex("address"));
                ad.telephone = cr.getString(cr.getColumnIndex("telephone"));
                ad.jobtitle = cr.getString(cr.getColumnIndex("jobtitle"));
                ad.mobile = cr.getString(cr.getColumnIndex("mobile"));
                // node_id is read as an int, while rowId stays a string, as the Address fields
                // expect.
                ad.node_id = cr.getInt(cr.getColumnIndex("node_id"));
                ad.rowId = cr.getString(cr.getColumnIndex("row_id"));
                addrList.add(ad);
            }
            cr.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addrList;
    }

    /*
    * 通过mobile
     */
    public Address getOneAddressForMobile(String mobile) {
        // An Address is always returned. With no match its fields keep their defaults, so callers
        // must check the fields rather than compare against null.
        Address ad = new Address();
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            String sql = "select * from t_address  where  mobile=?";
            Cursor cr = db.rawQuery(sql, new String[]{mobile});
            // When several contacts share the mobile, later rows overwrite earlier ones and the
            // last row returned is kept.
            while (cr.moveToNext()) {
                ad.name = cr.getString(cr.getColumnIndex("name"));
                ad.address = cr.getString(cr.getColumnIndex("address"));
                ad.postcode = cr.getString(cr.getColumnIndex("postcode"));
                ad.code = cr.getString(cr.getColumnIndex("code"));
                ad.telephone = cr.getString(cr.getColumnIndex("telephone"));
                ad.fax = cr.getString(cr.getColumnIndex("fax"));
                ad.website = cr.getString(cr.getColumnIndex("url"));
                ad.mobile = cr.getString(cr.getColumnIndex("mobile"));
                ad.jobtitle = cr.getString(cr.getColumnIndex("jobtitle"));
                ad.longitude = cr.getString(cr.getColumnIndex("longitude"));
                ad.latitude = cr.getString(cr.getColumnIndex("latitude"));
            }
            cr.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /*
    * 通过rowId
     */
    public Address getAddressForRowId(String rowId) {
        // As in getOneAddressForMobile, a non-null Address comes back even when nothing was read.
        Address ad = new Address();
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            String sql = "select * from t_address  where  rowId=?";
            Cursor cr = db.rawQuery(sql, new String[]{rowId});
            while (cr.moveToNext()) {
                ad.name = cr.getString(cr.getColumnIndex("name"));
                ad.address = cr.getString(cr.getColumnIndex("address"));
                ad.postcode = cr.getString(cr.getColumnIndex("postcode"));
                ad.code = cr.getString(cr.getColumnIndex("code"));
                ad.telephone = cr.getString(cr.getColumnIndex("telephone"));
                ad.fax = cr.getString(cr.getColumnIndex("fax"));
                ad.website = cr.getString(cr.getColumnIndex("url"));
                ad.mobile = cr.getString(cr.getColumnIndex("mobile"));
                ad.jobtitle = cr.getString(cr.getColumnIndex("jobtitle"));
                ad.longitude = cr.getString(cr.getColumnIndex("longitude"));
                ad.latitude = cr.getString(cr.getColumnIndex("latitude"));
            }
            cr.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /*
     *独征资讯
     */
    public ArrayList<Info> getinfos() {
        ArrayList<Info> infoList = new ArrayList<Info>();
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            // Only rows whose is_delete is 0 are listed, newest publish_date first. publish_date
            // is ordered as stored, so the order follows its text form.
            String sql = "select * from t_info where is_delete=0 order by publish_date desc";
            Cursor cr = db.rawQuery(sql, null);
            while (cr.moveToNext()) {
                Info info = new Info();
                info.title = cr.getString(cr.getColumnIndex("title"));
                info.depict = cr.getString(cr.getColumnIndex("depict"));
                info.content = cr.getString(cr.getColumnIndex("content"));
                // is_read is copied so the list can show read and unread items apart. Rows that
                // insertInfo adds start at 0.
                info.is_read = cr.getInt(cr.getColumnIndex("is_read"));
                info.publishDate = cr.getString(cr.getColumnIndex("publish_date"));
                info.rowId = cr.getInt(cr.getColumnIndex("row_id"));
                infoList.add(info);
            }
            cr.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /*
     *通过rowId查询独征资讯
     */
    public Info getOneInfoForRowId(String rowId) {
        // Returns a new Info even when no row matches, with default field values.
        Info info = new Info();
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            String sql = "select * from t_info where row_id=?";
            Cursor cr = db.rawQuery(sql, new String[]{rowId});
            while (cr.moveToNext()) {
                info.title = cr.getString(cr.getColumnIndex("title"));
                info.depict = cr.getString(cr.getColumnIndex("depict"));
                info.content = cr.getString(cr.getColumnIndex("content"));
                info.is_read = cr.getInt(cr.getColumnIndex("is_read"));
                info.publishDate = cr.getString(cr.getColumnIndex("publish_date"));
                info.rowId = cr.getInt(cr.getColumnIndex("row_id"));
                info.publisher = cr.getString(cr.getColumnIndex("publisher"));
            }
            cr.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /*
     * 返回未读独征资讯条数
     */
    public int getIsReadInfoNums() {
        int nums = 0;
        try {
            SQLiteDatabase db = super.getReadableDatabase();
            // Counts items still marked unread (is_read=0), including ones whose is_delete is set.
            // It returns 0 on any failure.
            String sql = "select count(*) as num from t_info where is_read=0  ";
            Cursor cr = db.rawQuery(sql, null);
            while (cr.moveToNext()) {
                nums = cr.getInt(cr.getColumnIndex("num"));
            }
            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nums;
    }

    /*
     * 最新创建时间
     */
    public String getMaxDatetime() {
        String create_time = null;
        SQLiteDatabase db = super.getReadableDatabase();
        // MAX over an empty table still yields one row holding NULL, so the method returns null
        // when t_info is empty and otherwise the largest create_time as text.
        String sql = "select Max(create_time) as create_time from t_info";
        Cursor cr = db.rawQuery(sql, null);
        while (cr.moveToNext()) {
            create_time = cr.getString(cr.getColumnIndex("create_time"));
        }
        cr.close();
        return create_time;
    }

    /*
     *一条独征资讯已阅读
     */
    public void setInfoIsRead(String rowId) {
        // No exception handling: a failing update reaches the caller.
        SQLiteDatabase db = super.getReadableDatabase();
        String sql = "update t_info set is_read=1 where rowId=?";
        db.execSQL(sql, new Object[]{rowId});
    }

    /*
     *快速搜索根据首字母
     */
    public ArrayList<Address> queryAddress(String keyword) {
        ArrayList<Address> dataList = new ArrayList<Address>();
        try {

            Address item = null;
            SQLiteDatabase db = super.getReadableDatabase();
            Cursor cr;
            // A non-empty keyword matches names starting with it. For example, "Li" is bound as
            // "Li%", and SQLite's LIKE compares ASCII letters without regard to case. An empty
            // keyword returns every contact. A null keyword throws here, which the catch turns
            // into an empty list.
            if (!keyword.isEmpty()) {
                cr = db.rawQuery(
                        "select * from t_address where name like ?",
                        new String[]{keyword + "%"});
            } else {
                cr = db.rawQuery("select * from t_address", null);
            }

            // Only row_id, name, sex, telephone, mobile and jobtitle are filled, which is what the
            // search list reads.
            if (cr != null) {
                while (cr.moveToNext()) {
                    item = new Address();
                    item.rowId = cr.getString(cr.getColumnIndex("row_id"));
                    item.name = cr.getString(cr.getColumnIndex("name"));
                    item.sex = cr.getString(cr.getColumnIndex("sex"));
                    item.telephone = cr.getString(cr.getColumnIndex("telephone"));
                    item.mobile = cr.getString(cr.getColumnIndex("mobile"));
                    item.jobtitle = cr.getString(cr.getColumnIndex("jobtitle"));
                    dataList.add(item);
                }
                cr.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }

    /*
     * 插入独征资讯
     */
    public void insertInfo(ArrayList<Info> infoList) {
        // The same database handle serves every row, and it is closed once after the whole loop
        // rather than per insert.
        SQLiteDatabase db = super.getReadableDatabase();
        for (Info info : infoList) {
            try {
                // row_id comes from info.rowId rather than autoincrement, so an id already in
                // t_info raises a constraint error. That one row is skipped, keeping the stored
                // copy and its is_read, and the loop goes on with the rest.
                String sql = "insert into t_info(`row_id`,`title`,`depict`,`content`,`is_read`,`publish_date`,`publisher`,`create_time`,`is_delete`)" +
                        " values(?,?,?,?,'0',?,?,?,'0')";
                // is_read and is_delete are written as literal '0', so every newly inserted item
                // arrives unread and visible whatever the incoming Info holds.
                db.execSQL(sql, new Object[]{info.rowId, info.title, info.depict, info.content,
                        info.publishDate, info.publisher, info.create_time});

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
    }


}
