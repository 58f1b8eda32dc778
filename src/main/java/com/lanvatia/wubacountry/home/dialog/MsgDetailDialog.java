/*
 * Shows a message in a dialog whose title, body and background come from the fragment arguments.
 * onCreateView inflates the layout and hands it to bindViews to fill, and tapping the close image
 * dismisses the dialog.
 */
package com.lanvatia.wubacountry.home.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanvatia.wubacountry.R;

/**
 * 消息详情dialog
 */
public class MsgDetailDialog extends DialogFragment implements android.view.View.OnClickListener {
    public static final int COLOR_RED = 1;//红色背景
    public static final int COLOR_BLUE = 2;//蓝色背景

    public MsgDetailDialog() {
        // Applied in the constructor so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
    }


    protected void bindViews(View view) {

        TextView titleTv = view.findViewById(R.id.title_tv);
        // Without arguments the layout keeps its own text and background, and the close listener
        // is not attached.
        if (getArguments() == null) {//没有参数时不绑定内容
            return;
        }
        // An empty or missing title leaves the layout's default title text.
        if (!TextUtils.isEmpty(getArguments().getString("title"))) {
            titleTv.setText(getArguments().getString("title"));
        }
        TextView contentTv = view.findViewById(R.id.content_tv);
        if (!TextUtils.isEmpty(getArguments().getString("content"))) {
            // The six leading spaces indent the first line of the body.
            contentTv.setText("      " + getArguments().getString("content"));
        }
        //根据颜色参数设置背景
        if (getArguments().getInt("color", COLOR_RED) == COLOR_RED) {
            // This branch is reached when color is missing or equals COLOR_RED. Any other value,
            // not only COLOR_BLUE, gets the blue background.
            view.findViewById(R.id.content_ll).setBackgroundResource(R.mipmap.ic_msg_bg_red);
        } else {
            view.findViewById(R.id.content_ll).setBackgroundResource(R.mipmap.ic_msg_bg_blue);
        }
        view.findViewById(R.id.close_img).setOnClickListener(this);
    }


    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.close_img:
                this.dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_msg_detail, container, false);
        bindViews(view);

        return view;
    }
}
