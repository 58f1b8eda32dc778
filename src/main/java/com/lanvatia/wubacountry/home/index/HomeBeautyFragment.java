/*
 * Runs a home feed screen: a pull-to-refresh list backed by the presenter's beauty-item list, a
 * tab bar built from the presenter's dictionary, and a label bar that appears once the list is
 * scrolled past its top rows. Control flows from the first loads in initView to presenter
 * callbacks: onDictLoaded builds the tabs and requests the category feed, and onLoadComplete ends
 * the loading indicators. Tab changes from either the tab bar or the adapter go through selectTab,
 * which sets the category, recomputes the area code and refreshes. Event-bus handlers stay
 * registered for the fragment's whole lifetime and trigger refreshes on routing, area, column,
 * login and logout events.
 */
package com.lanvatia.wubacountry.home.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.common.model.eventbean.AreaStateEvent;
import com.lanvatia.commlib.common.model.eventbean.DynamicColumnEvent;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.footprint.StatusListener;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.model.eventbean.LoginOutEvent;
import com.lanvatia.nflib.model.eventbean.LoginSuccessEvent;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.contract.CountryHomeContract;
import com.lanvatia.wubacountry.presenter.CountryHomePresenter;
import com.lanvatia.wubacountry.home.adapter.HomeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeBeautyFragment extends BaseFragment implements CountryHomeContract.View {
    private static final String TAG = HomeBeautyFragment.class.getSimpleName();
    private NFRcyclerView recyclerView;
    private CountryHomePresenter presenter;
    /**
     * Wraps presenter.getBeautyItems() directly, so changes that the presenter or selectTab make
     * to that list show up after notifyDataSetChanged.
     */
    private HomeAdapter adapter;
    private TabLayout tabLayout;
    private View rootView;
    private LinearLayout labelLayout;

    @Override
    public void initPresenter() {

    }

    /**
     * Runs once, from onCreateView, when rootView is first inflated; it wires the list, tabs,
     * loading and scroll listeners, then starts the first channel and hot-topic loads.
     */
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        presenter = new CountryHomePresenter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter((BaseActivity) getActivity(), presenter.getBeautyItems());
        adapter.setTabListener(new StatusListener() {
            @Override
            public void onStatus(int i) {
                // selectTab runs first, and then the matching TabLayout tab is selected; that
                // reaches onTabSelected, whose own selectTab call returns early because the
                // category already matches, and then the adapter's tab is updated. If that tab is
                // already selected, TabLayout reports a reselection instead, which does nothing
                // here.
                selectTab(i);
                tabLayout.getTabAt(i).select();
            }
        });
        recyclerView.setAdapter(adapter);


        rootView.findViewById(R.id.setting_ll).setOnClickListener(this);

        tabLayout = rootView.findViewById(R.id.home_tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both the fragment's category and the adapter's tab state follow the TabLayout
                // selection; reselecting the current tab leaves both unchanged.
                selectTab(tab.getPosition());
                adapter.selectTab(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Gives the presenter an area code for the current category before the loads at the end of
        // initView.
        updateRegionCode();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                DensityUtils2.scrollToPosition(recyclerView, 0);
                // Pull-to-refresh jumps to the top and repeats the same reset and two loads as
                // initView; the category feed itself is requested from onDictLoaded and
                // onLoadMore, not here.
                presenter.reset();
                presenter.loadToplineChannel();
                presenter.loadHotTopics();
            }

            @Override
            public void onLoadMore() {
                // 上拉刷新
                presenter.loadCategoryFeed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the label bar once the first visible row is past position 2 and the
                // adapter has items; for example, a first visible position of 3 shows it, and 2 or
                // less hides it. labelLayout is assigned later in initView, before the first data
                // load starts.
                if (layoutManager.findFirstVisibleItemPosition() > 2 && adapter.getItemCount() != 0) {
                    labelLayout.setVisibility(View.VISIBLE);
                } else {
                    labelLayout.setVisibility(View.GONE);
                }
            }
        });

        FloatingActionMenu menu_pull = rootView.findViewById(R.id.menu_put);
        menu_pull.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    QuestionRouter.startPublish(mActivity);
                } else {
                    AppRouter.toLogin();
                }
            }
        });
        labelLayout = rootView.findViewById(R.id.home_label_ll);
        presenter.reset();
        presenter.loadToplineChannel();
        presenter.loadHotTopics();
    }

    @Override
    public void onDictLoaded(ZiDian ziDian) {
        // A missing dictionary or result list leaves the current tabs and list untouched;
        // otherwise the tabs are rebuilt before the feed is requested.
        if (ziDian == null || ziDian.result == null) return;
        populateTabs(ziDian);
        adapter.notifyDataSetChanged();
        presenter.loadCategoryFeed();
    }

    /**
     * 填充Tab栏
     */
    private void populateTabs(ZiDian ziDian) {
        // Tabs are added in dictionary order, so tab position i matches entry i of the result
        // list, which selectTab indexes. Adding the first tab to the emptied TabLayout selects it,
        // which runs onTabSelected for position 0.
        tabLayout.removeAllTabs();
        for (ResultBean resultBean : ziDian.result) {
            tabLayout.addTab(tabLayout.newTab().setText(resultBean.name));
        }
    }

    /**
     * The loading flag is cleared and the last beauty item is set to type 4 before the same-category
     * check, so reselecting the current tab still resets them. The item list must not be empty,
     * and position must be a valid index into the dictionary result.
     */
    public void selectTab(int position) {
        presenter.setLoading(false);
        presenter.getBeautyItems().get(presenter.getBeautyItems().size() - 1).type = 4;
        if (adapter != null) adapter.notifyDataSetChanged();
        // 如果选中的tab是一样，不刷新
        if (presenter.getCategory().equals(presenter.getZiDian().result.get(position).code)) {
            return;
        }

        // 刷新列表
        DensityUtils2.scrollToPosition(recyclerView, 2);
        // updateRegionCode runs after setCategory because it reads the new category, and refresh
        // runs last so that it uses both.
        presenter.setCategory(presenter.getZiDian().result.get(position).code);
        updateRegionCode();
        presenter.refresh();
    }

    /**
     * Chooses the level passed to StringUtils.getAreaCodeByLevel from the stored area level and
     * the category. At stored level 0 or 1, the seven listed categories use the stored level;
     * "guanzhu" uses a fixed code at level 0 and the stored level at level 1; every other category
     * uses level 2. Any other stored level is used as is. Example: stored level 1 with "dongtai"
     * gives level 1, while an unlisted category gives level 2.
     */
    private void updateRegionCode() {
        int level = PreferenceHelper.getAreaLevel();
        if (level == 0 || level == 1) {
            if ("dongtai".equals(presenter.getCategory())
                    || "cunzhuangguihua".equals(presenter.getCategory())
                    || "jianyanxiance".equals(presenter.getCategory())
                    || "xianfengluntan".equals(presenter.getCategory())
                    || "rendadaibiaominqing".equals(presenter.getCategory())
                    || "zhexieweiyuanminqing".equals(presenter.getCategory())
                    || "dangdaibiaominqing".equals(presenter.getCategory())) {
                presenter.setAreaCode(StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), level));
            } else if ("guanzhu".equals(presenter.getCategory())) {
                if (level == 0) {
                    presenter.setAreaCode("000000000000");
                } else {
                    presenter.setAreaCode(StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), level));
                }
            } else {
                presenter.setAreaCode(StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 2));
            }
        } else {
            presenter.setAreaCode(StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), level));
        }
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends both the refresh and load-more indicators, and allows further paging only while
     * presenter.hasMore() is true.
     */
    @Override
    public void onLoadComplete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingMoreEnabled(presenter.hasMore());

        adapter.notifyDataSetChanged();
        // 列表条数过少时主动加载更多
        if (adapter.getItemCount() < 5 && !TextUtils.isEmpty(presenter.getLastId()) && !TextUtils.equals(presenter.getLastId(), "0")) {
            presenter.loadCategoryFeed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ll:
                QuestionRouter.startSetting(mActivity);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        recyclerView.refresh();
    }


    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread, unlike the other
     * handlers here, which are delivered on the main thread.
     */
    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean commentListBean) {

        if (commentListBean == null) {
            return;
        }
        // Only beauty item 1's friend list is updated. The comment is appended only when
        // dataPositon is inside that list and the entry at that position has the same id as
        // circleid, so a comment cannot land on a different post that now sits at that position.
        if (presenter.findBeautyItem(1).friendListBeans == null) {
            return;
        }
        if (commentListBean.dataPositon < presenter.findBeautyItem(1).friendListBeans.size()) {
            FriendListBean friendListBean = presenter.findBeautyItem(1).friendListBeans.get(commentListBean.dataPositon);
            if (friendListBean.id.equals(commentListBean.circleid)) {
                presenter.findBeautyItem(1).friendListBeans.get(commentListBean.dataPositon).commentList.add(commentListBean);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByDynamicColumnChanged(DynamicColumnEvent event) {
        // Only resets the presenter; no reload is started from this handler.
        presenter.reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByAreaStateChanged(AreaStateEvent event) {
        // Marks beauty item 1 as type 4 and recomputes the area code before refresh, so the reload
        // uses the new area state.
        presenter.findBeautyItem(1).type = 4;
        if (adapter != null) adapter.notifyDataSetChanged();
        updateRegionCode();
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginSuccessEvent event) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEvent(LoginOutEvent event) {
        presenter.refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on create and unregistered on destroy, so the handlers stay subscribed across
        // view recreation for as long as the fragment instance lives.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initialises the view once per fragment instance; later calls reuse it and
        // first detach it from its previous parent, because a View that already has a parent
        // cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_beauty, null);
            initView();
        }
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
}
