package com.lanvatia.wubacountry.village.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.wubacountry.village.view.activity.IssueStateActivity;

/**
 * 议题内容: the issue's page (arguments url, id); an issue others seconded may not be deleted.
 */
public class IssueContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        try {
            MenuApi.getIssueDetail(getArguments().getString("id"), new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject data, String msg, int id) {
                    if (code == 0 && getActivity() instanceof IssueStateActivity) {
                        ((IssueStateActivity) getActivity()).deletable = data.getJSONObject("issue").getIntValue("secondednum") == 0;
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
        }
        return webView;
    }
}
