package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.wubacountry.poverty.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of business of the yellow pages (商家类型, with 全部 first) as a drop-down; the one
 * tapped is reported by its name and id ("-1" for all).
 */
public class TypePopup extends PopupWindow {

    public interface OnTypeSelectedListener {
        void onTypeSelected(String type, String typeCode);
    }

    private final ListView listView;
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();
    private OnTypeSelectedListener listener;

    public TypePopup(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onTypeSelected(names.get(position), codes.get(position));
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /**
     * Loads the kinds again, so the list shows the server's current ones.
     */
    public void hideList() {
        NflibApi.getDictionary("xzs_lifeservice_categories", new ResultCallback(true) {
            @Override
            public void onResult(int code, JSONObject result, String msg, int id) {
                if (code != 0) {
                    return;
                }
                names.clear();
                codes.clear();
                names.add("全部");
                codes.add("-1");
                for (ZiDian.ResultBean bean : result.toJavaObject(ZiDian.class).result) {
                    names.add(bean.name);
                    codes.add(String.valueOf(bean.id));
                }
                listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }
}
