/*
 * Shows the channel dictionary so the user can choose columns of interest, marking those already
 * stored as selected. onCreate builds the header and list, then initPresenter creates the
 * presenter and asks it for the channel dictionary. The presenter reports back through
 * onDictLoaded, while the top news and news list callbacks do nothing here. On stop, a preference
 * flag signals whether the columns changed; if it is set, a ColumnsChangeEvent is posted and the
 * flag is reset.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.topnews.contract.NewsColumnsContract;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.topnews.presenter.NewsColumnsPresenter;
import com.lanvatia.commlib.newsfeed.view.adapter.NewsColumnsAdapter;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择栏目
 */
public class NewsColumnsSettingActivity extends BaseActivity implements NewsColumnsContract.NewsColumnsView {

    ListView listView;
    NewsColumnsAdapter adapter;

    /**
     * Each entry is a whole dictionary, and onDictLoaded appends one per callback.
     */
    List<ZiDian> columnList = new ArrayList<>();

    NewsColumnsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_columns_setting);
        initView();
        initData();
    }

    private void initData() {
        initPresenter();

    }

    private void initView() {
        // The header's right icon opens the reading record screen.
        initHead(R.id.headerview, "选择您感兴趣的内容", R.mipmap.icon_news_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListOpener.openNewsRecord(mContext);
            }
        });
        listView = findViewById(R.id.listview);
        adapter = new NewsColumnsAdapter(mContext, columnList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onTopNewsLoaded(TopNews topNews) {

    }

    @Override
    public void showNews(NewsList newsList) {

    }

    @Override
    public void onDictLoaded(ZiDian ziDian) {
        for (ResultBean bean : ziDian.result) {
            // Lookup is by the id as a string. Only true is ever set here, so ids that are not
            // stored keep their existing isSelect value.
            boolean isSelect = NewsColumnsStore.isSelected("" + bean.id);
            if (isSelect) {
                bean.isSelect = true;
            }
        }
        columnList.add(ziDian);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initPresenter() {
        presenter = new NewsColumnsPresenter(this);
        // Requests the same channel dictionary code that ChannelSelectActivity uses; the result
        // arrives in onDictLoaded.
        presenter.loadDictionary(ApiConstants.CHANNEL_DICT_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //栏目有改动时,刷新新闻列表
        if (PreferenceHelper.getInstance().getBooleanPref("columnsnewschange", false)) {
            EventBusUtils.post(new ColumnsChangeEvent());
            PreferenceHelper.getInstance().putBooleanPref("columnsnewschange", false);
        }
    }
}
