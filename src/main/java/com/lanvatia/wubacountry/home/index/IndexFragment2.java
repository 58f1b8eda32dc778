/*
 * Shows the home index as a pull-to-refresh, load-more list. Its rows are item models owned by a
 * HomePresenter and drawn by HomeAdapter2 from that same list. init seeds the list with eight
 * VillageHomeItemModel entries, wires the adapter and runs refresh, which fires every index load
 * on the presenter. The presenter answers through the IndexContract.IndexView callbacks, and the
 * non-empty ones redraw the adapter. A RouterHostEvent from the event bus asks the list to refresh
 * itself.
 */
package com.lanvatia.wubacountry.home.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.HomeConvenienceCenterModel;
import com.lanvatia.wubacountry.yicun.model.IndexBeatyPhoto;
import com.lanvatia.wubacountry.yicun.model.VillageHomeItemModel;
import com.lanvatia.commlib.mvp.contract.IndexContract;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.presenter.HomePresenter;
import com.lanvatia.wubacountry.home.adapter.HomeAdapter2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment2 extends BaseFragment implements IndexContract.IndexView {
    /**
     * Inflated once per fragment instance and handed back on later onCreateView calls, so init,
     * the presenter and its items survive view recreation.
     */
    private View rootView;
    private NFRcyclerView recyclerView;
    /**
     * Built over presenter.getItems() itself, so presenter-side changes show only after one of the
     * notifyDataSetChanged calls in the callbacks.
     */
    private HomeAdapter2 adapter;

    private HomePresenter presenter;

    @Override
    public void initPresenter() {

    }

    @Override
    public void hideIndexLoading() {
        // Like every callback that touches adapter or recyclerView, this expects init to have run;
        // before the first onCreateView those fields are null.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showIndexLoading() {

    }

    @Override
    public void showIndexError() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showIndexEmpty() {

    }

    @Override
    public void showIndexContent() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showIndexTop() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showIndexSwipe() {

    }

    @Override
    public void showIndexBottom() {

    }

    @Override
    public void showIndexHeader() {

    }

    @Override
    public void showIndexFooter() {

    }

    @Override
    public void showIndexDone() {
        // Both indicators are ended because the finished load may have been started by either a
        // pull-to-refresh or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showIndexNetworkError() {

    }

    @Override
    public void showIndexHint() {

    }

    @Override
    public void showConvenience(HomeConvenienceCenterModel convenience) {

    }

    @Override
    public void showIndexBanners(List<BannerBean> bannerBeans) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIndexGrid(List<BaseTitleGridBean> iconModels) {

    }

    @Override
    public void showIndexItem(String flag, String key, String keyName) {

    }

    @Override
    public void setIndexEnabled(boolean enabled) {

    }

    @Override
    public void setIndexRefreshing(boolean refresh) {

    }

    @Override
    public void showIndexFriends(List<FriendListBean> friendListBeans) {

    }

    @Override
    public void showIndexFriendsAt(List<FriendListBean> friendListBeans, int index) {

    }

    @Override
    public void showIndexPhotos(List<IndexBeatyPhoto> photoBeans) {

    }

    @Override
    public void showIndexNoMore() {

    }

    @Override
    public void showIndexRetry() {

    }

    @Override
    public void showIndexMessage(String message) {

    }

    @Override
    public void showIndexTitle(String title) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and initialises; later calls reuse the same tree and keep
        // the loaded state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.normal_index_layout, null);
            init(rootView);
        }
        // A reused rootView can still be attached to the previous container, and Android throws
        // when a view that already has a parent is added again, so it is detached first.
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

    protected void init(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // presenter is assigned further down in init, which is fine because this listener
                // only fires after init has returned.
                presenter.loadIndexFooter();
            }
        });

        presenter = new HomePresenter(this);
        // The eight numbers are added in exactly this order, with 1008 before 1007; the adapter
        // gets this same list two lines below, so reordering them changes what it finds at each
        // position.
        presenter.getItems().add(new VillageHomeItemModel(1001));
        presenter.getItems().add(new VillageHomeItemModel(1002));
        presenter.getItems().add(new VillageHomeItemModel(1003));
        presenter.getItems().add(new VillageHomeItemModel(1004));
        presenter.getItems().add(new VillageHomeItemModel(1005));
        presenter.getItems().add(new VillageHomeItemModel(1006));
        presenter.getItems().add(new VillageHomeItemModel(1008));
        presenter.getItems().add(new VillageHomeItemModel(1007));
        // The cast throws ClassCastException if the hosting activity is not a BaseActivity.
        adapter = new HomeAdapter2((BaseActivity) getActivity(), presenter.getItems());
        recyclerView.setAdapter(adapter);
        refresh();
    }

    protected void refresh() {
        // Runs on first build and on every pull-to-refresh; here the page index is reset before
        // loadIndexFooter, whereas the load-more listener calls loadIndexFooter alone.
        presenter.resetPageIndex();
        presenter.loadIndex();
        presenter.openIndexTab("3", 1001);
        presenter.openIndexNotice("homepage");
        presenter.loadIndexPhotos();
        presenter.loadIndexNotice();
        presenter.loadHotTopics();
        presenter.loadIndexFooter();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        recyclerView.refresh();
    }


}
