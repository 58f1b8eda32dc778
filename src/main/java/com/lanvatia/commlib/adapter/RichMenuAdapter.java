package com.lanvatia.commlib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.widget.MenuGridView;

import java.util.List;

/**
 * One menu group a row: its title over its entries; an entry opens its service.
 */
public class RichMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<ConfigMenu> menus;

    public RichMenuAdapter(Activity activity, List<ConfigMenu> menus) {
        this.activity = activity;
        this.menus = menus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_common_grid, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ConfigMenu menu = menus.get(position);
        MenuGridView grid = (MenuGridView) holder.itemView;
        grid.setGridData(menu);
        if (menu.parentBean != null) {
            grid.setTitleText(menu.parentBean.name);
        }
        grid.setGridOnItemClick((parent, view, index, id) -> {
            ConfigMenu.ListBean item = menu.list.get(index);
            BaseTitleGridBean entry = new BaseTitleGridBean();
            entry.itemscode = item.code;
            entry.content = item.name;
            QuestionRouter.openGridMenu(entry, activity);
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }
}
