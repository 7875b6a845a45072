/*
 * Renders the detail card for one node of the address tree and routes its actions. initData loads
 * the node's address through DatabaseHelper and fills the read-only fields. It then attaches
 * handlers that dial, browse, or push a new fragment into id_content. The map and sub-unit screens
 * go on the back stack, so Back returns to this card, and onCreateView rebuilds it from the same
 * arguments.
 */
package com.talrelor.app.addresslist;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrelor.app.addresslist.database.DatabaseHelper;
import com.talrelor.app.addresslist.dialog.DialogUtil;
import com.talrelor.app.addresslist.model.Address;

/**
 * A unit's card: the first address linked to the node in "rowId", titled with "parentName". The
 * telephone dials, the website opens a chooser and the map icon opens MapFragment. When "isChild"
 * is "1" a button lists the sub-units.
 */
public class UnitFragment extends Fragment {
    private View view;
    private String rowId;
    private String isChild;
    private String parentName;
    /**
     * Kept in a field because the map click reads its coordinates later.
     */
    Address addr;
    /**
     * Fields so the click handlers can read the text currently shown.
     */
    TextView tv_telephone, tv_website;
    /**
     * Holds the last alert; each tap on an empty field creates a new dialog.
     */
    Dialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_unit, container, false);
        // CommonFunc.skipFragment passes all three as Strings.
        rowId = getArguments().getString("rowId");
        isChild = getArguments().getString("isChild");
        parentName = getArguments().getString("parentName");
        initData();
        return view;
    }

    public void initData() {
        CommonFunc.initTitleBar(this, view, parentName);

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // A matching address is expected, because every field below dereferences addr.
        addr = dbHelper.getOneNodeToAddress(rowId);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(addr.name);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText(addr.address);
        TextView tv_postcode = (TextView) view.findViewById(R.id.tv_postcode);
        tv_postcode.setText(addr.postcode);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_code.setText(addr.code);
        TextView tv_fax = (TextView) view.findViewById(R.id.tv_fax);
        tv_fax.setText(addr.fax);

        tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
        tv_telephone.setText(addr.telephone);
        tv_telephone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The handler reads the displayed text, so it dials what the card shows. A blank
                // or whitespace-only number shows alertMessage4 instead.
                String telephone = tv_telephone.getText().toString();
                if (telephone == null || "".equals(telephone.trim())) {
                    dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info,
                            getString(R.string.alertTitle1), getString(R.string.alertMessage4), getString(R.string.confirm), null);
                    dialog.show();
                } else {
                    // ACTION_CALL places the call directly, without the dialer's confirmation
                    // step, and requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                    startActivity(intent);
                }
            }
        });

        tv_website = (TextView) view.findViewById(R.id.tv_website);
        tv_website.setText(addr.website);
        tv_website.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String website = tv_website.getText().toString();
                // The same blank test as the telephone, but it shows alertMessage5.
                if (website == null || "".equals(website.trim())) {
                    dialog = DialogUtil.createNormalDialog(getActivity(), android.R.drawable.ic_dialog_info,
                            getString(R.string.alertTitle1), getString(R.string.alertMessage5), getString(R.string.confirm), null);
                    dialog.show();
                } else {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(website));
                    // createChooser wraps the view intent, so the system asks which app should
                    // open it.
                    it = Intent.createChooser(it, null);
                    startActivity(it);
                }
            }
        });

        ImageView img_3 = (ImageView) view.findViewById(R.id.img_3);
        img_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fragmentMger = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentMger.beginTransaction();
                MapFragment mapFragment = new MapFragment();
                Bundle bundle = new Bundle();
                // The coordinate strings pass to MapFragment unchanged, and it builds its URL from
                // them.
                bundle.putString("longitude", addr.longitude);
                bundle.putString("latitude", addr.latitude);
                mapFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.id_content, mapFragment);
                // The back stack entry lets Back return to this card rather than leave the tab.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        Button btn_child = (Button) view.findViewById(R.id.btn_child);
        // Any value other than "1", including a missing argument, leaves the button with its
        // layout visibility and no listener.
        if ("1".equals(isChild)) {
            btn_child.setVisibility(View.VISIBLE);
            btn_child.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FragmentManager fragmentMger = getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentMger.beginTransaction();
                    CommontelFragment commontelFragment = new CommontelFragment();
                    Bundle bundle = new Bundle();
                    // Passes this node's rowId and name so the next screen can list the sub-units
                    // under the same title.
                    bundle.putString("rowId", rowId);
                    bundle.putString("parentName", parentName);
                    commontelFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.id_content, commontelFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

    }
}
