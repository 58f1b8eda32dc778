package com.lanvatia.poverty.ui.popup;

import android.content.Context;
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
import com.lanvatia.poverty.model.InVillageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the poor villages a helper may stay in (我驻的村).
 */
public class InVillagePopup extends PopupWindow {

    public interface OnInVillageSelectListener {
        void onSelect(InVillageBean bean);
    }

    private final Context context;
    private final ListView listView;
    private final List<InVillageBean> villages = new ArrayList<>();
    private OnInVillageSelectListener listener;

    public InVillagePopup(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSelect(villages.get(position));
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public boolean isDataEmpty() {
        return villages.isEmpty();
    }

    public void loadData() {
        PovertyApi.getVillageList("", "", "1", "50", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                villages.clear();
                List<String> names = new ArrayList<>();
                for (int i = 0; list != null && i < list.size(); i++) {
                    InVillageBean village = list.getJSONObject(i).toJavaObject(InVillageBean.class);
                    villages.add(village);
                    names.add(village.name);
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    public void setOnSelectListener(OnInVillageSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
