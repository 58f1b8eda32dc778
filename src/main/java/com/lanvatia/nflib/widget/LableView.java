package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of category labels, one selected; a tap selects the label and reports its position.
 */
public class LableView extends HorizontalScrollView {
    private final LinearLayout container;
    private final List<TextView> labels = new ArrayList<>();
    private OnLableClickListener lableClickListener;
    private int selected = -1;

    public interface OnLableClickListener {
        void onLableClick(int lastPosition, boolean isSelected, int position);
    }

    public LableView(Context context) {
        this(context, null);
    }

    public LableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setLableClickListener(OnLableClickListener listener) {
        this.lableClickListener = listener;
    }

    /**
     * Shows one label per entry; the first is selected.
     */
    public void setData(List<ResultBean> list) {
        container.removeAllViews();
        labels.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(list.get(i).name);
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(selected, position, true, true);
                }
            });
            container.addView(label);
            labels.add(label);
        }
        select(selected, 0, true, false);
    }

    public boolean isEmpty() {
        return labels.isEmpty();
    }

    /**
     * Shows the label at position as the selected one (notify: the listener is told).
     */
    public void updateState(int size, int position, boolean showAll, boolean notify) {
        select(selected, position, true, notify);
    }

    /**
     * Selects the label at position; notify tells the listener.
     */
    public void select(int lastPosition, int position, boolean isSelected, boolean notify) {
        if (position < 0 || position >= labels.size()) {
            return;
        }
        selected = position;
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setSelected(i == position);
            labels.get(i).setTextColor(getResources().getColor(i == position ? R.color.nf_orange : R.color.black59));
        }
        if (notify && lableClickListener != null) {
            lableClickListener.onLableClick(lastPosition, isSelected, position);
        }
    }
}
