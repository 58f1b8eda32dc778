/*
 * Entry screen behind the '/comm/sentiments' route that offers three categories. Each category
 * opens either the current user's own records or a general list. initHeader reads the optional
 * title and the isRecord flag from the launching intent during onCreate, before any click can
 * arrive. onClick branches on that flag for each category.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 功能：民情工作室
 */
@Route(path = "/comm/sentiments")
public class SentimentsStudioActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headView;
    private View dangdaibiaoView;
    private View rendaView;
    private View zhengxieView;
    /**
     * Set from the 'isRecord' extra, which defaults to false. When true, each category opens the
     * user's suggestion record; when false, it opens the sentiment list.
     */
    private boolean isRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sentiments_studio);
        initHeader();
        dangdaibiaoView = findViewById(R.id.view_dangdaibiao);
        rendaView = findViewById(R.id.view_rendadaibiao);
        zhengxieView = findViewById(R.id.view_zhengxieweiyuan);
        dangdaibiaoView.setOnClickListener(this);
        rendaView.setOnClickListener(this);
        zhengxieView.setOnClickListener(this);
    }


    private void initHeader() {
        headView = findViewById(R.id.head);
        headView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default heading.
        if(StringUtils.isEmpty(title)) {
            headView.setTitle("民情工作室");
        }else {
            headView.setTitle(title);
        }
        headView.setClickListener(this);
        isRecord = getIntent().getBooleanExtra("isRecord", false);
    }

    @Override
    public void onClick(View view) {
        // The header's left button closes the screen. In record mode each category passes its own
        // type key, the session nickname and user id, and the title 我的记录. Otherwise it passes its
        // list index: 1, 2 or 3.
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.view_dangdaibiao) {
            if (isRecord) {
                AppRouter.openSuggestionRecord(UserSession.getNickname(), "dangdaibiaominqing", UserSession.getUserId(), "我的记录");
            } else {
                AppRouter.openSentimentList(1);
            }
        } else if (id == R.id.view_rendadaibiao) {
            if (isRecord) {
                AppRouter.openSuggestionRecord(UserSession.getNickname(), "rendadaibiaominqing", UserSession.getUserId(), "我的记录");
            } else {
                AppRouter.openSentimentList(2);
            }
        } else if (id == R.id.view_zhengxieweiyuan) {
            if (isRecord) {
                AppRouter.openSuggestionRecord(UserSession.getNickname(), "zhexieweiyuanminqing", UserSession.getUserId(), "我的记录");
            } else {
                AppRouter.openSentimentList(3);
            }
        }
    }
}
