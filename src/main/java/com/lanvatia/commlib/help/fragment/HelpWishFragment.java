/*
 * Hosts a web page inside the web_container layout, using a WebBridge paired with a WishWebBridge.
 * The page is the wish URL from ApiUrls, built with the current user id. The fragment also acts as
 * the WebBridge's view listener. Links that ApiUrls.isSitePage accepts stay in the web view, and
 * every other link is opened through AppApplication.openBrowser. The other callbacks have no body.
 */
package com.lanvatia.commlib.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatia.wubacountry.app.AppApplication;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.WebBridge;

public class HelpWishFragment extends BaseFragment implements BundleCallback, ProgressWebView.WebViewListener {

    public WebBridge webView;
    private static final String TAG = HelpWishFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_help_wish, container, false);
        initWebView(view);
        return view;
    }

    protected void initWebView(View view) {
        WishWebBridge wishWebBridge = new WishWebBridge(mActivity, this);
        FrameLayout webContainer = view.findViewById(R.id.web_container);
        // The bridge is built with the string "native" and a null last argument. WishWebBridge
        // gets this fragment as its BundleCallback.
        webView = new WebBridge(mActivity, webContainer, wishWebBridge, "native", null);
        // The listener is set before loadUrl, so shouldOverrideUrl applies from the first
        // navigation.
        webView.setViewListener(this);
        // Only the current user id is supplied; the first two parameters are null.
        webView.loadUrl(ApiUrls.getWishUrl(null, null, UserSession.getUserId()));
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBundleResult(Bundle result, int requestCode) {

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returning false lets the web view load the URL itself. Returning true after opening the
        // browser tells the web view the URL has been handled.
        if (ApiUrls.isSitePage(url)) {
            return false;
        }
        AppApplication.openBrowser(getActivity(), url);
        return true;
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onReceivedTitle(String method, String params) {

    }
}
