/*
 * Shows the launch splash and then routes the user onward. onCreate drops a duplicate launcher
 * instance, goes full screen, shows a start image (a downloaded splash or a bundled village or
 * community picture) and fades it in. The animation's start reports the splash as shown, and its
 * end calls goNext. goNext sends a first launch to the guide; otherwise it opens the splash link
 * if one is set, or else main or login depending on whether a user id is stored.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanvatia.commlib.splash.model.SplashManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.AppInitializer;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;

/**
 * 启动app
 */
public class StartAppActivity extends BaseActivity {

    private static final String TAG = StartAppActivity.class.getSimpleName();


    private void goNext() {
        if (!PreferenceHelper.isFirstStart()) {

            // A splash link URL takes priority over the normal login or main screen.
            if (TextUtils.isEmpty(SplashManager.getInstance().getLinkUrl())) {
                if (StringUtils.isEmpty(UserSession.getUserId())) {//未登录
                    AppRouter.openLogin();
                } else {//已登录
                    AppRouter.openMain();
                }
            } else {
                AppRouter.openLink(SplashManager.getInstance().getLinkUrl());
            }
            overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
            finish();
        } else {//首次启动
            // The first-start flag is cleared before the guide opens, so only the first launch is
            // sent there.
            PreferenceHelper.setFirstStart(false);
            AppRouter.openGuide();
            overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app already has a task and the launcher icon starts this activity again, it
        // just finishes, so the splash does not run on top of the existing task.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start);


        ImageView iv_start = findViewById(R.id.iv_start);
        loadStartImage(iv_start);
        // The start image is chosen from whatever SplashManager already holds; refresh runs
        // afterwards.
        SplashManager.getInstance().refresh();
        // 动画效果
        AlphaAnimation aa = new AlphaAnimation(0.8f, 1.0f);
        aa.setDuration(500);
        iv_start.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                goNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                SplashManager.getInstance().onShow();
            }
        });

        AppInitializer.preload();
        AppInitializer.initConfig();
    }

    private void loadStartImage(ImageView imageView){
        boolean isVillage = UserSession.isVillageUser();
        // Village users get the "start_up" image key and others get "qidongtu"; with no URL for
        // that key, the bundled picture for the same user type is shown.
        String key = isVillage?"start_up":"qidongtu";
        String url = SplashManager.getInstance().getImageUrl(key);
        if(TextUtils.isEmpty(url)){
            if(isVillage){
                imageView.setImageResource(R.mipmap.welcome_village);
            }else{
                imageView.setImageResource(R.mipmap.welcome_community);
            }

        }else{
            ImageLoader2.loadImage(this,url,imageView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest intent.
        setIntent(intent);
    }
}
