package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseFragment;

/**
 * 政策信息: the poverty policies of the site.
 */
public class PolicyInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.loadUrl(ApiUrls.h5BaseUrl + "poverty/policylist.html");
        return webView;
    }

    @Override
    public void onClick(View v) {
    }
}
