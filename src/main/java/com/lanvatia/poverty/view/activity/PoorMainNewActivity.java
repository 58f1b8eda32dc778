/*
 * Runs the main screen as one list whose data and paging belong to PoorMainPresenter, while this
 * activity implements the view callbacks that the presenter and adapter call. The adapter is built
 * on presenter.getDataList(), so the presenter changes the data and calls refreshList,
 * notifyItemRangeChanged, stopRefresh or stopLoadMore to update the list. A refresh resets the
 * page and reloads both the user info for the session mobile and the poor list for regionLevel,
 * and load-more advances the page while the presenter reports one. Scrolling past item 2 shows a
 * floating header in a separate container. Header and button clicks open other pages, and one
 * button builds a hotline dialog from a dictionary lookup.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.MenuGridAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ItemCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.route.PoorNavigator;
import com.lanvatia.poverty.contract.PoorMainContract;
import com.lanvatia.poverty.presenter.PoorMainPresenter;
import com.lanvatia.poverty.ui.adapter.PoorMainAdapter;
import com.lanvatia.poverty.model.VerifyEvent;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers this activity with ARouter under the path "/poverty/main".
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/poverty/main")
public class PoorMainNewActivity extends BaseActivity implements PoorMainContract.PoorMainView, ItemCallback, MenuGridAdapter.OnMenuItemClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private HeaderView headerView;
    private NFRcyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private PoorMainAdapter adapter;
    private PoorMainPresenter presenter;

    private FrameLayout container;

    /**
     * Level passed to loadPoorList; onTabSelected changes it.
     */
    private int regionLevel = 0;
    /**
     * Labels for the region bottom dialog; the tapped position indexes this array.
     */
    private String[] regionNames = {"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poormain);
        // Registered for VerifyEvent and unregistered in onDestroy.
        EventBusUtils.register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void initView() {
        container = findViewById(R.id.fl_container);
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title))
            headerView.setTitle(mContext.getResources().getString(R.string.fupin));
        else
            headerView.setTitle(title);
        headerView.setClickListener(this);

        // The presenter must exist before initRecycler, because the adapter is built on the
        // presenter's data list.
        initPresenter();
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.rv_list);

        adapter = new PoorMainAdapter(this, presenter.getDataList());

        adapter.setItemCallback(this);
        adapter.setMenuItemClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setMainView(this);

        layoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.resetPage();
                // Clears the no-more state left by an earlier last page so load-more works again
                // after the refresh.
                recyclerView.setNoMore(false);
                presenter.loadByMobile(UserSession.getMobile());
                presenter.loadPoorList(regionLevel);
            }

            @Override
            public void onLoadMore() {
                // With no next page, the list is marked finished and no request is sent.
                if (presenter.hasNextPage()) {
                    presenter.nextPage();
                    presenter.loadPoorList(regionLevel);

                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // When the first visible row is 2 or later, for example 3, the container is
                    // shown and the adapter fills the floating header; at 0 or 1 it is hidden.
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (pos >= 2) {
                        container.setVisibility(View.VISIBLE);
                        adapter.updateFloatingHeader(true, container);
                    } else {
                        container.setVisibility(View.GONE);
                        adapter.updateFloatingHeader(false, container);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // The first load runs directly, without the refresh animation, and initData follows it.
        presenter.loadByMobile(UserSession.getMobile());
        presenter.loadPoorList(regionLevel);
        presenter.initData();

    }

    @Override
    public void initPresenter() {
        presenter = new PoorMainPresenter(this, this);
    }

    @Override
    public void stopRefresh() {
        // Guarded because the presenter is created before recyclerView is assigned, so an early
        // callback skips the call.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void stopLoadMore() {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_ganbu_edit) {
            PoorNavigator.openGanbuEdit(mContext);
        } else if (viewId == R.id.txt_header_right) {
            // Opens the question list only when the second right text, set by updateClockButton,
            // is not empty.
            if (!StringUtils.isEmpty(headerView.getRightSecondText())) {
                QuestionRouter.openList();
            }
        } else if (viewId == R.id.ll_invillagestatisc) {
            // Calendar.MONTH counts from zero, so March (2) is sent as "3".
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            PoorNavigator.openMonthStats(mContext, "" + year, "" + month);
        } else if (viewId == R.id.ll_helpRecorder) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            PoorNavigator.openHelpRecord(mContext, "" + year);
        } else if (viewId == R.id.btn_toQuestion) {
            //关于扶贫的政策法规
            AppRouter.openPage("zhengcefagui", false);
        } else if (viewId == R.id.btn_toSuugest) {
            //我要认证
            if (confirmDialog == null) {
                NflibApi.getAssistantInfo("service_center", new NetTypedCallback<ZiDian>(true, 60 * 60 * 24 * 7) {
                    @Override
                    public void onResult(int resultcode, ZiDian ziDian, String errorMsg, int id) {
                        if (resultcode == 0) {
                            // The city comes from the "citycode" preference, with
                            // UserSession.defaultCityCode when it is not stored.
                            String citycode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                            if (ziDian != null) {
                                List<ResultBean> resultBeanList = ziDian.result;
                                if (resultBeanList != null) {
                                    for (ResultBean resultBean : resultBeanList
                                            ) {
                                        // Each entry whose code equals the city sets hotline, so
                                        // the last match wins.
                                        if (resultBean.code.equals(citycode)) {
                                            try {
                                                hotline = resultBean.name;
                                            } catch (Exception e) {
                                                ToastUtils2.show("电话号码错误");
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Falls back to the entry with a fixed code when no entry
                                    // matched the city.
                                    if (StringUtils.isEmpty(hotline)) {
                                        for (ResultBean resultBean : ziDian.result
                                                ) {
                                            if (resultBean.code.equals("430900000000"))
                                                try {
                                                    hotline = resultBean.name;
                                                } catch (Exception e) {
                                                    ToastUtils2.show("电话号码错误");
                                                    e.printStackTrace();

                                                }
                                        }
                                    }
                                }
                            }

                            // Without a hotline no dialog is built or shown, so the next tap
                            // repeats the lookup.
                            if (!StringUtils.isEmpty(hotline)) {
                                confirmDialog = new ConfirmDialog(mContext, 0);
                                confirmDialog.setMessage("要认证扶贫干部请联系当地驻村办或者直接拨打客服电话" + hotline);
                                confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        // ACTION_DIAL with a tel: URI opens the dialer with the
                                        // number filled in; it does not place the call.
                                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(
                                                "tel:" + hotline));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                });
                                if (!confirmDialog.isShowing())
                                    confirmDialog.show();
                            }
                        } else {
                            ToastUtils2.show(errorMsg);
                        }
                    }
                });
            } else {
                if (!confirmDialog.isShowing())
                    confirmDialog.show();
            }

        }
    }

    /**
     * Kept between taps, so a value found earlier stays in place if a later lookup finds no match.
     */
    String hotline = "";
    ConfirmDialog confirmDialog;

    @Override
    public void notifyItemRangeChanged(int id) {
        // Notifies a range that starts at position id and has a count equal to the adapter's
        // current item count.
        adapter.notifyItemRangeChanged(id, adapter.getItemCount());
    }

    @Override
    public void refreshList(int id) {
        // An id of 0 redraws everything; a negative id first scrolls back to row 2 when the list
        // is past it and then redraws everything; a positive id redraws only that row.
        if (id == 0) {
            adapter.notifyDataSetChanged();
        } else if (id < 0) {
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos >= 2) {
                layoutManager.scrollToPosition(2);
                recyclerView.scrollToPosition(2);
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(id);
        }
    }

    @Override
    public void updateClockButton(boolean show) {
        if (show && AppConfig.APP_SOURCE.equals("android_yueyang")) {
            headerView.setRightSecondText("打卡");
        } else {
            headerView.setRightSecondText("打卡");
        }
    }

    @Override
    public void onTabSelected(int tab) {
        // Picking the tab that is already active does nothing; any other tab resets the page and
        // reloads the list.
        if (regionLevel == tab) {
            return;
        }
        regionLevel = tab;
        presenter.resetPage();
        presenter.loadPoorList(regionLevel);
    }

    @Override
    public void bindTextView(final TextView textView) {
        final BottomDialog dialog = BottomDialog.newInstance("请选择区域", regionNames);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // 由选项位置换算区域级别
                int level = 5 - position;
                // The level is derived as 5 minus the position, so position 0 gives 5 and position
                // 3 gives 2; a level equal to the presenter's current one is ignored.
                if (level == presenter.getRegionLevel()) {
                    return;
                }
                presenter.setRegionLevel(level);
                textView.setText(regionNames[position]);
                presenter.resetPage();
                presenter.loadPoorList(regionLevel);
            }
        });
    }

    @Override
    public void onValueChanged(final int id, final String value) {

    }

    @Override
    public void onMenuItemSelected(ConfigMenu.ListBean menu) {
        //页面跳转
        PoorNavigator.openMenu(mContext, menu);
    }

    /**
     * A verification event reloads the user info so the screen reflects the new status.
     */
    @Subscribe
    public void VerifyEvent(VerifyEvent event) {
        if (presenter != null) {
            presenter.loadByMobile(UserSession.getMobile());
        }
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
        // Tapping row 0 reloads the user info and row 2 reloads the poor list; other rows do
        // nothing here.
        if (position == 0) {
            presenter.loadByMobile(UserSession.getMobile());
        }
        if (position == 2) {
            presenter.loadPoorList(regionLevel);
        }
    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
