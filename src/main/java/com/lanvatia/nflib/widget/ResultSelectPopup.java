package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices shown below a view; the listener gets the one picked.
 */
public class ResultSelectPopup extends PopupWindow {
    private final ListView listView;
    private List<ResultBean> results = new ArrayList<>();
    private OnResultSelectListener listener;

    public interface OnResultSelectListener {
        void onResultSelected(ResultBean result);
    }

    public ResultSelectPopup(Context context) {
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) getContentView();
        listView.setBackgroundColor(0xFFFFFFFF);
        setBackgroundDrawable(new ColorDrawable(0));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onResultSelected(results.get(position));
            }
        });
    }

    public void setData(List<ResultBean> results) {
        this.results = results;
        List<String> names = new ArrayList<>();
        for (ResultBean result : results) {
            names.add(result.name);
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnResultSelectListener(OnResultSelectListener listener) {
        this.listener = listener;
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }
}
