/*
 * Shared navigation and data helpers for the address list's fragments. skipFragment reads a Node's
 * isLast, nodeType and detailType to pick the screen that replaces the R.id.id_content container,
 * and pushes that screen on the back stack. getActivityNum and initTitleBar fill the title bar,
 * taking the unread count from MainActivity. syncData rebuilds the local t_node and t_address
 * tables from the given lists and reports its progress to a Handler as it goes.
 */
package com.talrelor.app.addresslist;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Node;

import java.util.ArrayList;

public class CommonFunc {
	/**
	 * An isLast of 0 opens a list screen chosen by nodeType (1, 2 or 3), passing it rowId and
	 * parentName. An isLast of 1 opens a detail screen chosen by detailType. Any other
	 * combination, such as isLast 0 with nodeType 4, adds no fragment, and the commit at the end
	 * then changes nothing.
	 */
	public static void skipFragment(Node item,Addresslist1Fragment mAddresslist1,Addresslist2Fragment mAddresslist2,CommontelFragment mAddresslist3,DetailAdresslistFragment mDaddress,UnitFragment mUnit,Activity act){
		String rowId=item.rowId;
		String parentName=item.name;
		int isLast=item.isLast;
		int nodeType=item.nodeType;
		int detailType=item.detailType;
		int isChild=item.isChild;
		FragmentManager manager=act.getFragmentManager();
		FragmentTransaction transaction=manager.beginTransaction();
		if(isLast==0)
		{
			if(nodeType==1){
				Addresslist1Fragment mAddresslist11=new Addresslist1Fragment();
				Bundle bundle=new Bundle();
				bundle.putString("rowId", rowId);
				bundle.putString("parentName", parentName);
				mAddresslist11.setArguments(bundle);
				transaction.replace(R.id.id_content,mAddresslist11);
				transaction.addToBackStack(null);
			}
			else if(nodeType==2){
				Addresslist2Fragment mAddresslist21=new Addresslist2Fragment();
				Bundle bundle=new Bundle();
				bundle.putString("rowId", rowId);
				bundle.putString("parentName", parentName);
				mAddresslist21.setArguments(bundle);
				transaction.addToBackStack(null);
				transaction.replace(R.id.id_content,mAddresslist21);
				transaction.addToBackStack(null);
			}
			else if(nodeType==3){
				CommontelFragment mAddresslist31=new CommontelFragment();
				Bundle bundle=new Bundle();
				bundle.putString("rowId", rowId);
				bundle.putString("parentName", parentName);
				mAddresslist31.setArguments(bundle);
				transaction.addToBackStack(null);
				transaction.replace(R.id.id_content,mAddresslist31);
				transaction.addToBackStack(null);
			}
		}
		else if(isLast==1)
		{
			// 显示详细信息
			if(detailType==1){
				// 没有信息时就直接提示
				DatabaseHelper dbHelper = new DatabaseHelper(act);
				// For detailType 1 the node must have an Address row. When none is found, an info
				// dialog is shown and no screen is opened.
				Address addr=dbHelper.getOneNodeToAddress(rowId);
				if(addr==null)
					DialogUtil.createNormalDialog(act, android.R.drawable.ic_dialog_info, act.getString(R.string.alertTitle1), act.getString(R.string.alertMessage3), act.getString(R.string.confirm), null).show();
				else
				{
					UnitFragment mUnit1 = new UnitFragment();
					Bundle bundle=new Bundle();
					bundle.putString("rowId", rowId);
					// Only the unit screen receives isChild, and it is stored as a string, so a
					// node's 0 or 1 arrives as "0" or "1".
					bundle.putString("isChild", String.valueOf(isChild));
					bundle.putString("parentName", parentName);
					mUnit1.setArguments(bundle);
					transaction.addToBackStack(null);
					transaction.replace(R.id.id_content, mUnit1);
					transaction.addToBackStack(null);
				}
			}
			else if(detailType==2)
			{
				// The detail screen is given rowId alone, without parentName.
				DetailAdresslistFragment mDaddress1=new DetailAdresslistFragment();
				Bundle bundle=new Bundle();
				bundle.putString("rowId", rowId);
				mDaddress1.setArguments(bundle);
				transaction.addToBackStack(null);
				transaction.replace(R.id.id_content,mDaddress1);	
				transaction.addToBackStack(null);
			}
		}
		// The commit runs on every path, so the dialog case and any unmatched case commit a
		// transaction with no operations.
		transaction.commit();
	}
	
	/**
	 * act is cast to MainActivity, so this works only when the host is that activity. A count of 3
	 * makes tv_ms3 visible with the text "3". A count of 0 or less leaves the badge as the layout
	 * set it.
	 */
	public static void getActivityNum(Activity act,View view){
		
		int nNum=((MainActivity) act).getnNum();
		if(nNum>0)
		{
			TextView tv_ms3=(TextView)view.findViewById(R.id.tv_ms3);
			tv_ms3.setVisibility(View.VISIBLE);
			tv_ms3.setText(String.valueOf(nNum));
		}
		
	}
	/**
	 * Wires the title bar that the newer screens include: the title, back, and the message list
	 * with its unread badge.
	 */
	public static void initTitleBar(final Fragment fragment,View view,CharSequence title){
		((TextView)view.findViewById(R.id.tv_1)).setText(title);
		view.findViewById(R.id.img_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// popBackStackImmediate pops synchronously, returning to whichever screen added
				// this one.
				fragment.getFragmentManager().popBackStackImmediate();
			}
		});
		// The message list replaces the current screen in the same container and is pushed on the
		// back stack, so back returns here.
		view.findViewById(R.id.r_ms1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction transaction=fragment.getFragmentManager().beginTransaction();
				transaction.replace(R.id.id_content, new MessagelistFragment());
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		getActivityNum(fragment.getActivity(),view);
	}
	/**
	 * The steps run in a fixed order: rebuild t_node and report 40; rebuild t_address and report
	 * 50; insert the nodes and report 70; insert the addresses; close. Each progress message has
	 * what 1, arg1 1 and the stage value in arg2, and is delivered on the Handler's thread.
	 */
	public static void syncData(Activity act,String dbname,ArrayList<Node> nodeList,ArrayList<Address> addressesList,Handler mh){
		//清空数据,更新新的数据
		DatabaseHelper dbHelper = new DatabaseHelper(act,dbname);
		SQLiteDatabase db=dbHelper.getReadableDatabase();		
		// Dropping and recreating the table discards every existing row, so afterwards the tables
		// hold only the rows from the given lists.
		db.execSQL("drop table t_node;");
		String sql="create table  t_node(row_id INTEGER primary key autoincrement,name varchar(200),remark text,parent_id int,router varchar(400), is_last tinyint,is_child tinyint,image varchar(255), node_type int,detail_type int ,is_delete tinyint);";
		db.execSQL(sql);
		mh.obtainMessage(1,1,40).sendToTarget();
		db.execSQL("drop table t_address;");
		sql="create table t_address(row_id INTEGER primary key autoincrement,name varchar(200),sex tinyint,telephone varchar(50),mobile varchar(50),address text,fax varchar(50),code varchar(20),url varchar(255),postcode varchar(6),jobtitle varchar(50),node_id int,root_id int,is_bind tinyint,longitude varchar(30),latitude varchar(30),is_delete tinyint);";
		db.execSQL(sql);
		mh.obtainMessage(1,1,50).sendToTarget();
		// 字段值作为参数绑定
		for(Node nd:nodeList){
			sql="insert into t_node (`row_id`,`name`,`remark`,`parent_id`,`router`,`is_last`,`is_child`,`node_type`,`detail_type`,`image`,`is_delete`) values ";
			sql+="(?,?,?,?,?,?,?,?,?,?,?)";
			// row_id is bound as given, so local ids match the synced ids. The int fields go
			// through String.valueOf; text fields are bound as they are, so a null is SQL NULL.
			db.execSQL(sql,new Object[]{nd.rowId,nd.name,nd.remarker,String.valueOf(nd.parent_id),nd.router,String.valueOf(nd.isLast),String.valueOf(nd.isChild),String.valueOf(nd.nodeType),
					String.valueOf(nd.detailType),nd.image,String.valueOf(nd.isDelete)});
		}
		mh.obtainMessage(1,1,70).sendToTarget();
		for(Address ad:addressesList){
			sql="insert into t_address(`row_id`,`name`,`sex`,`telephone`,`mobile`,`address`,`fax`,`code`,`url`,`postcode`,`jobtitle`,`node_id`,`root_id`,`is_bind`,`longitude`,`latitude`,`is_delete`) values";
			sql+="(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Unlike the node insert, sex is bound as it is, while the int ids go through
			// String.valueOf. The model's website field fills the url column.
			db.execSQL(sql,new Object[]{ad.rowId,ad.name,ad.sex,ad.telephone,ad.mobile,ad.address,ad.fax,ad.code,ad.website,
					ad.postcode,ad.jobtitle,String.valueOf(ad.node_id),String.valueOf(ad.root_id),String.valueOf(ad.is_bind),ad.longitude,ad.latitude,String.valueOf(ad.is_delete)});
		}
		db.close();
	}
}
