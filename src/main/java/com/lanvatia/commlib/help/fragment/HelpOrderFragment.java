/*
 * Shows a refreshable list of services taken from a DiscoverMorePresenter, and opens a screen when
 * a grid item is clicked. showResult runs once at start and again on each pull, and the loadResult
 * callback stops the spinner and redraws the list. Item clicks arrive as BaseTitleGridBean objects
 * over EventBus, which is registered in onCreate and unregistered in onDestroy. Codes starting
 * with "type" that contain "-" open HelpOrderReleaseActivity. Other "type" codes do nothing, and
 * every other code goes to QuestionRouter.
 */
package com.lanvatia.commlib.help.fragment;

import android.content.Intent;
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
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.DiscoverMoreServiceAdapter;
import com.lanvatia.commlib.visit.contract.ResultContract;
import com.lanvatia.commlib.visit.presenter.DiscoverMorePresenter;
import com.lanvatia.commlib.visit.view.activity.HelpOrderReleaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpOrderFragment extends BaseFragment implements ResultContract.Presenter {

    private DiscoverMorePresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private DiscoverMoreServiceAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_help_order, container, false);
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
        presenter = new DiscoverMorePresenter(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter shows presenter.getServices(), so loadResult only needs to notify it after
        // the presenter refreshes that list.
        adapter = new DiscoverMoreServiceAdapter(mActivity, presenter.getServices(), false, false);
        recyclerView.setAdapter(adapter);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.showResult();
            }
        });

        // The first load uses the same call as a pull, so both paths end in loadResult.
        presenter.showResult();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadResult() {
        // setRefreshing(false) is called unconditionally, which has no effect when the spinner is
        // not showing.
        swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemClick(BaseTitleGridBean items) {
        // The hyphen check separates codes that open the release screen from "type" codes that are
        // ignored.
        if (items.itemscode.startsWith("type")) {
            if (items.itemscode.contains("-")) {
                Intent intent = new Intent(getContext(), HelpOrderReleaseActivity.class);
                // Only the text before the first "-" is passed as typeName, so a title of "A-B"
                // becomes "A". The item's id is passed as typeId.
                intent.putExtra("typeName", items.TitleName.split("-")[0]);
                intent.putExtra("typeId", items.id);
                getContext().startActivity(intent);
            }
        } else {
            QuestionRouter.openGridMenu(items, getContext());
        }
    }
}
