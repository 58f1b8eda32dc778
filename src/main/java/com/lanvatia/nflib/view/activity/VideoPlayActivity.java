/*
 * Full-screen video player built on the Jzvd-based NFVideoView. It takes the video URL, cover
 * image, circle id, type and a share model from intent extras. onCreate sets up the window and
 * loads the cover. A local file then gets a frame taken from the video as its cover, while a
 * network URL is routed through the application's proxy before playback starts. The unproxied
 * address stays in videoUrl and drives the download and long-press actions; onLongClick opens a
 * three-option sheet, and every player is released when the activity pauses.
 */
package com.lanvatia.nflib.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONObject;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFVideoView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class VideoPlayActivity extends BaseActivity implements View.OnLongClickListener {
    private static final String logTag = "VideoPlayActivity";
    private static final String seekPositionKey = "SEEK_POSITION_KEY";
    private String videoUrl;
    private String imageUrl;

    private NFVideoView videoPlayer;
    TextView downloadView;
    private int position;

    /**
     * Sent to NflibApi.joinCircle as a string; stays 0 unless the intent carries a "type" int
     * extra.
     */
    private int type = 0;

    /**
     * Set from the "circleId" extra; if the extra is absent it stays null and is passed as null to
     * the favourite request.
     */
    private String circleId;
    /**
     * Null unless the intent has a serializable "videoShareModel" extra; shareVideo does nothing
     * while it is null.
     */
    private VideoShareModel videoShareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_play);

        // These are static Jzvd flags, so they apply to every Jzvd player in the process, not only
        // this one.
        Jzvd.TOOL_BAR_EXIST = false;
        Jzvd.SAVE_PROGRESS = false;
        // On API 19 and 20 only a translucent status bar flag is set. From API 21 content is laid
        // out behind a transparent status bar, so the video can fill the whole screen.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        videoPlayer = findViewById(R.id.videoplayer);
        downloadView = findViewById(R.id.tv_down);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadVideo();
            }
        });
        videoUrl = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("img");
        // url is replaced for network videos below, while videoUrl keeps the original value used
        // for downloading and naming the file.
        String url = videoUrl;
        String title = getIntent().getStringExtra("content");
        // The "img" cover is requested in both cases; for local files it is then replaced by a
        // frame taken from the video.
        ImageLoader2.loadImage(imageUrl, mContext, videoPlayer.thumbImageView);
        if (!StringUtils.isNetUrl(videoUrl)) {
            // 本地视频：不提供下载，取首帧作为封面
            downloadView.setVisibility(View.GONE);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                retriever.setDataSource(videoUrl);
                // If setDataSource or frame extraction throws, bitmap stays null and loadBitmap
                // receives that null.
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release(); // declares IOException from API 29 on
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            ImageLoader2.loadBitmap(bitmap, mContext, videoPlayer.thumbImageView);
        } else {
            url = BaseApplication.getInstance().getProxyUrl(videoUrl);
        }
        videoPlayer.setUp(url, "", 0);

        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Extras are read before playback starts and are used only by the long-press actions.
        readIntentExtras();
        videoPlayer.startVideo();
    }

    /**
     * Uses the original videoUrl, never the proxied address. An existing file with the same name
     * only has its path shown, and no network request is made. Otherwise a loading dialog is
     * shown, and both callbacks dismiss it after showing either the exception message or the saved
     * path.
     */
    private void downloadVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        String videoName = getFileName(videoUrl);
        // The same directory and name are given to FileCallBack, so the existence check and the
        // download target refer to one path.
        File file = new File(CacheCleaner.getDownloadDir() + videoName);
        if (file.exists()) {
            ToastUtils.show("\u6587\u4ef6\u5df2\u4fdd\u5b58\u81f3:" + file.getAbsolutePath());
            return;
        }
        showLoading();
        VideoUploader.downloadFile(videoUrl, new FileCallBack(CacheCleaner.getDownloadDir(), videoName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(e.getMessage());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(File file, int id) {
                ToastUtils.show("\u6587\u4ef6\u5df2\u4fdd\u5b58\u81f3:" + file.getAbsolutePath());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/clip.mp4" gives "clip.mp4". With no '/',
     * lastIndexOf gives -1 and the whole string is returned; any query string stays in the result.
     */
    public static String getFileName(String pathandname) {
        return pathandname.substring(pathandname.lastIndexOf("/") + 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause ");
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true the player has handled the press itself and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public boolean onLongClick(View view) {
        // The event is recorded before the empty-url check, so it fires even when no menu is
        // shown.
        Analytics.onEvent("video_long_click");
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        BottomDialog dialog = BottomDialog.newInstance("\u8bf7\u9009\u62e9", new String[]{"\u4e0b\u8f7d", "\u5206\u4eab", "\u6536\u85cf"});
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // Indices follow the option array above: 0 download, 1 share, 2 favourite.
                switch (position) {
                    case 0:
                        downloadVideo();
                        break;
                    case 1:
                        shareVideo();
                        break;
                    case 2:
                        addFavorite();
                }
            }
        });
        // Returns false even after showing the menu, so the long click is reported as not
        // consumed.
        return false;
    }

    private void addFavorite() {
        NflibApi.joinCircle(type + "", UserSession.getUserId(), circleId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                // Code 0 shows a fixed success toast; any other code shows the server's msg.
                if (code == 0) {
                    ToastUtils.show("\u6536\u85cf\u6210\u529f");
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void shareVideo() {
        if (null == videoShareModel) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(mContext, videoShareModel.getImgUrl(), videoShareModel.getUrl(), videoShareModel.getTitle(), videoShareModel.getContent());
        shareDialog.show();
    }

    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        type = getIntent().getIntExtra("type", 0);
        // Each extra is assigned only when present, so earlier values are not overwritten with
        // null.
        if (getIntent().getStringExtra("circleId") != null) {
            circleId = getIntent().getStringExtra("circleId");
        }
        if (getIntent().getSerializableExtra("videoShareModel") != null) {
            videoShareModel = (VideoShareModel) getIntent().getSerializableExtra("videoShareModel");
        }
    }
}
