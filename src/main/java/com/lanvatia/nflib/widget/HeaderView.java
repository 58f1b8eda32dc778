package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * Title bar of a screen: a left (back) item, a title and a right item, whose clicks report the ids
 * txt_header_left and txt_header_right (and img_close for the close item).
 */
public class HeaderView extends RelativeLayout {
    private TextView leftView;
    private TextView titleView;
    public TextView rightView;
    /**
     * Close item of web screens (id img_close), hidden until a screen shows it.
     */
    public ImageView closeIcon;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nf_header_view, this, true);
        leftView = findViewById(R.id.txt_header_left);
        titleView = findViewById(R.id.txt_header_title);
        rightView = findViewById(R.id.txt_header_right);
        closeIcon = findViewById(R.id.img_close);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The middle of the bar, holding the title; a screen may put its own title views there.
     */
    public LinearLayout getCenterContainerView() {
        return findViewById(R.id.ll_header_center);
    }

    public void setTitleRightIcon(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setLeftIcon(int resId) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightIcon(int resId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightSecondText(String text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public String getRightSecondText() {
        return rightView.getText().toString();
    }

    public void setTvRightText(String text) {
        setRightSecondText(text);
    }

    public void setTvRightTextcolor(int color) {
        rightView.setTextColor(color);
    }

    public void setTvRightTextLayoutBg(int resId) {
        rightView.setBackgroundResource(resId);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * One listener for both items; it tells them apart by the view id.
     */
    public void setClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
        rightView.setOnClickListener(listener);
        closeIcon.setOnClickListener(listener);
    }

    public void setHeaderClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setOnHeaderClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    /**
     * Whether the right item takes taps.
     */
    public void setRightSelect(boolean select) {
        rightView.setEnabled(select);
    }

    /**
     * Hides the right item and clears its text and icon.
     */
    public void resetRight() {
        rightView.setText("");
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightView.setVisibility(GONE);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Shows tabs with the given labels in place of the title; a tapped tab is reported by index.
     */
    public void setTabs(String[] labels, final OnTabClickListener listener) {
        android.widget.LinearLayout tabs = findViewById(R.id.ll_header_tabs);
        if (tabs == null) {
            tabs = new android.widget.LinearLayout(getContext());
            tabs.setId(R.id.ll_header_tabs);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_HORIZONTAL);
            addView(tabs, params);
        }
        tabs.removeAllViews();
        titleView.setVisibility(labels == null || labels.length == 0 ? VISIBLE : GONE);
        for (int i = 0; labels != null && i < labels.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(labels[i]);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabClick(index);
                }
            });
            tabs.addView(tab, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Right text with an icon after it (e.g. a month with a drop-down arrow).
     */
    public void setRightTextWithIcon(String text, int iconRes) {
        rightView.setText(text);
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        rightView.setVisibility(VISIBLE);
    }
}
