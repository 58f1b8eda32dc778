/*
 * Fetches news for one channel code in pages of 20 and shows it in a pull-to-refresh list. refresh
 * resets to page 1, and load asks NflibApi for the current page. The callback appends the results,
 * advances the page counter and sets the no-more flag, so each pull-up requests the next page.
 * Stale replies are dropped by comparing the page they asked for with the current one.
 */
package com.lanvatia.commlib.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.home.holder.NewsItemHolder;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.listener.StateListener;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of one channel ("all": of every channel chosen), page by page.
 */
public class NewsListFragment extends BaseFragment {
    private String code;
    private String name;
    private StateListener listener;
    private NFRcyclerView recyclerView;
    private final List<NewsList.News> news = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and advances only after a successful reply.
     */
    private int page = 1;

    @Override
    public void onClick(View v) {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_news_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<NewsItemHolder>() {
            @NonNull
            @Override
            public NewsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return NewsItemHolder.create(parent.getContext(), parent);
            }

            @Override
            public void onBindViewHolder(@NonNull NewsItemHolder holder, int position) {
                holder.bindData(news.get(position));
            }

            @Override
            public int getItemCount() {
                return news.size();
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                load();
            }
        });
        // Initial load when the view is created; rows are bound from the shared news list.
        refresh();
        return view;
    }

    /**
     * Callable before the view exists: page is reset, and the fetch waits for the refresh that
     * onCreateView runs.
     */
    public void refresh() {
        page = 1;
        if (recyclerView == null) {
            return;
        }
        load();
    }

    private void load() {
        final int requested = page;
        // The "all" code is sent as an empty channel so the request covers every channel; the area
        // comes from the session.
        NflibApi.getNewsList("all".equals(code) ? "" : code, UserSession.getAreaId(), page, 20, new NetTypedCallback<NewsList>() {
            @Override
            public void onResult(int state, NewsList data, String msg, int id) {
                // Ignores replies for a page that is no longer current: if refresh sets page to 1
                // while page 3 is in flight, the page-3 reply (requested 3) is dropped.
                if (requested != page) {
                    return;
                }
                // Both spinners are stopped before the error check so that a failed request does
                // not leave them running.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // On a non-zero state or missing data the page is not advanced, so the next load
                // retries the same page.
                if (state != 0 || data == null) {
                    return;
                }
                // A first-page reply replaces the list rather than extending it.
                if (page == 1) {
                    news.clear();
                }
                news.addAll(data.list);
                // An empty page marks the end; e.g., page 4 returning no items stops further
                // load-more requests.
                recyclerView.setNoMore(data.list.isEmpty());
                page++;
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
