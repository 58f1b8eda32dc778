/*
 * Shows a paged feed of KnowAll posts for one area code and category in a pull-to-refresh
 * RecyclerView. Refresh and load-more both call KnowAllPresenter.loadKnowAllList with mode 1 or 2
 * and the shared currentPage. The presenter answers through onRefreshResult or onLoadMoreResult,
 * and both end in showResult, which updates the adapter, the page counter and the empty view. The
 * app event bus reports area changes as message 10019, while greenrobot EventBus delivers
 * deletion, comment-count and like/unlike strings that patch the list in place.
 */
package com.lanvatia.commlib.findfriend.release;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.knowall.model.KnowAll;
import com.lanvatia.wubacountry.yicun.model.eventbean.BstDelEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.CommentEvent;
import com.lanvatia.commlib.knowallmvp.contract.KnowAllContract;
import com.lanvatia.commlib.knowallmvp.presenter.KnowAllPresenter;
import com.lanvatia.commlib.release.grid.KnowAllRecyclerAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowAllListFragment extends BaseFragment implements KnowAllContract.View,
        Handler.Callback {
    private final static String PAGE_SIZE = "20";//每页20条

    protected View rootView;

    /**
     * Starts as the default city code; initView and refreshIfSelectChanged replace it with the
     * level-2 code of the session area, falling back to this default when that code is empty.
     */
    public String areaCode = UserSession.defaultCityCode;//区域code

    public String categoryCode = "全部";//分类

    private KnowAllPresenter presenter;


    private NFRcyclerView recyclerView;//刷新控件

    private View scrollView;


    /**
     * One list instance is shared with the adapter: results are cleared and added into it rather
     * than replaced, so the adapter built in initView always sees the current data.
     */
    private List<KnowAll> knowAllList = new ArrayList<>();//百事通数据

    private KnowAllRecyclerAdapter adapter;

    private int currentPage = 1, totalPages;


    /**
     * Both arguments are ignored; every instance is created the same way.
     */
    public static KnowAllListFragment newInstance(int type, boolean isStandaold) {
        return new KnowAllListFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_knowall_main1, null);
            initView();
            initPresenter();
        }
        // A reused rootView may still be attached to the previous container, and a View that has a
        // parent cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation but reloads only when the list is empty, so returning to the
        // fragment keeps the earlier results.
        refreshIfEmpty();
        return rootView;
    }

    private void refreshIfEmpty() {
        if (knowAllList == null || knowAllList.size() == 0) {
            refresh();
        }
    }

    private void initView() {
        areaCode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 2);
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = UserSession.defaultCityCode;
        }

        recyclerView = rootView.findViewById(R.id.lv);
        scrollView = rootView.findViewById(R.id.scroll_view);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new KnowAllRecyclerAdapter(getActivity(), knowAllList, R.layout.know2_all_type2);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                resetPage();
                presenter.loadKnowAllList(categoryCode, areaCode, 1, currentPage, PAGE_SIZE, true);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check: with totalPages 3 and currentPage 3 it
                // becomes 4, exceeds 3, and the footer is closed and set to no-more without
                // sending a request.
                currentPage++;
                if (currentPage > totalPages) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                    return;
                }
                // A failed result for this append makes showResult step currentPage back, so the
                // next load-more asks for the same page again.
                presenter.loadKnowAllList(categoryCode, areaCode, 2, currentPage, PAGE_SIZE, false);
            }
        });
    }

    //刷新数据面板，用户可能会选择区域

    private void refreshIfSelectChanged() {
        //用全局标记判断区域是否改变
        if (PreferenceHelper.getInstance().getStringPref("isselect", "").equals("1")) {
            areaCode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 2);
            if (StringUtils.isEmpty(areaCode)) {
                areaCode = UserSession.defaultCityCode;
            }
            // The flag is cleared before the reload, so a later 10019 message without a new area
            // choice does nothing.
            PreferenceHelper.getInstance().putStringPref("isselect", "");
            refresh();
        }
    }

    @Override
    public void initPresenter() {
        // Created after initView but before refreshIfEmpty in onCreateView, because refresh
        // dereferences the presenter.
        presenter = new KnowAllPresenter(this);
    }

    @Override
    public void refresh() {
        resetPage();
        presenter.loadKnowAllList(categoryCode, areaCode, 1, currentPage, PAGE_SIZE, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_more) {
            presenter.loadLabels();
        }
    }

    @Override
    public void setLabels(List<ResultBean> labels) {//获取百事通主页标签数据结果回调

    }

    @Override
    public void onRefreshResult(List<KnowAll> values, int result, String msg,
                                int totalPages) {//获取百事通主页数据列表结果回调
        // totalPages is stored whatever the result, but only a result of 0 replaces the items, so
        // a failed refresh leaves the previous list on screen.
        this.totalPages = totalPages;
        if (result == 0) {
            knowAllList.clear();
            if (values != null) {
                knowAllList.addAll(values);
            }
        }
        showResult(result, msg, 1);
    }

    @Override
    public void onLoadMoreResult(List<KnowAll> more, int result, String msg) {//加载更多百事通主页数据列表结果回调
        if (more != null) {
            knowAllList.addAll(more);
        }
        showResult(result, msg, 2);
    }


    /**
     * 根据请求结果状态设置相关界面展示
     */
    private void showResult(int result, String msg, int tag) {
        switch (result) {
            case 0://成功
                adapter.notifyDataSetChanged();
                break;
            default://失败
                // Only a failed load-more rolls the page back and shows the message; a failed
                // refresh stays silent because page 1 needs no rollback.
                if (tag == 2) {
                    currentPage--;
                    ToastUtils2.show(msg);
                }
                break;
        }

        // Tag 1 ends the pull-to-refresh and scrolls to the top; any other tag only closes the
        // load-more footer.
        if (tag == 1) {
            recyclerView.refreshComplete();
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.loadMoreComplete();
        }

        int listSize = knowAllList.size();
        if (listSize == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10019:
                refreshIfSelectChanged();
                return true;
        }
        return false;
    }

    /**
     * 显示正常列表
     */
    @Override
    public void hideEmptyView() {
        recyclerView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
    }

    private boolean isLoginAndAreaSet() {
        if (UserSession.isLoggedIn()) {
            return isAreaSelected();
        }
        AppRouter.toLogin();
        return false;
    }

    public boolean isAreaSelected() {
        // The area is checked first: a missing area opens the area selection page, and an empty
        // nickname sends the user to login; true needs both values non-empty.
        String areaID = UserSession.getAreaId();
        String nickname = UserSession.getNickname();
        if (areaID == null || areaID.equals("")) {
            AppRouter.openPage(mActivity, "SelectArea", "选择地区");
            return false;
        }
        if (nickname == null || nickname.equals("")) {
            AppRouter.toLogin();
            return false;
        }
        return true;
    }


    /**
     * 重置页码
     */
    public void resetPage() {
        currentPage = 1;
    }

    /**
     * 切换区域并刷新百事通数据
     */
    public void setAreaAndRefresh(String areaCode) {
        this.areaCode = areaCode;
        refresh();
    }

    /**
     * 显示空列表，隐藏正常列表
     */
    @Override
    public void showEmptyView() {
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
    }

    /**
     * 删除动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBstDelEvent(BstDelEvent event) {
        // The adapter decides which item to remove; the sticky event is then dropped so it is not
        // handled a second time.
        adapter.removeDeleted();
        EventBusUtils.removeStickyEvent(BstDelEvent.class);
    }

    /**
     * 添加评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCommentEvent(CommentEvent event) {
        adapter.updateCommentCount(event.commentCount);
        EventBusUtils.removeStickyEvent(CommentEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // Three string shapes are handled: the literal publish event reloads, "id,value" marks an
        // item liked by the current user, and a bare numeric id unlikes it.
        switch (event) {
            case "PutKnowAllActivity":
                refresh();
                break;
        }
        String[] eventSplit = event.split(",");
        // Example "42,7": the first item with id "42" gets checked true, "7" stored under the user
        // ID and requestCount 2, then the loop stops. split drops trailing empty parts, so "42,"
        // has one part and then fails isNumeric.
        if (eventSplit != null && eventSplit.length == 2) {
            for (KnowAll knowAll : knowAllList) {
                if (TextUtils.equals(knowAll.id, eventSplit[0])) {
                    knowAll.checked = true;
                    knowAll.kPraiseMap.put(UserSession.getUserId(), eventSplit[1]);
                    knowAll.requestCount = 2;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (isNumeric(event)) {
            for (KnowAll knowAll : knowAllList) {
                if (TextUtils.equals(knowAll.id, event)) {
                    knowAll.checked = false;
                    knowAll.kPraiseMap.remove(UserSession.getUserId());
                    knowAll.requestCount = 3;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The sign is optional and the digit run may be empty, so "-12" and "+3" match, "1.5" does
     * not, and "" or a lone "-" also match.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens per fragment instance rather than per view, so events keep updating
        // knowAllList and the cached adapter while the view is detached; onDestroy undoes both
        // subscriptions.
        super.onCreate(savedInstanceState);
        //订阅事件处理
        EventBus.getDefault().register(this);
        com.lanvatia.nflib.event.EventBus.getInstance()
                .register(this, 10019);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        com.lanvatia.nflib.event.EventBus.getInstance().unregister(this);
    }
}
