/*
 * Builds a publish menu screen. It loads the configured menu for the user's area, groups the items
 * by parent category, puts a "recently used" group first, and shows the groups in a list. A load
 * runs once when the root view is first built and again on each RouterHostEvent. A failed load
 * shows a message that retries when tapped. The root view is cached across view recreation and
 * reattached to each new container.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.adapter.MenuGridAdapter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面
 */
public class ReleaseFragment extends BaseFragment {

    /**
     * Argument key; when true, the header shows a back icon and the status view is hidden.
     */
    public static final String ARG_SHOW_BACK = "showBack";
    private View rootView;
    private ListView listView;
    private View emptyLayout;
    private TextView emptyText;

    /**
     * 将最近使用的数据添加到集合第一位
     */
    private void appendRecentlyUsed(List<ConfigMenu> menus) {
        // Reads the stored JSON array of codes under "commonly_used". An empty preference or an
        // empty array returns without adding a group.
        List<ConfigMenu.ListBean> rocentListBeans = new ArrayList<>();//最近使用集合
        //常用功能code
        String string = PreferenceHelper.getInstance().getStringPref("commonly_used", "");
        if (TextUtils.isEmpty(string)) {
            return;
        }
        JSONArray commonlyUsersArray = JSON.parseArray(string);
        if (commonlyUsersArray.size() == 0) {
            return;
        }
        for (int i = 0; i < commonlyUsersArray.size(); i++) {
            for (ConfigMenu configMenu : menus) {
                //遍历配置子按钮
                List<ConfigMenu.ListBean> lm = configMenu.list;
                for (ConfigMenu.ListBean menu : lm) {
                    // For each stored code, in stored order, every group is scanned and at most
                    // one matching item is taken from each group. Items already collected are
                    // skipped, so the recent group keeps the stored order without duplicates.
                    if (commonlyUsersArray.get(i).equals(menu.code) && !rocentListBeans.contains(menu)) {
                        //都有该功能
                        rocentListBeans.add(menu);
                        break;
                    }
                }
            }
        }
        //组装最近使用集合
        ConfigMenu recently = new ConfigMenu();
        recently.list = rocentListBeans;
        ConfigMenu.ListBean parentBean = new ConfigMenu.ListBean();
        parentBean.name = "最近使用";
        recently.parentBean = parentBean;
        // The group is inserted first even when no code matched, in which case its item list is
        // empty.
        menus.add(0, recently);
    }

    /**
     * 加载发布菜单
     */
    private void loadMenus() {
        // Asks for the menu of the current area, with response caching set by INDEX_CACHETIME. A
        // code of 0 means the call succeeded.
        MenuApi.loadConfigMenu(UserSession.getAreaId(), "5", new NetTypedCallback<ConfigMenu>(true, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int code, ConfigMenu data, String msg, int id) {
                if (code == 0) {
                    // Null data, or a null or empty item list, shows the empty message instead of
                    // an empty list.
                    if (data == null || data.list == null || data.list.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("没有配置发布字典");
                        return;
                    }
                    emptyLayout.setVisibility(View.GONE);
                    List<ConfigMenu> menus = ConfigMenu.rankByParentCode(data.list);//按照父级分类
                    //最近使用
                    appendRecentlyUsed(menus);
                    MenuGridAdapter adapter = new MenuGridAdapter(mActivity, menus, 0);
                    listView.setAdapter(adapter);

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("加载失败，重新加载");
                    // On failure, tapping the message runs the same load again.
                    emptyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMenus();
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        HeaderView headerView = rootView.findViewById(R.id.header);
        headerView.setTitle("发布");
        headerView.setClickListener(this);

        // With the showBack argument set, the header gets a back icon and the status view is
        // hidden.
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK, false)) {
            headerView.setLeftIcon(R.mipmap.title_back);
            rootView.findViewById(R.id.v_status).setVisibility(View.GONE);
        }

        listView = rootView.findViewById(R.id.lv);

        emptyText = rootView.findViewById(R.id.empty_text);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    /**
     * 地址更新后重新加载菜单
     */
    @Subscribe
    public void MainAddressUpdate(RouterHostEvent event) {
        // Reloads the menus whenever a RouterHostEvent is posted, so they follow the current area.
        loadMenus();
    }

    @Override
    public void onClick(View v) {
        // The left header button closes the host activity.
        if (v.getId() == R.id.txt_header_left) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the first load are set up only when the root view is first inflated; later
        // calls reuse them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_release, null);
            mActivity = getActivity();
            initView();
            loadMenus();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registers with the event bus on every onCreateView; unregistering happens in onDestroy.
        EventBusUtils.register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
