/*
 * Builds a WebView that sets up storage, caching, geolocation and media settings when it is
 * constructed. Each single-argument load is tagged with version headers, and a failed page is
 * replaced by a local placeholder page with a reload panel on top. setupWebView installs a
 * WebViewClient whose error, start and finish callbacks share the reloadView and failedUrl fields
 * with the reload buttons. It also installs a ProgressChromeClient that passes load progress to
 * the progress helper when one was created. Scroll changes are sorted into top, middle or bottom
 * and passed, along with page-finished events, to the ScrollChangeListener registered through
 * setOnCustomScroolChangeListener.
 */
package com.lanvatia.wubacountry.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ProgressWebViewRefresh extends WebView {
    /**
     * Created only by the boolean constructor when progress is true and null otherwise, so every
     * use checks for null first.
     */
    private ProgressBarController progressHelper;
    /**
     * Stays false for the XML constructor, so views inflated from a layout get no progress bar.
     */
    private boolean progressEnabled;
    ScrollChangeListener scrollListener;
    /**
     * Panel laid over the page after a load error; keeping it in a field lets onPageStarted remove
     * it when a later web load begins.
     */
    View reloadView;
    /**
     * Last URL that failed, not counting the placeholder page; the reload button loads it again.
     */
    String failedUrl;

    public ProgressWebViewRefresh(Context context, boolean progress) {
        super(context);
        // Assigned before setupWebView because that method reads it to decide whether to build the
        // bar.
        this.progressEnabled = progress;
        setupWebView(context);
    }

    public ProgressWebViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    public void onProgressStart() {
        if (progressHelper != null) {
            progressHelper.show();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Every single-argument load goes through here and carries these headers, including the
        // loads made by the error handler and the reload button; the two-argument overload is then
        // called directly.
        Map<String, String> extHeaders = new HashMap<>();
        extHeaders.put("source", "android");
        extHeaders.put("app_source", "android_xiangtan");
        extHeaders.put("v", com.lanvatia.nflib.base.AppVersion.getVersion());
        extHeaders.put("h5v", com.lanvatia.nflib.base.AppVersion.getH5Version());
        loadUrl(url, extHeaders);
    }

    private void setupWebView(final Context context) {
        if (progressEnabled) {
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            // The bar is 3 dp tall, converted to pixels, and pinned to the top-left corner through
            // absolute layout params.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 3.0F), 0, 0));
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.web_progress_bg));
            progressHelper = new ProgressBarController(progressBar);
            addView(progressBar);
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        //设置UA
        webSettings.setUserAgentString("");
        //开启DOM存储功能
        webSettings.setDomStorageEnabled(true);
        //开启数据库存储功能
        webSettings.setDatabaseEnabled(true);
        // One private app directory backs both the geolocation database path and the web database
        // path.
        String dbPath = AppApplication.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
        //设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);
        webSettings.setDatabasePath(dbPath);
        //设置应用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(AppApplication.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 5 * 1024 * 1024 = 5,242,880 bytes, which is 5 MB.
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // 设置缓存模式，离线时加载缓存
        webSettings.setJavaScriptEnabled(true);
        // The network type is read only once, here, so the cache mode reflects connectivity at
        // construction time; 0 (no network, per the note in the error handler) makes the view
        // prefer cached content.
        if (NetworkUtils.getNetworkType() != 0) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //不禁用网络图片
        webSettings.setBlockNetworkImage(false);
        //加载混合模式
        //5.0以上允许加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        //优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不禁止网络图像
        webSettings.setBlockNetworkImage(false);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 加载图片
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        this.setWebChromeClient(new ProgressChromeClient());
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Leaving the placeholder's own URL out of failedUrl means a failure of the
                // placeholder page cannot overwrite the address the reload button retries.
                if (!failingUrl.contains("empty_html")) {
                    failedUrl = failingUrl;
                }
                // The placeholder is a file URL with no "http" in it, so its onPageStarted leaves
                // the reload panel in place.
                loadUrl("file:///android_asset/empty_html.html");
                int netWorkState = NetworkUtils.getNetworkType();
                // A new panel is inflated on each error and stored in reloadView, so onPageStarted
                // can find it and remove it.
                reloadView = View.inflate(context, R.layout.web_empty_layout, null);
                Button reload = reloadView.findViewById(R.id.bt_reload);
                reloadView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 10));
                reloadView.setBackgroundColor(getResources().getColor(R.color.white));
                //网络状态：0：没有网络 ,1：wifi ,其他：移动网络
                if (netWorkState == 0) {
                    //没有网络
                    ToastUtils.show(context, "没有网络连接");
                    // With no network, the button opens the system wireless settings instead of
                    // retrying.
                    reload.setText("没有网络,前去查看！");
                    reload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    });
                    addView(reloadView);
                } else {
                    // Any connected type other than 1 (wifi) counts as mobile data and only shows
                    // a notice; the button then retries failedUrl.
                    if (netWorkState != 1) {
                        ToastUtils.show(context, "正在使用3G/4G网络");
                    }
                    reload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Goes through the overridden loadUrl, so the retry carries the same
                            // headers.
                            loadUrl(failedUrl);
                        }
                    });
                    addView(reloadView);
                }
            }

            //开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (view != null) {
                    onProgressStart();
                }
                // Only URLs containing "http" clear the panel, so it stays up over the file
                // placeholder until a real page starts loading.
                if (url.contains("http")) {
                    if (reloadView != null) {
                        removeView(reloadView);
                        reloadView = null;
                    }
                }
            }

            //在页面加载结束时调用。我们可以关闭loading条，切换程序动作
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page-finished events also go to the scroll listener, so a single registered
                // listener receives both kinds of event.
                if (null != scrollListener) {
                    scrollListener.onPageFinished();
                }
            }
        });

        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        // Bottom means the scaled content height equals view height plus scroll offset, within 1
        // px. Example: content 1000 at scale 2.0 gives 2000; height 800 with scrollY 1200 also
        // gives 2000, so the difference is 0 and bottom fires. Bottom is tested before top, so a
        // page that exactly fills the view at scrollY 0 reports bottom.
        if ((Math.abs((getContentHeight() * getScale() - (getHeight() + getScrollY()))) < 1)) {
            scrollListener.onScrollBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onScrollTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrollMiddle(l, t, oldl, oldt);
        }
    }

    /**
     * 自定义滚动监听
     *
     * @param scrollListener
     */
    public void setOnCustomScroolChangeListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollChangeListener {
        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollMiddle(int l, int t, int oldl, int oldt);

        void onPageFinished();
    }

    /**
     * Inner (non-static) class, so it can reach progressHelper and getContext of the enclosing
     * view.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressHelper != null) {
                progressHelper.setProgress(newProgress);
                // A restart at 0 shows the bar again, as onProgressStart does when a page starts.
                if (newProgress == 0) {
                    progressHelper.show();
                }
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Every outcome, including cancelling the dialog, answers the callback; the third
            // argument false means the decision is not retained.
            new AlertDialog.Builder(getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        /**
         * This override and the ones after it defer to WebChromeClient, keeping the default
         * handling for JS dialogs, permission requests and file choosers.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
