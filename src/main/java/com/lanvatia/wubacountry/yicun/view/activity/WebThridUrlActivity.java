package com.lanvatia.wubacountry.yicun.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.widget.ProgressWebView;

/**
 * 第三方链接页面
 */
public class WebThridUrlActivity extends BaseActivity {
    private String url,title;
    private FrameLayout webContainer;
    private ProgressWebView webView;
    private HeaderView header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_thirdlink);
        header=(HeaderView) findViewById(R.id.header);
        try {
            url = getIntent().getStringExtra("url");
            title=getIntent().getStringExtra("title");
        } catch (NullPointerException e) {
        }
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        webView = new ProgressWebView(this);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public void onPageStarted2(String urll) {
                if (urll.startsWith("http")||urll.startsWith("www.")) {
                    header.setTitle("加载中");
                }else {
                    header.setTitle("文字");
                }
            }

            @Override
            public void onPageFinished2(String url, String title) {
                if (!StringUtils.isEmpty(url)){
                    header.setTitle(url);
                }
            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Returning false keeps every link inside this web view.
                return false;
            }
        });
        webContainer.addView(webView);
        initView();
    }

    private void initView() {
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        // The header's left button steps back through web history and closes the activity only
        // when there is no history left.
        header.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_header_left:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });
        // Text that is not an address becomes page content; for example, "<p>hi</p>" is rendered
        // with about:blank as its base URL and utf-8 encoding.
        if (url.startsWith("http")||url.startsWith("www.")){
            webView.loadUrl(url);
        }else {
            webView.loadDataWithBaseURL("about:blank", url, "text/html", "utf-8", null);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // A current URL containing empty_html finishes the activity; otherwise back steps
            // through history before closing.
            if (webView.getUrl() != null && webView.getUrl().contains("empty_html")){
                finish();
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        finish();
    }
}
