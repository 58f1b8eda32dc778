/*
 * Shows a link as a card with a title and a preview image, and opens the link when the card is
 * tapped. setContent displays given values at once. setURLReload first shows a default title; for
 * http links it then loads the page with jsoup on a new thread to find a title and the first
 * image, and for nw: links it reads the title from the query. Every view update goes through the
 * handler's message 0, which draws from the title, url and imageUrl fields. fetchId is bumped by
 * each update, so a fetch that finishes late discards its results, and onClick routes by
 * substrings of url to app screens, a mini program or a web page.
 */
package com.lanvatia.nflib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UrlUtils;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class URLContainerView extends LinearLayout implements View.OnClickListener {
    /**
     * Prefix that turns on the og:title fallback when a page has no title element.
     */
    public static final String WECHAT_HOST = "https://mp.weixin.qq.com";
    private static final String TAG = URLContainerView.class.getSimpleName();
    private ImageView imageView;
    private TextView titleView;
    /**
     * Starts as an empty string for the contains and startsWith checks in onClick and
     * handleMessage.
     */
    private String url;
    private String title;
    private String imageUrl;
    private RequestOptions requestOptions;
    /**
     * Generation counter bumped by setContent and setURLReload; each fetch remembers the value it
     * started with.
     */
    private int fetchId;

    public URLContainerView(Context context) {
        this(context, null);
    }

    public URLContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URLContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        url = "";
        initView();
    }

    private void fetchTitleAndImage(final String url) {
        // Captures the generation at start; setURLReload has already bumped it before calling
        // here.
        final int id = fetchId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newTitle = null;
                String newImage = null;
                try {
                    // The fetch times out after 5000 ms. On IOException the title and image set by
                    // the caller are shown.
                    Document doc = Jsoup.parse(new URL(url), 5000);
                    // Text of the head's title elements, empty when there are none.
                    String titleStr = doc.head().getElementsByTag("title").text();
                    //针对微信公众号文章title
                    if (TextUtils.isEmpty(titleStr)) {
                        // Only pages under WECHAT_HOST get the fallback, which takes the content
                        // of the first head node whose property is og:title and whose content is
                        // not empty.
                        if (url.startsWith(WECHAT_HOST)) {
                            List<Node> nodes = doc.head().childNodes();
                            for (Node node : nodes) {
                                if (node.attributes().get("property") != null
                                        && node.attributes().get("property").equals("og:title")) {
                                    String content = node.attributes().get("content");
                                    if (!TextUtils.isEmpty(content)) {
                                        newTitle = node.attributes().get("content");
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        newTitle = titleStr;
                    }

                    Elements imgs = doc.getElementsByTag("img");
                    if (imgs != null && imgs.size() > 0) {
                        // abs:src resolves the first img's src against the page URL, giving an
                        // absolute address.
                        newImage = imgs.get(0).attr("abs:src");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String fetchedTitle = newTitle;
                final String fetchedImage = newImage;
                // Posting hands the results to the handler's thread, so the generation check and
                // the field writes happen there rather than on the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results of a fetch superseded by a later update are dropped.
                        if (id != fetchId) {
                            return;
                        }
                        // A null result keeps the value already held, such as the default title
                        // set by setURLReload.
                        if (fetchedTitle != null) {
                            title = fetchedTitle;
                        }
                        if (fetchedImage != null) {
                            imageUrl = fetchedImage;
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_url_container, this, true);
        imageView = findViewById(R.id.img);
        titleView = findViewById(R.id.title_tv);
        findViewById(R.id.container_ll).setOnClickListener(this);
        // Crops images to fill the view, and shows the link icon while loading and on failure.
        requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_link)
                .error(R.mipmap.ic_link);
    }

    /**
     * Only a URL that already carries app_source is rewritten: that parameter is removed and
     * appended again with AppConfig.APP_SOURCE, and any other URL is returned as is.
     */
    private String addAppSource(String url) {
        if (UrlUtils.parse(url).params.containsKey("app_source")) {
            return UrlUtils.appendParam(UrlUtils.removeParam(url, "app_source"), "app_source", AppConfig.APP_SOURCE);
        } else {
            return url;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            titleView.setText(title);
            // With no image, links containing friendslist/details.html show the topic icon and
            // others show the link icon.
            if (TextUtils.isEmpty(imageUrl)) {
                if (url.contains("friendslist/details.html")) {
                    imageView.setImageResource(R.mipmap.ic_default_topic);

                } else {
                    imageView.setImageResource(R.mipmap.ic_link);
                }
            } else {
                // Loading through the application context means the request is not bound to an
                // activity's lifecycle.
                Glide.with(BaseApplication.getInstance()).load(imageUrl).apply(requestOptions).into(imageView);
            }
        }
    };

    public String getImgUrl() {
        // Image URLs longer than 230 characters are reported as null; empty or null values pass
        // through unchanged.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.length() > 230) {
            return null;
        }
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Clears the stored values only; the views keep showing the old card and fetchId is unchanged.
     */
    public void reset() {
        url = "";
        imageUrl = "";
        title = "";
    }

    public boolean isUrlEmpty() {
        return TextUtils.isEmpty(url);
    }

    /**
     * An empty url keeps the previous one, an empty title becomes the default prompt, and img is
     * stored as given, with empty meaning an icon is drawn. Bumping fetchId makes any pending
     * fetch drop its results, and the card redraws at once. Returns this for chaining.
     */
    public URLContainerView setContent(String url, String img, String title) {
        if (!TextUtils.isEmpty(url)) {
            this.url = addAppSource(url);
        }
        if (TextUtils.isEmpty(title)) {
            this.title = "点击查看链接";
        } else {
            this.title = title;
        }
        imageUrl = img;
        fetchId++;
        handler.sendEmptyMessage(0);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_ll) {
            // The "yicun" test runs first, so such URLs never reach the nw:wxapp or web branches.
            // Within it, question lists, answers and friend details open by their query ids, and
            // any other page opens by URL.
            if (url.contains("yicun")) {
                if (url.contains("question_list.html")) {
                    UrlUtils.UrlInfo info = UrlUtils.parse(url);
                    // Tapping a question list URL without a questionid does nothing.
                    if (info.params.containsKey("questionid")) {
                        AppRouter.openQuestionList(info.params.get("questionid"));
                    }
                } else if (url.contains("question_answer.html")) {
                    UrlUtils.UrlInfo info = UrlUtils.parse(url);
                    AppRouter.openAnswer(info.params.get("answerid"));
                } else if (url.contains("friendslist/details.html")) {
                    UrlUtils.UrlInfo info = UrlUtils.parse(url);
                    AppRouter.openFriendDetail(info.params.get("id"));
                } else {
                    AppRouter.openYicunUrl(url, "");
                }
            } else if (url.startsWith("nw:wxapp")) {
                // The appid query value is handed to DensityUtils2.openMiniProgram.
                UrlUtils.UrlInfo uri = UrlUtils.parse(url);
                String appid = uri.params.get("appid");
                DensityUtils2.openMiniProgram(appid);
            } else {
                // Any other URL opens as a web page through IntentNavigator.
                IntentNavigator.openWebUrl(getContext(), url, "");
            }

        }
    }

    /**
     * Empty input is ignored. Otherwise the card is reset to the default title with no image and
     * fetchId is bumped. The stored url gets the app_source rewrite, while the prefix checks and
     * the fetch use the raw value.
     */
    public void setURLReload(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        url = addAppSource(value);
        title = "点击查看链接";
        imageUrl = "";
        fetchId++;
        // This also covers https. The card is not redrawn here, so the old view stays until the
        // fetch posts its result.
        if (value.startsWith("http")) {
            fetchTitleAndImage(value);
        } else if (value.startsWith("nw:")) {
            Map<String, String> params = UrlUtils.parse(value).params;
            // A nw: link takes its title from the title query parameter, or the mini program
            // prompt when that is absent or empty, and redraws at once.
            if (params.containsKey("title")&&!TextUtils.isEmpty(params.get("title"))) {
               title = params.get("title");
            } else {
                title = "点击进入小程序";
            }
            handler.sendEmptyMessage(0);
        } else {
            // For other schemes the fields are already replaced but nothing is redrawn; only a
            // toast is shown.
            ToastUtils.show("请输入正确的url");
        }
    }
}
