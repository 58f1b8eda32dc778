/*
 * Hosts the news channel tabs, one NewsListFragment per channel, plus a floating menu for top-news
 * authoring. initPresenter seeds a "推荐" channel and asks the presenter for the column dictionary
 * and the user's top-news record. onDictLoaded and column-change events rebuild the tab lists
 * through loadChannels. onTopNewsLoaded and onResume decide whether the menu is visible, and
 * toggling the menu opens a web page, the editor or an author page depending on the top-news
 * status. EventBus registration happens once, with the first view, and is removed in onDestroy.
 */
package com.lanvatia.commlib.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.base.api.WebPageUrls;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.topnews.contract.NewsColumnsContract;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.topnews.presenter.NewsColumnsPresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.listener.StateListener;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsMainFragment extends BaseFragment implements NewsColumnsContract.NewsColumnsView {
    View rootView;
    HeaderView header;
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerFragmentAdapter pagerAdapter;
    NewsColumnsPresenter presenter;
    /**
     * Channel entries used to build the tabs; starts with the "推荐" entry from initPresenter and
     * grows with each dictionary reply.
     */
    List<ResultBean> resultList = new ArrayList<>();
    /**
     * loadChannels fills fragments and titles in pairs, so tab index i maps to fragments.get(i)
     * and titles.get(i).
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    boolean needInitChannels;//是否需要初始化频道
    private FloatingActionMenu menu;
    /**
     * Latest top-news record from the presenter, null when there is none; the menu toggle and
     * setTopNewsStatus read it.
     */
    private TopNews topNews;
    /**
     * Set to the session user ID by loadChannels; onResume treats an empty value as no user and
     * hides the menu.
     */
    private String areaCode;
    /**
     * Stays true when no arguments are given.
     */
    private boolean isMainTab = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration sits inside the first-inflation branch so that a reused root view does not
        // register this fragment twice.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_news_main, null);
            mActivity = getActivity();
            initView();
        }
        // Detaches the cached root view from a previous container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // areaCode stays null until loadChannels runs, so a resume before that hides the menu;
        // onTopNewsLoaded can still show it later.
        if (!StringUtils.isEmpty(areaCode)) {
            presenter.loadTopNews();
            menu.setVisibility(View.VISIBLE);
        } else {
            topNews = null;
            menu.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ColumnsChangeEvent messageEvent) {
        loadChannels();
    }

    /**
     * 发布成功刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragByCode(ReleseSucEvent event) {
        for (Fragment fragment : fragments) {
            NewsListFragment listFragment = (NewsListFragment) fragment;
            // Matches the event's channel alias against the tab codes and refreshes only the first
            // match; the "推荐" tab has the code "all".
            if (listFragment.getCode().equals(event.channelalias)) {
                listFragment.refresh();
                break;
            }
        }
    }

    private void initView() {
        rootView.findViewById(R.id.menu_img).setOnClickListener(this);
        header = rootView.findViewById(R.id.header);
        tabLayout = rootView.findViewById(R.id.tablayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        menu = rootView.findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        menu.setVisibility(View.GONE);
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Any case other than a record with status 1 opens a web page: the entry URL by
                // default, or the status page when info exists with a status other than -1. E.g.,
                // status 0 opens the status page and status -1 opens the entry page.
                if (topNews == null || topNews.info == null || topNews.info.status != 1) {
                    String key = WebPageUrls.getEntryUrl(UserSession.getAreaId(), UserSession.getUserId());
                    if (topNews != null && topNews.info != null && topNews.info.status != -1) {
                        key = WebPageUrls.getStatusUrl(UserSession.getAreaId(), UserSession.getUserId(), topNews.info.status);
                    }
                    NewsListOpener.startWebPage(mActivity, key);
                } else {
                    // Status 1 with at least one channel opens the editor, prefilled with the
                    // first channel's alias and region and the author name; with no channels the
                    // author page opens instead.
                    if (topNews.info.channelList != null && topNews.info.channelList.size() > 0) {
                        EContenBean contenBean = new EContenBean();
                        contenBean.channelalias = topNews.info.channelList.get(0).channelAlias;
                        contenBean.author = topNews.info.name;
                        contenBean.region = topNews.info.channelList.get(0).region;
                        contenBean.infoType = AppConfig.pageType;
                        contenBean.cmstype = "2";
                        NewsListOpener.startEditor(mActivity, contenBean);
                    } else {
                        NewsListOpener.startAuthorPage(mActivity, "1", topNews.info.name);
                    }
                }
            }
        });
        if (getArguments() != null) {
            isMainTab = getArguments().getBoolean("isMainTab");
            // Outside the main tab, the status-bar spacer is hidden and the menu is moved by fixed
            // margins.
            if (!isMainTab) {
                rootView.findViewById(R.id.v_status).setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                int bottom = (int) getResources().getDimension(R.dimen.dim50);
                int right = (int) getResources().getDimension(R.dimen.dim30);
                params.bottomMargin = bottom;
                params.rightMargin = right;
            }
        }
        // The tabs follow the pager adapter, so later notifyDataSetChanged calls in loadChannels
        // rebuild them from titles.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        initPresenter();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Logs the title of the selected tab; this relies on titles staying aligned with
                // tab positions.
                Analytics.onEvent("look_top_label",titles.get(position));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadChannels() {
        areaCode = UserSession.getUserId();
        // Rebuilds both lists in place from resultList, reusing the same list objects that were
        // handed to pagerAdapter, then notifies the adapter.
        fragments.clear();
        titles.clear();
        // Collects channel codes as selected entries are reached; the "推荐" bundle holds this list,
        // which starts with "all".
        ArrayList<String> types = new ArrayList<>();
        types.add("all");
        for (ResultBean resultBean : resultList) {
            Bundle bundle = new Bundle();
            // The "推荐" entry always gets an "all" tab; every other entry only gets a bundle with
            // its own code here.
            if ("推荐".equals(resultBean.name)) {
                bundle.putStringArrayList("type", types);
                bundle.putString("code", "all");
                titles.add("推荐");
                NewsListFragment fragment = new NewsListFragment();
                fragment.setArguments(bundle);
                fragment.setCode("all");
                if (getActivity() instanceof StateListener) {
                    fragment.setListener((StateListener) getActivity());
                }
                fragments.add(fragment);
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(resultBean.code);
                bundle.putString("code", resultBean.code);
                bundle.putStringArrayList("type", list);
            }
            // After either branch, any entry whose id is selected in NewsColumnsStore gets a tab
            // for its code. E.g., [推荐, a selected, b not] gives the tabs "all" and "a", plus one
            // for 推荐's own code if id 1 is selected.
            if (NewsColumnsStore.isChannelSelected(resultBean.id + "")) {
                types.add(resultBean.code);
                titles.add(resultBean.name);
                NewsListFragment fragment = new NewsListFragment();
                fragment.setArguments(bundle);
                fragment.setCode(resultBean.code);
                if (getActivity() instanceof StateListener) {
                    fragment.setListener((StateListener) getActivity());
                }
                fragments.add(fragment);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the cached status so the next menu toggle routes by it; has no effect when no record
     * is loaded.
     */
    public void setTopNewsStatus(int status) {
        if (topNews != null && topNews.info != null) {
            topNews.info.status = status;
        }
    }

    @Override
    public void onDictLoaded(ZiDian ziDian) {
        // Appends the dictionary channels after the seeded "推荐" entry.
        resultList.addAll(ziDian.result);
        // When the local store was empty at start, every dictionary channel is saved into
        // NewsColumnsStore by id, code and name.
        if (needInitChannels) {
            for (ResultBean resultBean : ziDian.result) {
                NewsColumnsStore.saveChannel(resultBean.id + "", resultBean.code, resultBean.name);
            }
        }
        loadChannels();
    }

    @Override
    public void onTopNewsLoaded(TopNews topNews) {
        this.topNews = topNews;
        // Only shows the menu; a null record leaves its visibility unchanged.
        if (topNews != null) {
            menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new NewsColumnsPresenter(this);
        // Seeds the fixed first channel "推荐" with id 1 and an empty code, which loadChannels turns
        // into the "all" tab.
        ResultBean resultBean = new ResultBean();
        resultBean.isSelect = true;
        resultBean.id = 1;
        resultBean.code = "";
        resultBean.name = "推荐";
        resultList.add(resultBean);
        List<NewsColumnsDB> list = NewsColumnsStore.getAllChannels();
        // A missing or empty local channel list tells onDictLoaded to save the dictionary.
        if (list == null || list.size() == 0) {
            needInitChannels = true;
        }
        presenter.loadTopNews();
        presenter.loadDict(ApiConstants.NEWS_COLUMN_CODE);

    }

    @Override
    public void showNews(NewsList newsList) {

    }

    @Override
    public void onClick(View view) {
        // The menu icon, whose listener initView registers, opens the channel menu page.
        if (view.getId() == R.id.menu_img) {
            NewsListOpener.startMenuPage(mActivity);
        }
    }
}
