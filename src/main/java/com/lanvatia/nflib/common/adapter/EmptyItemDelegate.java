/*
 * Delegate for rows whose item reports isEmpty(), showing an empty layout with optional custom
 * text.
 */
package com.lanvatia.nflib.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.StringUtils;

public class EmptyItemDelegate<T extends EmptyCheckable> implements ItemDelegate<T> {
    private String emptyText;

    @Override
    public void convert(BaseViewHolder holder, T item, int position) {
        View view = holder.getItemView();
        view.setVisibility(View.VISIBLE);
        TextView textView = holder.getView(R.id.empty_text);
        // Without custom text, the text already set in the layout's empty_text view is kept.
        if (!StringUtils.isEmpty(emptyText))
            textView.setText(emptyText);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean matches(T item, int position) {
        // Claims only items whose isEmpty() is true, leaving all other items to other delegates.
        return item.isEmpty();
    }


    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Defaults to empty_layout; any replacement layout must contain an R.id.empty_text TextView.
     */
    int layoutId = R.layout.empty_layout;

    public EmptyItemDelegate(int layoutId) {
        this.layoutId = layoutId;
    }

    public EmptyItemDelegate() {
    }
}
