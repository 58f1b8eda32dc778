/*
 * Shows a vertical list of ConfigMenu entries through a RichMenuAdapter built once in the
 * constructor around the holder's menus list. Each bind replaces that list's contents in place and
 * notifies the adapter, so the adapter keeps the same list reference for the holder's lifetime.
 */
package com.lanvatia.commlib.home.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.adapter.RichMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuListHolder extends RecyclerView.ViewHolder {
    private RecyclerView menuList;
    private List<ConfigMenu> menus = new ArrayList<>();

    public MenuListHolder(Activity activity, View itemView) {
        super(itemView);
        menuList = itemView.findViewById(R.id.rich_rv);
        menuList.setLayoutManager(new LinearLayoutManager(activity));
        RichMenuAdapter adapter = new RichMenuAdapter(activity, menus);
        menuList.setAdapter(adapter);
    }

    public static MenuListHolder create(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_rich_button, parent, false);
        return new MenuListHolder(activity, view);
    }

    public void bind(List<ConfigMenu> data) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Null or empty data collapses the row to zero height instead of removing it, keeping its
        // slot in the parent list; otherwise the height wraps content.
        if (data == null || data.isEmpty()) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemView.setLayoutParams(params);

        // Clearing before the null check means a null bind also empties the shared list.
        menus.clear();
        if (data != null) {
            menus.addAll(data);
        }

        menuList.getAdapter().notifyDataSetChanged();
    }
}
