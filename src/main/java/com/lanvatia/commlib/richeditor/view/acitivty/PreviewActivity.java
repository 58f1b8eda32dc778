/*
 * Shows the composed article in a local HTML page, and on the header's done button uploads images
 * that are not yet online before publishing through NflibApi.publishCms. Once the asset page
 * finishes loading, the article HTML is handed to its myFunction as an escaped JavaScript string.
 * Uploads run on a three-thread pool as UploadImageTask objects, whose UploadImageCallback appends
 * to lists shared with this activity. Whichever step brings the online URL count up to the total
 * URL count calls submitContent. A successful publish posts success and refresh events and closes
 * the screen.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.view.wiget.EditorWebView;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreviewActivity extends BaseActivity implements EditorWebView.WebViewListener {
    private EditorWebView webView;
    private static final String PREVIEW_URL = "file:///android_asset/preview.html";
    /**
     * Package-visible because UploadImageCallback reads coverUrl from it. It comes from the
     * "contenBean" extra and must be present, since later steps dereference it without a check.
     */
    EContenBean contentBean;
    /**
     * Shut down in onDestroy, but tasks already submitted still run after the shutdown.
     */
    ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initView();
    }

    private void initView() {
        contentBean = getIntent().getParcelableExtra("contenBean");
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle("预览");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("完成");
        webView = findViewById(R.id.wv);
        webView.setWebViewClientListner(this);
        webView.loadUrl(PREVIEW_URL);
    }

    @Override
    public void onPageFinished(String url, String title) {
        // The content sits inside single quotes in a javascript: URL, hence the escaping. This
        // runs only after the page has loaded, so the page's script is in place.
        String html = "javascript:myFunction(" + "'" + toJsString(contentBean.content) + "'" + ");";
        webView.loadUrl(html);
    }

    /**
     * Escapes a value for a single-quoted JavaScript string, and null gives an empty string. For
     * example, a'b%c becomes a\'b\x25c.
     */
    private static String toJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // A javascript: URL may be percent-decoded before it runs, which would turn a %
                // followed by two hex digits into another character.
                case '%':
                    sb.append("\\x25");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            uploadImagesAndPublish();
        }
    }

    private void uploadImagesAndPublish() {
        // With no contents nothing happens at all, not even the loading dialog, so a cover alone
        // is never published from here.
        if (null != contentBean.contents && contentBean.contents.size() > 0) {
            int localImgs = contentBean.contents.size();
            showLoading(R.string.text_putting);
            final ArrayList<String> pathKeys = new ArrayList<>();
            final ArrayList<String> onlineUrls = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<EContent> images = new ArrayList<>();
            for (int i = 0; i < localImgs; i++) {
                EContent image = contentBean.contents.get(i);
                String imageUrl = image.getUrl();
                if (!StringUtils.isEmpty(imageUrl)) {
                    urls.add(imageUrl);
                    images.add(image);
                }
            }
            // The cover is added only when it is not already an image URL, so it is uploaded at
            // most once. When added, it sits at index images.size().
            if (!StringUtils.isEmpty(contentBean.coverUrl) && !urls.contains(contentBean.coverUrl)) {
                urls.add(contentBean.coverUrl);
            }
            // Reached only when every item has an empty URL and there is no cover, so the article
            // is published with no path keys.
            if (urls.size() == 0) {
                submitContent(pathKeys);
            } else {
                int size = urls.size();
                for (int i = 0; i < size; i++) {
                    // With exactly one collected URL and a cover set, index 0 also uses the
                    // temporary cover entry, whether that URL came from an image or from the
                    // cover.
                    EContent image;
                    // The index equal to images.size() is the appended cover, so it has no EContent
                    // and a temporary one is built for it.
                    if ((size > images.size() && i == images.size()) || (size == 1 && !StringUtils.isEmpty(contentBean.coverUrl))) {
                        //模拟封面图
                        image = new EContent();
                        image.setUrl(contentBean.coverUrl);
                    } else {
                        image = images.get(i);
                    }
                    String imageUrl = image.getUrl();
                    if (!StringUtils.isEmpty(imageUrl)) {
                        // Images already online count toward the total at once. With three URLs of
                        // which two are online, the count stops at 2 here, and the one upload's
                        // callback brings it to 3 and submits. Only the cover adds a path key.
                        if (!StringUtils.isEmpty(image.getOnlineUrl())) {
                            if (imageUrl.equals(contentBean.coverUrl)) {
                                pathKeys.add(image.getPathKey());
                            }
                            onlineUrls.add(image.getOnlineUrl());
                            if (onlineUrls.size() == urls.size())
                                submitContent(pathKeys);
                        } else {
                            executor.execute(new UploadImageTask(this, imageUrl, onlineUrls, pathKeys, image, urls));
                        }
                    }
                }
            }
        }
    }

    /**
     * Package-visible so the upload callback can call it when the last image is online.
     */
    final void submitContent(ArrayList<String> pathKeys) {
        String cmsOperator = contentBean.author;
        if (StringUtils.isEmpty(contentBean.author)) {
            cmsOperator = UserSession.getUsername();
        }
        String channelAlias = contentBean.channelalias;
        String columnalias = contentBean.columnalias;
        String region = contentBean.region;
        String type = contentBean.infoType;
        // Unless cmstype is "2", the two named channels take the user's area id. Every other
        // channel needs a home-town code, and without one the user is sent to the HomeTown page
        // and nothing is published.
        if (!"2".equals(contentBean.cmstype)) {
            if ("dangwugongkai".equals(contentBean.channelalias) || "liangxueyizuo".equals(contentBean.channelalias)) {
                region = UserSession.getAreaId();
            } else {
                if (StringUtils.isEmpty(UserSession.getHomeTownCode())) {
                    dismissLoadingDialog();
                    AppRouter.openPage(mContext, "HomeTown", "选择家乡", false);
                    return;
                }
            }

            // An empty bean region is then replaced by the home-town code, even for the two named
            // channels. The global area code below is the last fallback.
            if (StringUtils.isEmpty(contentBean.region)) {
                region = UserSession.getHomeTownCode();
            }
        }
        if (StringUtils.isEmpty(region)) {
            region = UserSession.getGlobalAreaCode();
        }
        StringBuilder content = new StringBuilder();
        // The body is the HTML of every content item, joined in list order.
        for (EContent eContent : contentBean.contents) {
            content.append(eContent.getHtml(false));
        }
        NflibApi.publishCms("", contentBean.title, content.toString(), "", pathKeys, type, region, channelAlias, columnalias, UserSession.getUserId(), cmsOperator, contentBean.cmstype, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    // EditorActivity finishes on ReleaseSucEvent, so the editor closes too after a
                    // successful publish.
                    EventBusUtils.post(new ReleseSucEvent(channelAlias));
                    EventBusUtils.post(new ReleaseSucEvent());
                    EventBusUtils.post(new RefreshEvent());
                    if ("2".equals(contentBean.cmstype)) {
                        Intent intent = new Intent(mContext, NewsReleaseSucActivity.class);
                        intent.putExtra("contenBean", contentBean);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.put_suc));
                    }
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
}
