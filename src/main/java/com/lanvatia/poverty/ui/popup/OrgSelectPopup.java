package com.lanvatia.poverty.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the help units of an area.
 */
public class OrgSelectPopup extends PopupWindow {

    public interface OnOrgSelectedListener {
        void onOrgSelected(PoorStatisticList org);
    }

    private final Activity activity;
    private final ListView listView;
    private final List<PoorStatisticList> orgs = new ArrayList<>();
    private OnOrgSelectedListener listener;

    public OrgSelectPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onOrgSelected(orgs.get(position));
                }
            }
        });
    }

    public boolean isOrgListEmpty() {
        return orgs.isEmpty();
    }

    public void setOnOrgSelectedListener(OnOrgSelectedListener listener) {
        this.listener = listener;
    }

    public void loadOrgList(String areaCode, String year) {
        PovertyApi.getStatisticList("org", areaCode, "", year, 1, 100, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                orgs.clear();
                List<String> names = new ArrayList<>();
                for (int i = 0; list != null && i < list.size(); i++) {
                    PoorStatisticList org = list.getJSONObject(i).toJavaObject(PoorStatisticList.class);
                    orgs.add(org);
                    names.add(org.orgName);
                }
                listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }
}
