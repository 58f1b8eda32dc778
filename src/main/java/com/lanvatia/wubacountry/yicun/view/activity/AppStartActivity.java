/*
 * Splash screen that fades in a start image, then opens the main or login screen and, in the
 * background, caches a cover image URL for each content column. onCreate picks the image, starts a
 * 3000 ms alpha animation, and runs app preload and config setup straight away. When the animation
 * ends, enterApp navigates and finishes the activity. loadColumns then fetches the column list,
 * and loadColumnCover stores each column's first cover under the column alias through
 * AppApplication.putString. A failed cover request stores an empty string instead.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.AppInitializer;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.zone.model.ColumnBean;

import java.util.List;

/**
 * 启动页
 */
public class AppStartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用已在运行时，从桌面再次启动不重复打开启动页
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a launcher MAIN intent on a non-root task is dropped. Any other intent
            // continues and shows the splash as usual.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        View view = View.inflate(this, R.layout.start, null);
        setContentView(view);
        ImageView startImage = view.findViewById(R.id.iv_start);
        if ("android_xiangtan".equals("android_xiangtan")) {
            // The bundled welcome image is shown first, and a stored start-up image replaces it
            // below when one exists.
            startImage.setImageResource(R.mipmap.welcome_ysh);
        }
        // The stored "start_up" value is a JSON array of image URLs and defaults to "[]". An empty
        // array keeps the bundled image, and only the first URL is ever loaded.
        String starUpList = AppApplication.getString("start_up", "[]");
        List<String> startUp = JSONArray.parseArray(starUpList, String.class);
        if (startUp != null && startUp.size() > 0) {
            ImageLoader2.loadImage(this, startUp.get(0), startImage);
        }
        boolean isLogin = AppApplication.isLogin();
        if (!isLogin) {
            // Only logged-out users get the forced non-fullscreen window flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The view fades from 30% to full opacity over 3000 ms. The end listener below does the
        // navigation, so the splash lasts about that long.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(3000);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // enterApp finishes this activity before loadColumns runs. The column callbacks
                // only write preferences, not views, so they still do their work after the screen
                // is gone.
                enterApp();
                loadColumns();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // These run at once, in parallel with the animation. websiteCode is assigned before
        // initConfig, and loadColumns reads it when the animation ends.
        AppInitializer.preload();
        // Falls back to "cunlifx" when no "website" preference is stored.
        ApiUrls.websiteCode = PreferenceHelper.getInstance().getString("website", "cunlifx");
        AppInitializer.initConfig();
    }

    /**
     * 进入页面
     */
    private void enterApp() {
        // A NullPointerException anywhere in navigation is swallowed. finish is then skipped and
        // the splash stays open.
        try {
            boolean isLogin = AppApplication.isLogin();
            if (isLogin) {
                ToastUtil.openMain(AppStartActivity.this);
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);

            } else {
                ToastUtil.openLogin(this);
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
            }

            // Finishing removes the splash, so Back from the next screen does not return here.
            finish();
        } catch (NullPointerException e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent rather
        // than the first one.
        setIntent(intent);
    }

    /**
     * 加载所有栏目
     */
    private void loadColumns() {
        ResumeApi.getColumns(ApiUrls.websiteCode, "setting", new ResultCallback() {
            @Override
            public void onResponse(int errcode, JSONObject result, String msg, int id) {
                if (errcode == 0) {
                    try {
                        // The field is read exactly as "colomns". A missing field or a null parse
                        // result ends up in the catch below, and no covers are requested.
                        String columnsJson = result.getString("colomns");
                        List<ColumnlistBean> beans = JSONArray.parseArray(columnsJson, ColumnlistBean.class);
                        // Sends one cover request per column. Each result is stored independently
                        // under that column's alias.
                        for (ColumnlistBean bean : beans) {
                            loadColumnCover(bean.getId(), bean.getAlias());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取栏目封面
     */
    private void loadColumnCover(String id, final String alias) {
        ResumeApi.getColumnList(AppApplication.getAreaCode(), id, "setting", ApiUrls.websiteCode, new ResultCallback() {
            @Override
            public void onResponse(int errcode, JSONObject result, String msg, int id) {
                if (errcode == 0) {
                    try {
                        String listJson = result.getString("list");
                        List<ColumnBean> beanList = JSONArray.parseArray(listJson, ColumnBean.class);
                        // Only the first list entry's cover is kept. An empty list throws, and the
                        // catch stores "" so the alias always ends up with some value.
                        AppApplication.putString(alias, beanList.get(0).getCoverimg());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppApplication.putString(alias, "");
                    }
                } else {
                    // A non-zero errcode also stores "", the same as a parse failure.
                    AppApplication.putString(alias, "");
                }
            }
        });
    }
}
