/*
 * Binds a home-page header row holding a horizontal title strip and a grid of menu items. Tapping
 * a grid item that has both a name and a code opens that grid menu through QuestionRouter and logs
 * an analytics event. Holders should be built through create, which stores the context that
 * bindWithTitles and the click listener use; the public constructor leaves it unset.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.MenuItemAdapter;
import com.lanvatia.commlib.adapter.TitleAdapter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.List;

public class HeadHolder extends RecyclerView.ViewHolder {
    private HomeGridView gridView;
    private RecyclerView titlesList;
    private Context context;

    public HeadHolder(View itemView) {
        super(itemView);
        gridView = itemView.findViewById(R.id.grid_head);
        titlesList = itemView.findViewById(R.id.titles_rv);
    }

    public static HeadHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_head, parent, false);
        HeadHolder holder = new HeadHolder(view);
        holder.context = context;
        return holder;
    }

    /**
     * Binds the grid alone; passing null titles hides the title strip.
     */
    public void bind(List<ItemBean> items) {
        bindWithTitles(items, null);
    }

    public void bindWithTitles(List<ItemBean> items, List<String> titles) {
        if (titles != null && !titles.isEmpty()) {
            titlesList.setVisibility(View.VISIBLE);
            // The title adapter and horizontal layout manager are built only on the first
            // non-empty bind; later binds just call notifyDataSetChanged on the adapter made from
            // that first titles list.
            if (titlesList.getAdapter() == null) {
                TitleAdapter adapter = new TitleAdapter(context, R.layout.item_index_head_title, titles);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                titlesList.setLayoutManager(manager);
                titlesList.setAdapter(adapter);
            } else {
                titlesList.getAdapter().notifyDataSetChanged();
            }
        } else {
            titlesList.setVisibility(View.GONE);
        }

        // A new grid adapter and click listener are installed on every bind, so the listener's
        // items are the list being shown.
        MenuItemAdapter adapter = new MenuItemAdapter(context, items, 4);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ItemBean item = items.get(position);
                        BaseTitleGridBean grid = new BaseTitleGridBean();
                        // Items missing a name or a code do nothing on tap: no navigation and no
                        // analytics event.
                        if (!StringUtils.isEmpty(item.getName()) && !StringUtils.isEmpty(item.getCode())) {
                            grid.TitleName = item.getName();
                            grid.itemscode = item.getCode();
                            QuestionRouter.openGridMenu(grid, context);
                            Analytics.onEvent("home_top_menu", item.getName());
                        }

                    }
                }
        );
    }
}
