/*
 * Shows a horizontal strip of news cards through a NewsListAdapter that shares this holder's
 * newsList, plus an "all" link that opens the news channel list for the saved city. Binding copies
 * the incoming list into newsList and notifies the adapter. Tapping a card goes through openNews,
 * which opens either a question page or an article page depending on the item's module.
 */
package com.lanvatia.commlib.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.article.helper.ArticleOpener;
import com.lanvatia.commlib.adapter.NewsListAdapter;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsGalleryHolder extends BaseHolder<List<NewsList.News>> {
    private List<NewsList.News> newsList = new ArrayList<>();
    private NewsListAdapter adapter;
    private Context context;

    public NewsGalleryHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NewsListAdapter(context, R.layout.item_news_galler_list, newsList);
        recyclerView.setAdapter(adapter);

        itemView.findViewById(R.id.all_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The city code comes from the "citycode" preference, falling back to
                        // UserSession.defaultCityCode; the same channel title string is passed
                        // both into the URL and as the page title.
                        AppRouter.openChannel(ApiUrls.getNewsListUrl(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "homepage", "头条"), "头条");
                    }
                }
        );
        adapter.setOnItemClickListener(
                new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                        // position indexes newsList, which matches the adapter's items because
                        // both share one list.
                        openNews(newsList.get(position));
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                        return false;
                    }
                }
        );
    }

    public static NewsGalleryHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_galler, parent, false);
        return new NewsGalleryHolder(context, view);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void bindData(List<NewsList.News> data) {
        super.bindData(data);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Only non-empty data replaces newsList and notifies the adapter; for null or empty input
        // just the height field of the params is set to 0 and newsList keeps its earlier items.
        if (data == null || data.isEmpty()) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            newsList.clear();
            newsList.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void openNews(NewsList.News news) {

        // A "question" module opens by id as a question; any other item is recorded with
        // ArticleOpener, using its first cover image or an empty string when there is none, and
        // opened through its article detail URL.
        if ("question".equals(news.module)) {
            AppRouter.openQuestion(news.id);
        } else {
            ArticleOpener.record(news.id, news.coverimg.size() > 0 ? news.coverimg.get(0) : "", news.title);
            AppRouter.openArticle(ApiUrls.getNewsDetailUrl(news.id), "");
        }
    }
}
