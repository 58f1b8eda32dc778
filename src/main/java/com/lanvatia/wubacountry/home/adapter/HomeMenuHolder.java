/*
 * Renders home list items of style 1: a four-column grid menu, an address row with a go button,
 * and an activity value. initView has to run before convert, because convert writes through
 * updateMenus to the adapter and views that initView sets up. A grid click opens a grid menu page
 * for the tapped item. The go button needs a login and opens the map preview with the convenience
 * model stored by the latest convert. The address row opens area selection.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.HomeConvenienceCenterModel;
import com.lanvatia.commlib.common.view.activity.PreViewMapActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.home.view.adapter.GridMenuAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.common.adapter.ViewInitializer;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.HomeItemModel;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;

/**
 * 首页菜单
 */
public class HomeMenuHolder implements ItemDelegate<HomeItemModel.ItemModel>, View.OnClickListener,
        ViewInitializer {
    private Activity activity;
    /**
     * Backing list handed to GridMenuAdapter; updateMenus refills it in place rather than
     * replacing it.
     */
    private List<ItemBean> menuItems = new ArrayList<>();
    private GridMenuAdapter menuAdapter;
    private TextView addressText;
    private LinearLayout goLayout;
    private TextView activityValueText;
    /**
     * Set by convert and read when the go button is clicked; null until the first convert.
     */
    private HomeConvenienceCenterModel convenienceModel;

    public HomeMenuHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before convert, since it creates menuAdapter and looks up the views that
     * updateMenus and convert write to.
     */
    @Override
    public void initView(Context context, View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        menuAdapter = new GridMenuAdapter(context, R.layout.item_border_grid, menuItems);
        menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                ItemBean model = menuItems.get(position);
                BaseTitleGridBean data = new BaseTitleGridBean();
                // Items lacking a name or a code do nothing on click; otherwise the name and code
                // become the page title and item code, and the name is logged as the event value.
                if (!StringUtils.isEmpty(model.getName()) && !StringUtils.isEmpty(model.getCode())) {
                    data.TitleName = model.getName();
                    data.itemscode = model.getCode();
                    QuestionRouter.openGridMenu(data, context);
                    Analytics.onEventValue("home_top_menu", model.getName());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(menuAdapter);
        addressText = view.findViewById(R.id.address_tv);
        goLayout = view.findViewById(R.id.go_ll);
        goLayout.setOnClickListener(this);
        activityValueText = view.findViewById(R.id.activity_value_tv);
        view.findViewById(R.id.address_ll).setOnClickListener(this);
    }

    /**
     * A null list leaves the grid empty after clearing, and notifyDataSetChanged redraws it from
     * the refilled list.
     */
    protected void updateMenus(List<ItemBean> menus) {
        menuItems.clear();
        if (null != menus) {
            menuItems.addAll(menus);
        }
        menuAdapter.notifyDataSetChanged();
        // With no session address a prompt replaces the address and the go button is hidden; with
        // one, the address is shown and the go button appears.
        if (TextUtils.isEmpty(UserSession.getAddress())) {
            addressText.setText("请选择浏览的村");
            goLayout.setVisibility(View.GONE);
        } else {
            addressText.setText(UserSession.getAddress());
            goLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, HomeItemModel.ItemModel item, int position) {
        updateMenus(item.getGridMenus());

        activityValueText.setText("活跃值：" + item.getActivityValue());
        convenienceModel = item.getHomeConvenienceCenterModel();
    }

    @Override
    public boolean matches(HomeItemModel.ItemModel item, int position) {
        // This delegate takes items of style 1 only.
        return item.style == 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_holder_border_grid;
    }

    @Override
    public void onClick(View v) {
        // The go button needs a logged-in user; otherwise the login page opens and nothing else
        // happens.
        if (v.getId() == R.id.go_ll) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }
            Analytics.onEvent("yi_yang_home_quzheli");
            Intent intent = new Intent(activity, PreViewMapActivity.class);
            intent.putExtra("model", convenienceModel);
            activity.startActivity(intent);

        } else if (v.getId() == R.id.address_ll) {
            // The address row logs an analytics event and opens area selection with fixed
            // arguments.
            MobclickAgent.onEvent(v.getContext(), "index_area");
            AppRouter.openSelectArea(activity, "SelectArea", "选择地区", false, 1, 5, "0");
        }
    }
}
