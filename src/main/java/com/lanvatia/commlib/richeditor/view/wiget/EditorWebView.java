package com.lanvatia.commlib.richeditor.view.wiget;

import android.content.Context;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The preview page of an article: a web view that tells its listener when a page has loaded.
 */
public class EditorWebView extends WebView {

    public EditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setWebViewClientListner(final WebViewListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url, view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onReceivedTitle(title);
            }
        });
    }

    public interface WebViewListener {
        void onPageFinished(String url, String title);

        void onReceivedTitle(String title);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
