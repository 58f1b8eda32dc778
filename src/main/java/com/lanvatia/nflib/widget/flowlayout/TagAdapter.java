package com.lanvatia.nflib.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a TagFlowLayout one view per item of its list.
 */
public abstract class TagAdapter<T> {
    protected final List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.data = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The layout rebuilds its tag views from the list.
     */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
