package com.lanvatia.commlib.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.commlib.topnews.contract.NewsColumnsContract;
import com.lanvatia.commlib.topnews.presenter.NewsColumnsPresenter;
import com.lanvatia.commlib.information.view.adapter.NewsListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.listener.StateListener;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * One paged news list for one or more column types, read from the "type" argument. Pages hold 20
 * items and start at 1.
 */
public class NewsListFragment extends BaseFragment implements NewsColumnsContract.NewsColumnsView {
    View rootView;
    NFRcyclerView recyclerView;
    NewsColumnsPresenter presenter;
    NewsListAdapter adapter;
    ArrayList<String> types = new ArrayList<>();
    private int page = 1;
    List<NewsList.News> newsList = new ArrayList<>();
    NFEmptyView emptyView;
    boolean isLastPage = false;
    private String code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before or
        // after the view exists.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_news_list, null);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initData() {
        // Arguments must be set before the view is created; a missing "type" list leaves types
        // empty, but the first page is still requested.
        ArrayList<String> list = getArguments().getStringArrayList("type");
        if (list != null) {
            types.addAll(list);
        }
        initPresenter();
    }

    private String searchKey = "";

    private void initView() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recyclerview);
        emptyView = rootView.findViewById(R.id.nfempty);
        emptyView.setEmptyType(3);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int mType) {
                recyclerView.y();
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1; showNews then replaces the list rather than
                // appending to it.
                page = 1;
                presenter.loadNewsList(UserSession.getAreaId(), (ArrayList<String>) types, page + "", "20", false);
            }

            @Override
            public void onLoadMore() {
                // Once the last page is known, no further request is sent.
                if (isLastPage) {
                    recyclerView.t();
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                    presenter.loadNewsList(UserSession.getAreaId(), (ArrayList<String>) types, page + "", "20", false);
                }
            }
        });
        adapter = new NewsListAdapter(mActivity, newsList, types);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listener != null) {
                    // Reports true once the first visible item is at position 2 or beyond, false
                    // while near the top.
                    if (layoutManager.findFirstVisibleItemPosition() > 1) {
                        listener.onStateChange(true, 1);
                    } else {
                        listener.onStateChange(false, 1);
                    }
                }
            }
        });
    }

    public String getCode() {
        return code;
    }

    /**
     * Unlike the pull handler, this also clears isLastPage, so loading more works again after a
     * publish.
     */
    public void refresh() {
        page = 1;
        isLastPage = false;
        presenter.loadNewsList(UserSession.getAreaId(), (ArrayList<String>) types, page + "", "20", true);
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initPresenter() {
        presenter = new NewsColumnsPresenter(this);
        page = 1;
        presenter.loadNewsList(UserSession.getAreaId(), (ArrayList<String>) types, page + "", "20", true);
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    @Override
    public void showNews(NewsList list) {
        // page still holds the page that was requested, which decides how the finished load is
        // closed and whether the list is replaced.
        if (page == 1) {
            recyclerView.z();
        } else {
            recyclerView.t();
        }
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyType(1);
        } else {
            // Example: totalpage 3 and page 3 mark the last page. "No more" is only shown when
            // more than 4 items were already listed before this page is added.
            if (page >= list.totalpage) {
                if(newsList.size()>4){
                    recyclerView.setNoMore(true);
                }
                isLastPage = true;
            } else {
                isLastPage = false;
                recyclerView.setNoMore(false);
            }
            if (list.list != null) {
                // The first page replaces the list; later pages append. An empty first page shows
                // the empty view with type 0, a null response shows type 1.
                if (page == 1) {
                    newsList.clear();
                    if (list.list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmptyType(0);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                newsList.addAll(list.list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDictLoaded(ZiDian ziDian) {

    }

    @Override
    public void onTopNewsLoaded(TopNews topNews) {

    }

    @Subscribe
    public void RefreshToTop(RefreshToTopEvent refreshToTopEvent) {
        if (refreshToTopEvent == null) return;
        // The event bus is registered in onCreate, so this can run before onCreateView has bound
        // the list.
        if(recyclerView == null) return;
        try {
            DensityUtils2.scrollToPosition(recyclerView, 0);
            recyclerView.y();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StateListener listener;

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
