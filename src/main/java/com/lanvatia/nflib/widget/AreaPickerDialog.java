package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A drop-down of the places under the user's area at the given level (the city by default); a
 * tap on a place reports its name and code.
 */
public class AreaPickerDialog extends PopupWindow {
    private final Context context;
    private final ListView listView;
    private final List<JSONObject> places = new ArrayList<>();
    private int level = 2;
    private boolean showAll;
    private OnAreaSelectListener listener;

    public interface OnAreaSelectListener {
        void onAreaSelected(String areaname, String areacode);
    }

    public AreaPickerDialog(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                JSONObject place = places.get(position);
                listener.onAreaSelected(place.getString("name"), place.getString("orgAreacode"));
            }
        });
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the list starts with "全部" (the user's area at the level itself).
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean needsInit() {
        return places.isEmpty();
    }

    public boolean isShowingPicker() {
        return isShowing();
    }

    /**
     * Whether places were loaded (and one may have been picked).
     */
    public boolean hasSelection() {
        return !places.isEmpty();
    }

    /**
     * Starts again from the user's area (the given names and code are not kept).
     */
    public void resetArea(String province, String city, String areacode) {
        places.clear();
    }

    public void showAt(View anchor) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", StringUtils.toLevelAreaCode(UserSession.getAreaId(), level));
        HttpHelper.getWithToken(ApiUrls.areaListUrl(), params, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                places.clear();
                List<String> names = new ArrayList<>();
                if (showAll) {
                    JSONObject all = new JSONObject();
                    all.put("name", "全部");
                    all.put("orgAreacode", params.get("areacode"));
                    places.add(all);
                    names.add("全部");
                }
                for (int i = 0; list != null && i < list.size(); i++) {
                    places.add(list.getJSONObject(i));
                    names.add(list.getJSONObject(i).getString("name"));
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
            }
        });
        showAsDropDown(anchor);
    }
}
