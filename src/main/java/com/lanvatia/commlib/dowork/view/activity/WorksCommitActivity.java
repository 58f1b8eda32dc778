/*
 * Displays application instructions in a WebView. onCreate reads the "url" extra and sets up the
 * header with a back icon. It then renders the extra as an HTML document through
 * loadDataWithBaseURL instead of fetching it as an address. JavaScript is enabled, the loading
 * dialog is dismissed whenever a page finishes, and any download the page starts is handed to the
 * system as an ACTION_VIEW Intent.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

/*
 * 功   能：办事大厅的办事说明界面
 */

public class WorksCommitActivity extends BaseActivity implements View.OnClickListener {
    private String url;
    private HeaderView headerView;//标题头部
    private WebView webView;
    private FrameLayout bottomLayout;

    private void initHeader() {
        headerView.setTitle("申请说明");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        bottomLayout = findViewById(R.id.flayout_recommend_bottom);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_commit);
        // Despite its key, this string is used as page markup: it is passed below as the data
        // argument, as UTF-8 text/html with a null base URL.
        url = getIntent().getStringExtra("url");
        initView();
        initHeader();
        // Taps on the bottom layout reach onClick, which acts only on the header's left view, so
        // those taps change nothing.
        bottomLayout.setOnClickListener(this);
        webView = findViewById(R.id.wb_link);
        headerView = findViewById(R.id.header);
        //头部设置
        initHeader();
        webView.setDownloadListener(new ViewDownloadListener());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the BaseActivity loading dialog after each page load finishes, including
                // pages reached by following links inside the WebView.
                dismissLoadingDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the superclass result leaves link handling to the WebView's default
                // behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private class ViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download address is opened with ACTION_VIEW, so another installed app handles
            // the file instead of this WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }



}
