/*
 * Shows the screen after a news item is published, with buttons to publish again, go back to the
 * main page, or view the user's own releases. Publishing again copies the channel alias, author
 * and region from the "contenBean" extra into a fresh bean. It then sets the page type and cms
 * type "2", opens the release editor and closes this page.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 功能：新闻发布成功页
 */

public class NewsReleaseSucActivity extends BaseActivity {

    /**
     * 设置标题头
     */
    private void setupHeader() {
        HeaderView mHeaderView = findViewById(R.id.headview);
        mHeaderView.setTitle("发布");
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setClickListener(this);
        // All three buttons route to this activity's onClick, along with the header clicks.
        findViewById(R.id.btn_release).setOnClickListener(this);
        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.btn_my_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_my_release) {
            // 无操作
        } else if (id == R.id.btn_back_main) {
            AppRouter.backToMain();
        } else if (id == R.id.btn_release) {
            EContenBean contenBean = getIntent().getParcelableExtra("contenBean");
            // A fresh bean means only channel, author and region carry over; every other field
            // starts empty.
            EContenBean contenBean1 = new EContenBean();
            contenBean1.channelalias = contenBean.channelalias;
            contenBean1.author = contenBean.author;
            contenBean1.region = contenBean.region;
            contenBean1.infoType = AppConfig.pageType;
            contenBean1.cmstype = "2";
            NewsListOpener.openRelease(mContext, contenBean1);
            // Finishing here keeps this page out of the back stack once the editor opens.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_release_suc);
        setupHeader();
    }
}
