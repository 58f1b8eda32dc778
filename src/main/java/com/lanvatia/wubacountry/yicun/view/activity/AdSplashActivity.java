/*
 * Plays a launch advertisement and then moves on to the next screen. The ad is a video when the
 * "imgUrl" extra ends in .mp4 and an image otherwise. Every exit goes through gotoMain: video
 * completion or error, the end of the image fade, the skip button and the back key. gotoMain opens
 * the welcome screen when no user id is stored and the main screen otherwise, then finishes this
 * activity. Tapping the image asks the server for the resource stored under "cache_img_info_id"
 * and opens its URL.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.wubacountry.common.manager.CacheManager;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppInfo;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFVideoView;
import com.lanvatia.wubacountry.R;

import java.io.File;

@Route(path = "/commapp/adsplash")
public class AdSplashActivity extends BaseActivity {
    private ImageView adImageView;
    private String imgUrl;
    private String cacheImgInfoId;
    private NFVideoView videoView;

    private void gotoMain() {
        if (StringUtils.isEmpty(UserSession.getUserId())) {
            startActivity(new Intent(this, AppWelcomeActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The fade transition is applied before finish, so the next screen cross-fades in.
        overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
        finish();
    }

    private void initView() {
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.iv_ad_img).setOnClickListener(this);
        TextView appTextView = findViewById(R.id.tv_app);
        // Shows a fixed app label when APP_SOURCE is "android", otherwise the configured share
        // URL.
        if (AppConfig.APP_SOURCE.equals("android")) {
            appTextView.setText("益村.益社");
        } else {
            appTextView.setText(AppConfig.shareUrl);
        }
        videoView = findViewById(R.id.video_view);
        Jzvd.setVideoImageDisplayType(2);
        Jzvd.SAVE_PROGRESS = false;
        adImageView = findViewById(R.id.iv_ad_img);
        ImageView imageView = findViewById(R.id.iv_app);
        imageView.setImageResource(AppInfo.logoRes);
        imgUrl = getIntent().getStringExtra("imgUrl");
        // Read now so the image click handler can request the resource later; defaults to an empty
        // string.
        cacheImgInfoId = PreferenceHelper.getInstance().getStringPref("cache_img_info_id", "");
        // The file extension alone chooses the player; onDestroy repeats the same check to release
        // the video.
        if (imgUrl.endsWith(".mp4")) {
            adImageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.startButton.setVisibility(View.GONE);
            videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadImage(imgUrl, this, videoView.thumbImageView);
            videoView.setUp(imgUrl, "", 2);
            videoView.setVideoPlayCallBack(new NFVideoView.VideoPlayCallBack() {
                @Override
                public void onComplete() {
                    gotoMain();
                }

                @Override
                public void onError() {
                    // A playback failure clears CacheManager and deletes any file whose path
                    // equals imgUrl, then continues to the next screen.
                    CacheManager.getInstance().clear();
                    deleteCachedFile(imgUrl);
                    gotoMain();
                }
            });

            // Taps on the video surface are disabled; the skip button and the back key still
            // leave.
            videoView.findViewById(R.id.surface_container).setClickable(false);
            videoView.startVideo();
        } else {
            adImageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            showImageAd();
        }
    }

    /**
     * 删除资源文件
     */
    protected void deleteCachedFile(String path) {
        // A null or empty path is ignored and a missing file is skipped. Any exception during
        // deletion is only logged, so callers never see a failure.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads imgUrl with both memory and disk caching turned off, then fades the view from 0.3 to
     * 1.0 opacity over 3000 ms. The end of that fade advances to the next screen, so an image ad
     * lasts about three seconds unless skipped.
     */
    protected void showImageAd() {
        //设置透明度渐变的动画
        //1 设置动画效果,alpha从0.3-1.0
        RequestOptions options =  new RequestOptions().centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();

        Glide.with(this).
                load(imgUrl)
                .apply(options)
                .into(adImageView);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        //2 设置动画执行的时间
        alphaAnimation.setDuration(3000);
        //开始播放动画
        adImageView.startAnimation(alphaAnimation);

        //动画执行的一些监听可以在start和end的时候做一些事情
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                gotoMain();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        gotoMain();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                gotoMain();
                break;
            case R.id.iv_ad_img:
                // Result code 0 with a non-empty "url" opens that URL together with the returned
                // id. Any other code, an empty url or an exception while reading the data leaves
                // the user on this screen.
                NflibApi.getResourceById(cacheImgInfoId, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int requestId) {
                        if (code == 0) {
                            try {
                                String url = data.getString("url");
                                String id = data.getString("id");
                                if (StringUtils.isEmpty(url)) {
                                    return;
                                }
                                QuestionRouter.openUrl(AdSplashActivity.this.mContext, url, id);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the ad covers the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_ad_splash);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Video resources are released only when initView took the video path.
        if (imgUrl.endsWith(".mp4")) {
            Jzvd.releaseAllVideos();
        }
    }
}
