/*
 * Header bar with a centre address label and one switchable right-side control: the search box
 * with its go button, a second address label, or a share icon. Each show method makes its own
 * control visible and hides the other two, and hideControls hides all three. Both address labels
 * hold the session address or a region prompt. Clicking either label opens the region picker for
 * the activity given to setActivity. The go button starts the map preview screen, and the share
 * icon opens a share dialog.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PreViewMapActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 带logo的头部
 */

public class LogoHeadrView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout searchLayout, goLayout;
    private TextView rightAddressText, centerAddressText;
    private ImageView shareImage;
    /**
     * Null until setActivity is called; it is the activity passed to the region picker on address
     * clicks.
     */
    private BaseActivity activity;

    public LogoHeadrView(Context context) {
        this(context, null);
    }

    public LogoHeadrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Inflating with this as parent attaches the layout as children, which lets the
        // findViewById calls below find its views.
        inflate(getContext(), R.layout.view_head, this);
        searchLayout = findViewById(R.id.search_ll);
        rightAddressText = findViewById(R.id.right_address_tv);
        rightAddressText.setOnClickListener(this);
        shareImage = findViewById(R.id.share_img);
        shareImage.setOnClickListener(this);
        centerAddressText = findViewById(R.id.center_address_tv);
        centerAddressText.setOnClickListener(this);
        goLayout = findViewById(R.id.go_ll);
        goLayout.setOnClickListener(this);
        // Both labels are filled only here and in later explicit refreshAreaText calls; a session
        // address that changes afterwards is not picked up on its own.
        refreshAreaText();
    }

    /**
     * 隐藏搜索、右侧地址和分享控件
     */
    public void hideControls() {
        // Search and go are hidden together, but only when search is visible; if search alone is
        // already hidden, go keeps its state.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            goLayout.setVisibility(View.GONE);
        }
        if (rightAddressText.getVisibility() == View.VISIBLE) {
            rightAddressText.setVisibility(GONE);
        }
        if (shareImage.getVisibility() == View.VISIBLE) {
            shareImage.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新地址信息
     */
    public void refreshAreaText() {
        // TextUtils.isEmpty treats null and "" alike, so either case shows the prompt.
        if (!TextUtils.isEmpty(UserSession.getAddress())) {
            centerAddressText.setText(UserSession.getAddress());
            rightAddressText.setText(UserSession.getAddress());
        } else {
            centerAddressText.setText("请选择地区");
            rightAddressText.setText("请选择地区");
        }
    }

    /**
     * 显示地址信息
     */
    public void showRightAddress() {
        rightAddressText.setVisibility(View.VISIBLE);
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            goLayout.setVisibility(View.GONE);
        }
        if (shareImage.getVisibility() == View.VISIBLE) {
            shareImage.setVisibility(View.GONE);
        }
    }

    public void showSearch() {
        searchLayout.setVisibility(View.VISIBLE);
        goLayout.setVisibility(View.VISIBLE);
        if (rightAddressText.getVisibility() == View.VISIBLE) {
            rightAddressText.setVisibility(GONE);
        }
        if (shareImage.getVisibility() == View.VISIBLE) {
            shareImage.setVisibility(View.GONE);
        }
    }

    public void showShare() {
        shareImage.setVisibility(View.VISIBLE);
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            goLayout.setVisibility(View.GONE);
        }
        if (rightAddressText.getVisibility() == View.VISIBLE) {
            rightAddressText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.center_address_tv || v.getId() == R.id.right_address_tv) {
            MobclickAgent.onEvent(v.getContext(), "index_area");
            AppRouter.openSelectArea(activity, "SelectArea", "选择地区", false, 1, 5, "0");
        } else if (v.getId() == R.id.go_ll) {
            Intent intent = new Intent(getContext(), PreViewMapActivity.class);
            // The start goes through the application context rather than an activity, and Android
            // requires NEW_TASK for that.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } else if (v.getId() == R.id.share_img) {
            // The dialog gets an empty string as its image argument, the configured share URL, and
            // fixed title and description texts.
            String shareUrl = AppConfig.getShareUrl();
            new ShareDialog(getContext(), "", shareUrl, "益村问答-连接七亿农民的问答平台", "这里聚集了各路民间高手，不管你遇到了什么问题，都有热心的乡邻为您解答！").show();
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
