package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.adapter.MenuGridAdapter;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ItemCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.contract.PoorMainContract;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.presenter.PoorMainPresenter;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of the poverty home: the helper's section, the menu groups, the tabs (kept floating at the
 * top once scrolled past) and the records.
 */
public class PoorMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 0, TYPE_MENU = 1, TYPE_TABS = 2, TYPE_RECORD = 3;
    private static final String[] TABS = {"帮扶动态", "爱心需求", "工作日志"};

    private final Activity activity;
    private final List<Object> data;
    private ItemCallback itemCallback;
    private MenuGridAdapter.OnMenuItemClickListener menuItemClickListener;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private PoorMainContract.PoorMainView mainView;

    public PoorMainAdapter(Activity activity, List<Object> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setMenuItemClickListener(MenuGridAdapter.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMainView(PoorMainContract.PoorMainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Shows a copy of the tabs in the container above the list, or takes it away.
     */
    public void updateFloatingHeader(boolean show, FrameLayout container) {
        if (!show) {
            container.removeAllViews();
        } else if (container.getChildCount() == 0) {
            View tabs = LayoutInflater.from(activity).inflate(R.layout.item_poor_main_tabs, container, false);
            bindTabs(tabs);
            container.addView(tabs);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return Math.min(position, TYPE_RECORD);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] layouts = {R.layout.item_poor_main_user, R.layout.item_poor_main_menu, R.layout.item_poor_main_tabs, R.layout.item_poor_main_record};
        View view = LayoutInflater.from(activity).inflate(layouts[viewType], parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_USER:
                bindUser(view, (JSONObject) data.get(position));
                break;
            case TYPE_MENU:
                NoScrollListView menuList = view.findViewById(R.id.lv_menu);
                @SuppressWarnings("unchecked")
                MenuGridAdapter menuAdapter = new MenuGridAdapter(activity, (List<ConfigMenu>) data.get(position), 0);
                menuAdapter.setMenuClickListener(menuItemClickListener);
                menuList.setAdapter(menuAdapter);
                return;
            case TYPE_TABS:
                bindTabs(view);
                break;
            default:
                final PovertyRecordInfo.ListBean record = (PovertyRecordInfo.ListBean) data.get(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtils.isEmpty(record.cadrename) ? record.name : record.cadrename);
                ((TextView) view.findViewById(R.id.tv_content)).setText(record.content);
                ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.formatTime(record.addtime, "yyyy-MM-dd"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PovertyNavigator.toRecordDetail(activity, record.id, record.infotype);
                    }
                });
                return;
        }
        // The helper's section and the tabs load again when tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    private void bindUser(View view, JSONObject user) {
        boolean helper = !user.isEmpty();
        View.OnClickListener listener = (View.OnClickListener) activity;
        view.findViewById(R.id.ll_ganbu).setVisibility(helper ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_not_ganbu).setVisibility(helper ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_ganbu_name)).setText(user.getString("name"));
        ((TextView) view.findViewById(R.id.tv_ganbu_org)).setText(user.getString("orgname"));
        for (int id : new int[]{R.id.tv_ganbu_edit, R.id.ll_invillagestatisc, R.id.ll_helpRecorder, R.id.btn_toQuestion, R.id.btn_toSuugest}) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }

    private void bindTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        final TextView regionText = view.findViewById(R.id.tv_region);
        int selected = Math.max(0, Arrays.asList(PoorMainPresenter.TAB_TYPES).indexOf(data.get(2)));
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < TABS.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TABS[i]), i == selected);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (itemCallback != null) {
                    itemCallback.onTabSelected(tab.getPosition());
                }
                if (mainView != null) {
                    mainView.refreshList(-1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCallback != null) {
                    itemCallback.bindTextView(regionText);
                }
            }
        });
    }
}
