/*
 * Home tab fragment that inflates its layout once and keeps it. It sizes and fills a banner, shows
 * the user's address, avatar and unread badge, and hosts a pull-to-refresh list drawn by
 * HomeAdapter2 over the presenter's item list. initViews seeds that list with five placeholder
 * rows and calls refresh, which asks the presenter to load data. The presenter reports back
 * through the IndexContract.IndexView callbacks, most of which only redraw the list. EventBus
 * events trigger reloads and badge updates, and the scan button goes through ScanPermissionHelper
 * before openScanner runs.
 */
package com.lanvatia.wubacountry.home.index;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.HomeConvenienceCenterModel;
import com.lanvatia.wubacountry.yicun.model.IndexBeatyPhoto;
import com.lanvatia.wubacountry.yicun.model.VillageHomeItemModel;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.mvp.contract.IndexContract;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.MessageStore;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.BannerImageLoader;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.msgtipsdropview.WaterDrop;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.adapter.HomeAdapter2;
import com.lanvatia.wubacountry.presenter.HomePresenter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@permissions.dispatcher.RuntimePermissions
public class IndexFragment extends BaseFragment implements IndexContract.IndexView {
    /**
     * Inflated once in onCreateView and reused afterwards, so every view field below belongs to
     * that first inflation.
     */
    private View rootView;
    private NFRcyclerView recyclerView;
    /**
     * Built over presenter.getItems() itself, so rows that initViews or the presenter add appear
     * after a notify call.
     */
    private HomeAdapter2 adapter;
    private HomePresenter presenter;
    private RoundedImageView avatarImage;
    private WaterDrop messageDot;
    private Banner banner;
    private TextView addressText;

    /**
     * 设置banner
     */
    private void setupBanner(final List<BannerBean> data) {
        banner = rootView.findViewById(R.id.banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // The banner is half the screen width tall, so a 1080 px wide screen gets a 540 px banner.
        // This sizing runs even when data is null, which is how initViews sizes the banner before
        // any data arrives.
        params.height = DensityUtils.getScreenWidth(mActivity) / 2;
        banner.setLayoutParams(params);
        if (data == null)
            return;
        List images = new ArrayList();
        // Kept parallel to images, so a banner click position picks the bean whose image is shown
        // in that slot.
        final List<BannerBean> shown = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!StringUtils.isEmpty(data.get(i).image)) {
                images.add(data.get(i).image);
                shown.add(data.get(i));
            }
        }
        if (images.size() != 0) {//不为0，才刷新banner
            banner.setImages(images);
        }
        // The style, loader, animation, 3500 ms delay and click listener are reapplied on every
        // call, including calls that set no new images.
        banner.setBannerStyle(0);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The size check covers an empty list. Otherwise the clicked slot's url is opened
                // through QuestionRouter.
                if (shown.size() > 0) {
                    String url = shown.get(position).url;
                    String id = shown.get(position).id;
                    QuestionRouter.openBanner(mActivity, url, "");
                }
            }
        });
        // start runs only while an activity is attached, but the settings and listener above are
        // stored either way.
        if (mActivity != null) {
            banner.start();
        }
    }


    private void updateAddress() {
        // Falls back to a prompt asking the user to pick an address when the session holds none.
        // Both branches skip the update if the text view has not been found yet.
        if (!StringUtils.isEmpty(UserSession.getAddress())) {
            if (addressText != null) {
                addressText.setText(UserSession.getAddress());
            }

        } else {
            if (addressText != null) {
                addressText.setText("点击选择地址");
            }
        }
    }

    /**
     * 刷新用户头像和消息数
     */
    private void updateUserInfo() {
        // Loads the session's avatar when one is set and the view exists, and otherwise shows the
        // default face.
        if (!StringUtils.isEmpty(UserSession.getHeadImg()) && avatarImage != null) {
            ImageLoader2.loadAvatar(mActivity, UserSession.getHeadImg(), avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.default_face_man);
        }
        // zipWith pairs each count from MessageStore with the matching count from ChatNavigator
        // and adds them. For example, 3 messages and 2 unread chats show a badge of 5, and a total
        // of 0 hides the badge.
        MessageStore.observeTotalCount().zipWith(ChatNavigator.getInstance().getUnreadCount(), (integer, unread) -> integer + unread).subscribe(total -> {
            if (messageDot != null) {
                if (total > 0) {
                    String strUnRead = String.valueOf(total);
                    messageDot.setVisibility(View.VISIBLE);
                    messageDot.setText(strUnRead);
                } else {
                    messageDot.setVisibility(View.GONE);
                }
            }
            if (adapter != null) {
                // The list is redrawn after every badge update.
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Called from ScanPermissionHelper once camera and audio permissions are held or granted.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void openScanner() {
        QuestionRouter.openScanPage(getActivity());
    }

    protected void initViews() {
        // The presenter must exist before its item list is handed to the adapter below.
        presenter = new HomePresenter(this);
        rootView.findViewById(R.id.ll_mycollage).setOnClickListener(this);
        avatarImage = rootView.findViewById(R.id.riv_photo);
        messageDot = rootView.findViewById(R.id.massage_dot);
        addressText = rootView.findViewById(R.id.txt_index_address);
        addressText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.rl_search).setOnClickListener(this);
        rootView.findViewById(R.id.iv_saoyisao).setOnClickListener(this);
        updateAddress();


        // Called with null only to size the banner before any data arrives.
        setupBanner(null);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter2((BaseActivity) getActivity(), presenter.getItems());
        // The five placeholder models are created here but added only after the adapter is
        // attached.
        VillageHomeItemModel bannerItem = new VillageHomeItemModel(10010);
        VillageHomeItemModel newsSwitch = new VillageHomeItemModel(1002);
        VillageHomeItemModel headerItem = new VillageHomeItemModel(1008);
        VillageHomeItemModel newsMock = new VillageHomeItemModel(1007);
        VillageHomeItemModel divider = new VillageHomeItemModel(1009);

        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadIndexFooter();
            }
        });

        // Added in display order. newsMock (1007) goes last because HomeAdapter2 reads the news
        // rows from the last entry.
        presenter.getItems().add(bannerItem);
        presenter.getItems().add(newsSwitch);
        presenter.getItems().add(divider);
        presenter.getItems().add(headerItem);
        presenter.getItems().add(newsMock);

        // First data load; the same refresh also runs on pull-to-refresh.
        refresh();
    }

    @Override
    public void initPresenter() {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_mycollage) {
            MobclickAgent.onEvent(mActivity, "index_area");
            AppRouter.openAreaSelector(getActivity(), "SelectArea", "选择地区", false, 1, 5, "0");
        } else if (v.getId() == R.id.rl_search) {
            QuestionRouter.openQuestionSearch(mActivity);
        } else if (v.getId() == R.id.iv_saoyisao) {
            // Opens the scanner at once when permission is held. Otherwise it requests permission
            // and resumes in onRequestPermissionsResult.
            ScanPermissionHelper.checkScanPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result so the helper can open the scanner once its own request is
        // granted.
        ScanPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void showIndexMessage(String message) {
    }

    @Override
    public void showIndexBanners(List<BannerBean> banners) {
        setupBanner(banners);
    }

    @Override
    public void showIndexContent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIndexTitle(String title) {
    }


    @Override
    public void showIndexItem(String key, String title, String value) {
    }

    @Override
    public void showIndexBottom() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIndexRetry() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIndexNoMore() {
    }

    @Override
    public void showIndexDone() {
        // Ends both the load-more and the pull-to-refresh indicators, because either kind of load
        // can finish here, then redraws the list.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showIndexPhotos(List<IndexBeatyPhoto> photos) {
    }

    @Override
    public void showIndexFriends(List<FriendListBean> friends) {
    }

    @Override
    public void showIndexHint() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setIndexRefreshing(boolean refresh) {
    }

    @Override
    public void setIndexEnabled(boolean isEnable) {
    }

    @Override
    public void showIndexSwipe() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showIndexLoading() {
    }

    @Override
    public void hideIndexLoading() {
    }

    @Override
    public void showIndexTop() {
    }

    @Override
    public void showIndexFooter() {
    }

    @Override
    public void showIndexHeader() {
    }

    @Override
    public void showIndexError() {
    }

    @Override
    public void showIndexEmpty() {
    }

    @Override
    public void showIndexNetworkError() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showConvenience(HomeConvenienceCenterModel convenience) {
    }

    @Override
    public void showIndexFriendsAt(List<FriendListBean> data, int index) {
    }

    @Override
    public void showIndexGrid(List<BaseTitleGridBean> data) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the whole
        // life of the fragment, even while its view is detached.
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the avatar and badge each time the fragment resumes.
        updateUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initializes only on the first call. Later calls reuse the same view tree
        // and the data already loaded into it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.community_main_index_layout, null);
            initViews();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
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

    protected void refresh() {
        // Paging is reset first, so loadIndexFooter runs against the reset page index.
        presenter.resetPageIndex();

        presenter.loadIndexFriends();
        presenter.openIndexTab("1", 10010);

        presenter.loadIndexFooter();

        presenter.loadIndexStatistic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        // Only type 0 adds a statistics reload. Every event, whatever its type, then refreshes the
        // list and the address.
        switch (event.type) {
            case 0: //刷新统计
                presenter.loadIndexStatistic();
        }

        if (recyclerView != null) {
            recyclerView.refresh();
        }
        updateAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshmeassage(MessageDotEvent event) {
        // updateUserInfo already redraws the list when its counts arrive; this call also redraws
        // it right away.
        updateUserInfo();
        adapter.notifyDataSetChanged();
    }
}
