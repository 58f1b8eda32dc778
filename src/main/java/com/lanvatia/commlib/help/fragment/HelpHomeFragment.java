/*
 * Shows a pull-to-refresh, paged list whose rows come from the item list of a VisitHomePresenter.
 * The fragment implements the contract's callbacks, and each one only redraws the whole list or
 * one row after the presenter has updated its items. init builds the list, the swipe refresh and a
 * load-more footer that starts disabled, then asks the presenter for identity and dictionary data.
 * EventBus events are received between onCreate and onDestroy. They either change a presenter
 * filter and start a refresh with the spinner showing, or patch a single record in place.
 */
package com.lanvatia.commlib.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.VisitHomeContract;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.commlib.visit.model.NewsSortEvent;
import com.lanvatia.commlib.visit.model.OrderStatusChangeEvent;
import com.lanvatia.commlib.visit.model.OrderTimeChangEvent;
import com.lanvatia.commlib.visit.model.RecordDeleteEvent;
import com.lanvatia.commlib.visit.model.VisitRecordResultModel;
import com.lanvatia.commlib.visit.presenter.VisitHomePresenter;
import com.lanvatia.commlib.visit.adapter.VisitItemAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpHomeFragment extends BaseFragment implements VisitHomeContract.Presenter {

    /**
     * Created in init. The adapter is built over this presenter's getItems(), so every callback
     * below relies on the presenter having already changed that list.
     */
    private VisitHomePresenter presenter;
    private VisitItemAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private com.github.nukc.LoadMoreWrapper.LoadMoreAdapter loadMoreWrapper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_help_home, container, false);
        // init must run before any presenter callback, because the callbacks use adapter,
        // swipeRefresh and loadMoreWrapper, which init assigns.
        init(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initPresenter() {

    }

    protected void init(View view) {
        presenter = new VisitHomePresenter(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new VisitItemAdapter((BaseActivity) getActivity(), presenter.getItems()));
        swipeRefresh = view.findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        // The footer starts with load-more off. Only onEventsLoaded turns it on, using
        // presenter.hasMoreEvents(). The listener checks the enabled state again before asking for
        // more.
        loadMoreWrapper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setLoadMoreEnabled(false)
                .setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled state) {
                        if (state.getLoadMoreEnabled()) {
                            presenter.reloadIfIdentified();
                        }
                    }
                }).into(recyclerView);

        // These loads are started last so that the adapter already exists when onIdentityLoaded or
        // onDictLoaded calls it.
        presenter.loadIdentity();
        presenter.loadDict();
    }

    protected void reloadData() {
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(RecordDeleteEvent event) {
         // The spinner is shown by hand because this refresh is not started by a pull gesture.
         swipeRefresh.setRefreshing(true);
        presenter.refresh();
    }

    @Override
    public void onIdentityLoaded() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDictLoaded() {
        // Only adapter position 1 is redrawn for dictionary data. Position 0 is redrawn by
        // onPageRefreshed and onPovertyLoaded.
        adapter.notifyItemChanged(1);
    }

    @Override
    public void onPageRefreshed() {
        adapter.notifyItemChanged(0);

    }

    @Override
    public void onHelpManLoaded() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onPovertyLoaded() {
        adapter.notifyItemChanged(0);

    }

    @Override
    public void onNewsLoaded() {
        // The spinner may have been started by a pull or by one of the event handlers, so it is
        // stopped here only if it is running.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsSortChange(NewsSortEvent event) {
        swipeRefresh.setRefreshing(true);
        presenter.setPart(event.areaLevel);
        // The area level is stored first, then policy columns are loaded for the presenter's
        // region code reduced to that level by StringUtils.toLevelAreaCode.
        presenter.loadPolicyColumns(StringUtils.toLevelAreaCode(presenter.getRegion(), event.areaLevel));
    }

    @Override
    public void onEventsLoaded() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Load-more follows presenter.hasMoreEvents(), so the footer stops asking once the
        // presenter reports no further events.
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMoreEvents());
        adapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccess(FriendListBean.CommentListBean bean) {
        VisitRecordResultModel.CommentModel commentModel = new VisitRecordResultModel.CommentModel();
        commentModel.id = bean.id;
        commentModel.usernick = bean.userNick;
        commentModel.useravatar = bean.userAvatar;
        commentModel.userid = bean.userId;
        commentModel.circleid = bean.circleid;
        commentModel.content = bean.content;
        // The timestamp string is parsed with Long.parseLong, which throws NumberFormatException
        // if it is not a whole number.
        commentModel.addtime = Long.parseLong(bean.timestamp);
        commentModel.userB = bean.userB;
        // The comment is appended to the last item's friendListBeans. Adapter position 3 maps to
        // index 0, so a dataPositon of 5 targets index 2, and only that position is redrawn.
        presenter.getItems().get(presenter.getItems().size() - 1).friendListBeans.get(bean.dataPositon - 3).remarkList.add(commentModel);
        adapter.notifyItemChanged(bean.dataPositon);
    }
    /**
     * 修改排序方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderTimeChange(OrderTimeChangEvent event) {
        // A hidden fragment ignores the change, so only the visible list applies the new order.
        if (isHidden()) {
            return;
        }
        presenter.setOrder(event.order);
        swipeRefresh.setRefreshing(true);
        presenter.refresh();
    }


    /**
     * 修改 筛选状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusChange(OrderStatusChangeEvent event) {
        // As with ordering, a hidden fragment leaves its status filter untouched.
        if (isHidden()) {
            return;
        }
        presenter.setStatus(event.status);
        swipeRefresh.setRefreshing(true);
        presenter.refresh();
    }

    /**
     * 订单创建 取消 更新 等
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseSuccess(HelpOrderReleaseEvent event) {
        if (event.index != -1) {
            // The records of the type-6 item start at adapter position items.size() - 1. With 7
            // items, position 8 maps to 8 - 7 + 1 = 2. The id check drops the event when that slot
            // now holds a different record.
            if ((presenter.getItemByType(6).eventRecordModels.get(event.index - presenter.getItems().size() + 1)).id.equals(event.id)) {
                // A status of -2 removes the row. Any other status overwrites the record's status,
                // and an urge also adds one to urgeNum.
                if (event.status == -2) {
                    presenter.getItemByType(6).eventRecordModels.remove(event.index - presenter.getItems().size() + 1);
                    adapter.notifyItemRemoved(event.index);
                    // When no records remain, a refresh refills the list.
                    if (presenter.getItemByType(6).eventRecordModels.isEmpty()) {
                        presenter.refresh();
                    }
                } else {
                    presenter.getItemByType(6).eventRecordModels.get(event.index - presenter.getItems().size() + 1).status = event.status;
                    if (event.isUrge){
                        presenter.getItemByType(6).eventRecordModels.get(event.index - presenter.getItems().size() + 1).urgeNum  ++;
                    }
                    adapter.notifyItemChanged(event.index);
                }
            }
        } else {
            // An index of -1 carries no row position, so the whole list is reloaded.
            swipeRefresh.setRefreshing(true);
            presenter.refresh();
        }
    }
}
