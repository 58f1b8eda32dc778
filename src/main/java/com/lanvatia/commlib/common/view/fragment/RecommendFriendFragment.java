/*
 * Shows a pull-to-refresh list of either followed accounts or posts, chosen by the "type" argument
 * and paged by a server cursor. onCreateView builds the view once and registers for events.
 * refresh, applyRegion and the event handlers all lead into loadData, which calls one of two
 * request methods. Both methods share the friends list and the lastId cursor. In that cursor "0"
 * means a first page is being loaded, "-1" means no more pages, and any other value is the cursor
 * for the next page. A response is dropped if lastId has changed while it was in flight.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CommunityRecommendEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshRecommendFragmentEvent;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.BeautyListAdapter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.village.model.BeautyItemModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFriendFragment extends BaseFragment implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    View rootView;
    /**
     * The load callbacks fill this list in place, and it is handed to the second adapter model, so
     * adapter.notifyDataSetChanged after a change is what redraws the rows.
     */
    private List<FriendListBean> friends = new ArrayList<>();
    private BeautyListAdapter adapter;
    private String regionCode;
    /**
     * Used as the second argument to StringUtils.toLevelAreaCode in onResume and overwritten by
     * applyRegion; no request in this class sends it.
     */
    private int pageSize=5;
    /**
     * Paging cursor with the sentinel values above; refresh and the pull-down listener reset it to
     * "0".
     */
    private String lastId="0";
    String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the fragment registered on the event bus only on the first
        // call. Later calls reuse the cached rootView, so registration happens once and is undone
        // in onDestroy, not onDestroyView.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frg_recommendfriend, null);
            mActivity = getActivity();
            // Arguments must be present. A "type" other than "guanzhu", including null, makes
            // loadData fetch posts.
            type = getArguments().getString("type");
            loadRegion();
            initViews();
            initListeners();
        }
        // A reused rootView may still be attached to the container from the previous view
        // creation, and returning it while it still has a parent would make the framework fail
        // when it adds the view again.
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



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refeshList(RefreshEvent event) {
        reloadList();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refeshRecommend(CommunityRecommendEvent event) {
        reloadList();
    }


    @Override
    public void onClick(View v) {

    }
    /**
     * 地域发生变化
     */
    @Override
    public void onResume() {
        super.onResume();
        // regionCode starts as the raw area id from loadRegion. Whenever the derived code differs
        // from the stored value, the derived code replaces it and the first page is reloaded.
        if (!regionCode.equals(StringUtils.toLevelAreaCode(UserSession.getAreaId(),pageSize))) {
            regionCode = StringUtils.toLevelAreaCode(UserSession.getAreaId(),pageSize);
            refresh();
        }
    }
    /**
     * 地域发生变化
     */
    public void applyRegion(String code,int pageSize) {
        // Before onCreateView has run there is no list to refresh, so the request is forwarded as
        // an event and the block below is skipped.
        if (recyclerView==null) {//动态初始化recyclerView没加载完成前，调用事件触发并终止当前
            EventBusUtils.post(new RefreshRecommendFragmentEvent());
        }
        if (recyclerView!=null&&layoutManager!=null) {
            this.regionCode = code;
            this.pageSize=pageSize;
            // Scrolls back to the top and shows the refresh header, then refresh() resets the
            // cursor to "0" and requests the first page for the new code.
            layoutManager.scrollToPosition(0);
            recyclerView.scrollToPosition(0);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.refresh();
            refresh();
        }
    }

    private void loadRegion() {
        regionCode = UserSession.getAreaId();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        BeautyItemModel commonModel = new BeautyItemModel();
        commonModel.setItemType(4);
        BeautyItemModel birthModel = new BeautyItemModel();
        birthModel.setItemType(2);
        birthModel.setFriendListBeans(friends);

        List<BeautyItemModel> models = new ArrayList<>();
        models.add(commonModel);
        models.add(birthModel);

        adapter = new BeautyListAdapter(models, mActivity, 2, true);
        // A reported value of 2 sends logged-in users to find friends (follow list) or to the
        // publish page (posts list), and sends other users to login. Any other value retries by
        // reloading.
        adapter.setOnEmptyClickListener((pos) -> {
            if (pos == 2) {
                if (UserSession.isLoggedIn()) {
                    if ("guanzhu".equals(type)) {
                        AppRouter.openFindFriends(UserSession.getAreaId());
                    } else {
                        QuestionRouter.openPublish(mActivity);
                    }
                } else {
                    AppRouter.openLogin();
                }
            } else {
                reloadList();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.loadMoreComplete();
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down only rewinds the cursor and re-enables load more; no request is issued
                // from here.
                lastId = "0";
                recyclerView.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // "-1" means an earlier response was empty, so the footer is closed as finished.
                // "0" means the first page has not come back yet, so load more is ignored rather
                // than requesting the first page twice. Any other value fetches the next page with
                // the stored cursor.
                if ("-1".equals(lastId)) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    if (!"0".equals(lastId)) {
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    private void reloadList() {
        // Events can arrive before onCreateView has built the adapter; returning here avoids
        // touching views that do not exist yet.
        if (adapter == null) {
            return;
        }
        applyRegion(regionCode, pageSize);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if ("guanzhu".equals(type)) {
            if (UserSession.isLoggedIn()) {
                loadFollows();
            } else {
                // Without a login there is no follow list to fetch, so only the refresh indicator
                // is stopped and the list keeps its contents.
                recyclerView.refreshComplete();
            }
        } else {
            loadDynamics();
        }

    }

    public void refresh() {
        lastId = "0";
        loadData();
    }

    /**
     * 加载用户关注列表
     */
    private void loadFollows() {
        // Snapshot of the cursor this request was sent with, compared in the callback to detect
        // responses made stale by a later refresh.
        final String requestLastId = lastId;
        NflibApi.getTopicList(UserSession.getUserId(),
                regionCode,
                lastId,
                "guanzhu",

                new NetCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject result, String errorMsg, int id) {
                        // Example: a load-more sent with cursor "abc" returns after a refresh has
                        // set lastId to "0". The values differ, so only the footer is closed and
                        // the old page is not appended to the new list.
                        if (!requestLastId.equals(lastId)) {
                            if (!"0".equals(requestLastId)) {
                                recyclerView.loadMoreComplete();
                            }
                            return;
                        }
                        // A first-page response empties the list before errorCode is checked, so a
                        // failed refresh leaves the list empty and shows the error state. Pull
                        // refresh then stays off until applyRegion turns it back on.
                        if ("0".equals(lastId)) {
                            recyclerView.refreshComplete();
                            friends.clear();
                            adapter.notifyDataSetChanged();
                            recyclerView.setPullRefreshEnabled(false);
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        try {
                            if (errorCode == 0) {
                                // result is empty
                                if (result.isEmpty()) {
                                    // An empty result object ends paging. On a later page the
                                    // footer shows no more; on the first page the cursor still
                                    // becomes "-1", so load more stays inactive.
                                    if(!"0".equals(lastId)) {
                                        recyclerView.setNoMore(true);
                                    }
                                    lastId = "-1";
                                } else {
                                    // The server's "lastid" becomes the next cursor before the
                                    // entries are parsed, so if parsing throws, the cursor has
                                    // already moved past this page.
                                    lastId = result.getString("lastid");
                                    List<FriendListBean> newBeans = new ArrayList<>();
                                    JSONArray usefulsJson = result.getJSONArray("friends");
                                    if (usefulsJson != null) {
                                        int size = usefulsJson.size();
                                        for (int i = 0; i < size; i++) {
                                            FriendListBean bean = usefulsJson.getJSONObject(i).toJavaObject(FriendListBean.class);
                                            // Entries without a user id are skipped, so a page can
                                            // add fewer rows than the server sent, possibly none.
                                            if (!ValidUtils.isEmpty(bean.userId)) {
                                                newBeans.add(bean);
                                            }
                                        }
                                    }
                                    friends.addAll(newBeans);

                                }
                                // An empty list after a successful response shows the empty state
                                // with a button. A non-zero errorCode or any thrown exception
                                // selects empty type 1 instead.
                                if (friends.size() == 0) {
                                    adapter.emptyTip = "快去多多关注好友吧~~";
                                    adapter.emptyButtonText = "关注好友";
                                    adapter.setEmptyType(2);
                                }

                            } else {
                                adapter.setEmptyType(1);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            adapter.setEmptyType(1);
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 加载用户动态
     */
    private void loadDynamics() {
        // Same flow as loadFollows with a different request. Here newBeans stays empty when the
        // result is empty, so the unconditional addAll below adds nothing in that case.
        final String requestLastId = lastId;
        NflibApi.getUserCircleList(regionCode,
                lastId,
                UserSession.getUserId(), "dongtai",
                new NetCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject result, String errorMsg, int id) {
                        if (!requestLastId.equals(lastId)) {
                            if (!"0".equals(requestLastId)) {
                                recyclerView.loadMoreComplete();
                            }
                            return;
                        }
                        if ("0".equals(lastId)) {
                            recyclerView.refreshComplete();
                            friends.clear();
                            adapter.notifyDataSetChanged();
                            recyclerView.setPullRefreshEnabled(false);
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        try {
                            if (errorCode == 0) {
                                List<FriendListBean> newBeans = new ArrayList<>();
                                // result is empty
                                if (result.isEmpty()) {
                                    if (!"0".equals(lastId)) {
                                        recyclerView.setNoMore(true);
                                    }
                                    lastId = "-1";
                                } else { // result is not empty
                                    lastId = result.getString("lastid");
                                    JSONArray usefulsJson = result.getJSONArray("friends");
                                    if (usefulsJson != null) {
                                        int size = usefulsJson.size();
                                        for (int i = 0; i < size; i++) {
                                            FriendListBean bean = usefulsJson.getJSONObject(i).toJavaObject(FriendListBean.class);
                                            if (!ValidUtils.isEmpty(bean.userId)) {
                                                newBeans.add(bean);
                                            }
                                        }
                                    }
                                }
                                friends.addAll(newBeans);
                                if (friends.size() == 0) {
                                    adapter.emptyTip = "这里好冷清，大侠快来发布第一条动态吧~~";
                                    adapter.emptyButtonText = "前去发布";
                                    adapter.setEmptyType(2);
                                }


                            } else {
                                adapter.setEmptyType(1);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            adapter.setEmptyType(1);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 收到新评论，追加到对应动态的评论列表
     */
    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean bean) {
        // This subscriber runs on the posting thread, unlike the MAIN-mode ones above. The comment
        // is added only if dataPositon is below the list size and the row at that index has the
        // comment's circleid. Otherwise it is ignored, which covers lists that have changed since
        // the position was recorded.
        if (bean != null && friends != null && bean.dataPositon < friends.size()) {
            if (friends.get(bean.dataPositon).id.equals(bean.circleid)) {
                friends.get(bean.dataPositon).commentList.add(bean);
                // The adapter position is the data index shifted by the header row.
                adapter.notifyItemChanged(bean.dataPositon + 1);
            }
        }
    }

}
