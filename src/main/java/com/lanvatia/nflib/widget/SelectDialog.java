package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of a dictionary's entries; the entry tapped is reported and the dialog closes.
 */
public class SelectDialog extends Dialog {

    public interface OnResultSelectListener {
        void onSelect(ResultBean entity);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView titleView;
    private final ListView listView;
    private final List<ResultBean> items = new ArrayList<>();
    private OnResultSelectListener listener;
    private OnLoadMoreListener loadMoreListener;
    private ZiDian dictionary;

    public SelectDialog(Context context, int theme) {
        super(context, theme);
        titleView = new TextView(context);
        titleView.setPadding(30, 30, 30, 30);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelect(items.get(position));
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(listView);
        setContentView(layout);
    }

    public void setData(String title, ZiDian dictionary) {
        titleView.setText(title);
        this.dictionary = dictionary;
        items.clear();
        items.addAll(dictionary.result);
        List<String> names = new ArrayList<>();
        for (ResultBean item : items) {
            names.add(item.name);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnResultSelectListener(OnResultSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Asked for more entries when the list is scrolled to its end.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == items.size() - 1 && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            }
        });
    }

    /**
     * Shows again the entries of the dictionary given to setData (after more were added to it).
     */
    public void refresh() {
        setData(titleView.getText().toString(), dictionary);
    }
}
