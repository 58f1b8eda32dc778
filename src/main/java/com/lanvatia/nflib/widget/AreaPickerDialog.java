package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the places under the user's county (with "全部" first unless told not to); the
 * place picked is reported by its name and code.
 */
public class AreaPickerDialog extends Dialog {
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private boolean showAll = true;
    private OnAreaSelectListener listener;

    public interface OnAreaSelectListener {
        void onAreaSelected(String area, String code);
    }

    public AreaPickerDialog(Context context) {
        super(context);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onAreaSelected(names.get(position), codes.get(position));
                }
            }
        });
        setContentView(listView);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean needsInit() {
        return names.isEmpty();
    }

    /**
     * Loads the places under the county given (the user's when empty).
     */
    public void initArea(String province, String city, String county) {
        final String parent = StringUtils.isEmpty(county) ? StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 3) : county;
        NflibApi.getAreaList(parent, "1", "100", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray areas = data == null ? null : data.getJSONArray("list");
                names.clear();
                codes.clear();
                if (showAll) {
                    names.add("全部");
                    codes.add(parent);
                }
                for (int i = 0; code == 0 && areas != null && i < areas.size(); i++) {
                    names.add(areas.getJSONObject(i).getString("name"));
                    codes.add(areas.getJSONObject(i).getString("orgAreacode"));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the places just below the view given.
     */
    public void showBelow(View anchor) {
        Window window = getWindow();
        if (window != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            window.setGravity(Gravity.TOP);
            window.getAttributes().y = location[1] + anchor.getHeight();
        }
        show();
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }
}
