package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
    private TextView rightView;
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
}
