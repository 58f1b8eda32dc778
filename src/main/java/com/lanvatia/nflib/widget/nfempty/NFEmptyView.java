package com.lanvatia.nflib.widget.nfempty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for a list that has nothing to show: 0 no data, 1 load failed (tap to retry),
 * 2 nothing yet with a prompt and a button to add something, 3 loading. A tap reports the shown
 * type to the listener.
 */
public class NFEmptyView extends LinearLayout {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_LOADING = 3;

    private final TextView textView;
    private final Button button;
    private String addText = "暂无数据";
    private String emptyText = "暂无数据";
    private int type = TYPE_EMPTY;
    private OnEmptyClickListener listener;

    public interface OnEmptyClickListener {
        void onEmptyClick(int type);
    }

    public NFEmptyView(Context context) {
        this(context, null);
    }

    public NFEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        textView = new TextView(context);
        addView(textView);
        button = new Button(context);
        button.setVisibility(GONE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClick(type);
            }
        });
        addView(button);
        setEmptyType(TYPE_EMPTY);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClick(type);
            }
        });
    }

    public void setEmptyType(int type) {
        this.type = type;
        textView.setText(type == TYPE_ERROR ? "加载失败，点击重试" : type == TYPE_LOADING ? "加载中..." : type == TYPE_ADD ? addText : emptyText);
        button.setVisibility(type == TYPE_ADD && button.getText().length() > 0 ? VISIBLE : GONE);
    }

    /**
     * The text shown when there is no data (type 0).
     */
    public void setEmprtyText(String text) {
        emptyText = text;
        setEmptyType(type);
    }

    public void setEmptyAddText(String text) {
        addText = text;
    }

    public void setButtonText(String text) {
        button.setText(text);
        setEmptyType(type);
    }

    public void setEmptyOnclickListner(OnEmptyClickListener listener) {
        this.listener = listener;
    }
}
