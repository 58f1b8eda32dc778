/*
 * Lets the user pick between the village and community home-page styles and stores the choice. The
 * current value is read from preferences under "APPVIEW_KEY", defaulting to the village style,
 * into selectedAppView. Taps on the two cards change that value, and updateAppViewSelection
 * renders it by highlighting and scaling one card. Saving writes the value back to preferences and
 * to AppApplication.appViewKey, closes this screen and opens the main screen so it picks up the
 * new style.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.model.YC_Constants;

public class SelectAppViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds either YC_Constants.APPVIEW_VILLAGE or APPVIEW_COMMUNITY; an empty value is rendered
     * as village.
     */
    private String selectedAppView;

    private RelativeLayout rlCommunity;
    private RelativeLayout rlVillage;
    private TextView tvCommunity;
    private TextView tvVillage;
    private FrameLayout flVillage;
    private FrameLayout flCommunity;
    private ImageView ivCommunity;
    private Button btnSave;

    private void initView() {
        btnSave = findViewById(R.id.btn_save);
        flVillage = findViewById(R.id.fl_village);
        tvVillage = findViewById(R.id.tv_village);
        rlVillage = findViewById(R.id.rl_village);
        ivCommunity = findViewById(R.id.iv_community);
        flCommunity = findViewById(R.id.fl_community);
        tvCommunity = findViewById(R.id.tv_community);
        rlCommunity = findViewById(R.id.rl_community);
        rlCommunity.setOnClickListener(this);
        rlVillage.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Must be loaded before updateAppViewSelection, which reads it to decide which card starts
        // highlighted.
        selectedAppView = PreferenceHelper.getInstance().getStringPref("APPVIEW_KEY", YC_Constants.APPVIEW_VILLAGE);
        updateAppViewSelection();
    }

    public void updateAppViewSelection() {
        // An empty value falls into the village branch, so a blank stored preference still shows
        // the village card as selected.
        if (StringUtils.isEmpty(selectedAppView) || YC_Constants.APPVIEW_VILLAGE.equals(selectedAppView)) {
            flVillage.setBackgroundResource(R.drawable.shape_imageview_select);
            flCommunity.setBackgroundResource(R.drawable.shape_imageview_normal);
            tvVillage.setTextColor(mContext.getResources().getColor(R.color.nf_orange));
            tvCommunity.setTextColor(mContext.getResources().getColor(R.color.black59));
            AnimatorSet animatorSet = new AnimatorSet();
            // The chosen frame grows from 1.0 to 1.5 while the other shrinks from 1.5 back to 1.0,
            // all four running together for 650 ms with an overshoot; this also runs on first
            // display, so the unselected card visibly settles to normal size.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(flVillage, "scaleX", 1.0f, 1.5f),
                    ObjectAnimator.ofFloat(flVillage, "scaleY", 1.0f, 1.5f),
                    ObjectAnimator.ofFloat(flCommunity, "scaleX", 1.5f, 1.0f),
                    ObjectAnimator.ofFloat(flCommunity, "scaleY", 1.5f, 1.0f)
            );
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.setDuration(650);
            animatorSet.start();
        } else {
            flVillage.setBackgroundResource(R.drawable.shape_imageview_normal);
            flCommunity.setBackgroundResource(R.drawable.shape_imageview_select);
            tvVillage.setTextColor(mContext.getResources().getColor(R.color.black59));
            tvCommunity.setTextColor(mContext.getResources().getColor(R.color.nf_orange));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(flCommunity, "scaleX", 1.0f, 1.5f),
                    ObjectAnimator.ofFloat(flCommunity, "scaleY", 1.0f, 1.5f),
                    ObjectAnimator.ofFloat(flVillage, "scaleX", 1.5f, 1.0f),
                    ObjectAnimator.ofFloat(flVillage, "scaleY", 1.5f, 1.0f)
            );
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.setDuration(650);
            animatorSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Falls back to the style the application is already using, so an empty selection
                // keeps the current style instead of overwriting it.
                if (StringUtils.isEmpty(selectedAppView)) {
                    selectedAppView = AppApplication.appViewKey;
                }
                PreferenceHelper.getInstance().putStringPref("APPVIEW_KEY", selectedAppView);
                AppApplication.appViewKey = selectedAppView;
                finish();
                // Main is opened after this screen finishes so that it is built with the new style
                // held in AppApplication.appViewKey.
                AppRouter.openMain();
                break;
            case R.id.rl_community:
                // Tapping the card that is already selected returns early, so the scale animation
                // does not replay from 1.0 and the selection is left unchanged.
                if (selectedAppView.equals(YC_Constants.APPVIEW_COMMUNITY)) {
                    return;
                }
                selectedAppView = YC_Constants.APPVIEW_COMMUNITY;
                updateAppViewSelection();
                break;
            case R.id.rl_village:
                if (selectedAppView.equals(YC_Constants.APPVIEW_VILLAGE)) {
                    return;
                }
                selectedAppView = YC_Constants.APPVIEW_VILLAGE;
                updateAppViewSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_mainview);
        initHead(R.id.head_view, "选择首页样式");
        initView();
    }
}
