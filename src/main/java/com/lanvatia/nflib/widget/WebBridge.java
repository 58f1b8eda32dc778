package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * Puts a ProgressWebView into a screen's container, with the page's JS bridge object under the given
 * name, and passes on loading, history and file-picking results to it.
 */
public class WebBridge {
    private final AliasWebView webView;

    /**
     * Implemented by the screen that hosts the page.
     */
    public interface Callback {
    }

    /**
     * The web view, with the alias of the page's right-hand action (share, toReport...).
     */
    public static class AliasWebView extends ProgressWebView {
        private String alias = "";

        public AliasWebView(android.content.Context context) {
            super(context);
        }

        public String getAlias() {
            return alias == null ? "" : alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }

    public WebBridge(Activity activity, ViewGroup container, Object jsBridge, String jsName, Callback callback) {
        webView = new AliasWebView(activity);
        webView.addJavascriptInterface(jsBridge, jsName);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewListener(ProgressWebView.WebViewListener listener) {
        webView.setNFWebViewClientListner(listener);
    }

    public AliasWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Leaves the page shown for the one before it (the page asked to be dropped from the history).
     */
    public void popHistory() {
        webView.goBack();
    }

    public void refresh() {
        webView.reload();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }
}
