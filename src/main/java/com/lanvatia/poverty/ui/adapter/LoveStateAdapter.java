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
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ItemCallback;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.presenter.LoveStatePresenter;

/**
 * Rows of the love station: 0 the ways to give or ask for help (publishing), 1 the tabs of the two
 * kinds with the area level (kept floating once scrolled past), then the posts, or an empty row.
 */
public class LoveStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String[] TABS = {"爱心捐赠", "社会求助"};
    private static final String[] TAB_TYPES = {"aixinjuanzhen", "shehuiqiuzhu"};
    private static final int TYPE_PUBLISH = 0, TYPE_TABS = 1, TYPE_POST = 2, TYPE_EMPTY = 3;

    private final Activity activity;
    private final LoveStatePresenter.Query query;
    private NFEmptyView.OnEmptyClickListener emptyClickListener;
    private ItemCallback itemCallback;

    public LoveStateAdapter(Activity activity, LoveStatePresenter.Query query) {
        this.activity = activity;
        this.query = query;
    }

    public void setOnEmptyClickListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    /**
     * Shows a copy of the tabs in the container above the list, or takes it away.
     */
    public void setStickyVisible(boolean visible, FrameLayout container) {
        if (!visible) {
            container.removeAllViews();
        } else if (container.getChildCount() == 0) {
            View tabs = LayoutInflater.from(activity).inflate(R.layout.item_poor_main_tabs, container, false);
            bindTabs(tabs);
            container.addView(tabs);
        }
    }

    @Override
    public int getItemCount() {
        return 2 + Math.max(1, query.posts.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? position : query.posts.isEmpty() ? TYPE_EMPTY : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            NFEmptyView empty = new NFEmptyView(activity);
            empty.setEmprtyText("暂无信息");
            empty.setEmptyOnclickListner(emptyClickListener);
            view = empty;
        } else {
            int[] layouts = {R.layout.item_love_publish, R.layout.item_poor_main_tabs, R.layout.item_poor_main_record};
            view = LayoutInflater.from(activity).inflate(layouts[viewType], parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_PUBLISH:
                view.findViewById(R.id.tv_donate).setOnClickListener(v -> AppRouter.start(AppRouter.intent("com.lanvatia.poverty.view.activity.PutLoveDonateActivity")));
                view.findViewById(R.id.tv_seek_help).setOnClickListener(v -> AppRouter.start(AppRouter.intent("com.lanvatia.poverty.view.activity.PutSheHuiQiuZhuActivity")));
                break;
            case TYPE_TABS:
                bindTabs(view);
                break;
            case TYPE_POST:
                JSONObject post = query.posts.get(position - 2);
                ((TextView) view.findViewById(R.id.tv_name)).setText(post.getString("title"));
                ((TextView) view.findViewById(R.id.tv_content)).setText(post.getString("content"));
                ((TextView) view.findViewById(R.id.tv_time)).setText(post.getString("usernick") + " " + DateUtils.formatTimestamp(post.getString("addtime")));
                break;
            default:
                break;
        }
    }

    private void bindTabs(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        final TextView regionText = view.findViewById(R.id.tv_region);
        regionText.setText(query.getRegionLabel());
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < TABS.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TABS[i]), TAB_TYPES[i].equals(query.getTabType()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (itemCallback != null) {
                    itemCallback.onValueChanged(tab.getPosition(), TAB_TYPES[tab.getPosition()]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        regionText.setOnClickListener(v -> {
            if (itemCallback != null) {
                itemCallback.bindTextView(regionText);
            }
        });
    }
}
