/*
 * Renders home list items of style 3 as a vertical news list with an "all news" link. initView
 * creates the NewsListAdapter over newsList and has to run before convert. convert refills that
 * list in place. The link opens a web page for the stored city's news column.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.adapter.NewsListAdapter;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.common.adapter.ViewInitializer;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.HomeItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻列表
 */
public class HomeNewsHolder implements ItemDelegate<HomeItemModel.ItemModel>, ViewInitializer, View.OnClickListener {
    /**
     * Backing list for NewsListAdapter, cleared and refilled in place by convert.
     */
    private List<NewsList.News> newsList = new ArrayList<>();
    private NewsListAdapter adapter;

    @Override
    public void initView(Context context, View view) {
        XRecyclerView recyclerView = (NFRcyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewsListAdapter(context, R.layout.item_news_galler_list, newsList);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.all_news_ll).setOnClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeItemModel.ItemModel item, int position) {
        newsList.clear();
        // A null or empty news list leaves the list empty after clearing.
        if (null != item.getNews() && !item.getNews().isEmpty()) {
            newsList.addAll(item.getNews());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean matches(HomeItemModel.ItemModel item, int position) {
        return item.style == 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_yiyang_home_news;
    }

    // 头条栏目名称
    private final String yiyangNewsColumnName = "头条";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_news_ll) {
            // The URL is built from the stored city code, falling back to the session default,
            // plus the homepage channel and the column name, which also becomes the page title.
            String url = ApiUrls.getNewsListUrl(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "homepage", yiyangNewsColumnName);
            AppRouter.openWeb(url, yiyangNewsColumnName);
        }
    }
}
