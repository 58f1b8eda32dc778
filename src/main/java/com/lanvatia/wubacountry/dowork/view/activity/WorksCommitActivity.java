/*
 * Shows application instructions in a plain WebView under a header titled 申请说明, whose back icon
 * closes the screen. The intent extra named url is passed to loadDataWithBaseURL as the HTML
 * content itself, so it is rendered rather than fetched, with JavaScript enabled. The bottom
 * layout and the header both route clicks to onClick. File downloads started by the page are
 * handed to the system as a view intent.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;

public class WorksCommitActivity extends BaseActivity implements View.OnClickListener{

    private Activity activity;

    private HeaderView headerView;

    private WebView webView;
    private LoadingDialog loadingDialog;
    private String url;

    private FrameLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_commit);
        activity = this;
        // This extra is used as markup text by loadDataWithBaseURL below, not as an address to
        // load.
        url=getIntent().getStringExtra("url");
        loadingDialog = new LoadingDialog(activity);
        findViews();
        initHeader();
        // The bottom layout shares onClick with the header, but onClick reacts only to the
        // header's left text view.
        bottomLayout.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.wb_link);
        headerView = (HeaderView)findViewById(R.id.header);
        initHeader();
        webView.setDownloadListener(new DownloadHandler());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, the WebView treats the content as coming from about:blank when
        // resolving relative links.
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageFinished(WebView view,String url){
                // Every finished page load dismisses the loading dialog.
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    private void findViews(){
        headerView = (HeaderView)findViewById(R.id.header);
        bottomLayout =(FrameLayout)findViewById(R.id.flayout_recommend_bottom);
    }

    private void initHeader(){
        headerView.setTitle("申请说明");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_header_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Turns any download into an ACTION_VIEW intent for the download URL, leaving the system to
     * choose the app that opens it. User agent, content disposition, MIME type and length are not
     * used.
     */
    private class DownloadHandler implements DownloadListener{
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }

}
