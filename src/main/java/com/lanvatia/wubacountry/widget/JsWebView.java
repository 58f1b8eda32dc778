package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lanvatia.nflib.widget.ProgressWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page with a bridge its scripts call (under the name given), put into the container; the
 * page's title and links go to the client, its start and finish to the listener.
 */
public class JsWebView {

    public interface WebViewListener {
        void onReceivedTitle(String title, String url);

        void onPageStarted2(String url);

        void onPageFinished2(String title, String url);

        boolean shouldOverrideUrl(WebView view, String url);
    }

    private final ProgressWebView webView;
    private WebViewListener listener;

    public JsWebView(Activity activity, FrameLayout container, Object bridge, String name, final ProgressWebView.WebViewListener client) {
        webView = new ProgressWebView(activity);
        webView.addJavascriptInterface(bridge, name);
        container.addView(webView);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public void onPageStarted(String url) {
                if (listener != null) listener.onPageStarted2(url);
            }

            @Override
            public void onReceivedTitle(String title, String url) {
                client.onReceivedTitle(title, url);
            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return client.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageFinished(String title, String url) {
                if (listener != null) listener.onPageFinished2(title, url);
            }
        });
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void destroy() {
        webView.destroy();
    }
}
