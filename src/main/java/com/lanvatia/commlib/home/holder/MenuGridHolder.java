/*
 * Converts a ZiDian result list into a ConfigMenu, shows it in a MenuGridView and routes a tapped
 * cell to QuestionRouter.openGridMenu with that cell's code and name. Null data or a null result
 * list returns early, leaving the grid as the previous bind left it.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.widget.MenuGridView;
import com.lanvatia.nflib.model.ZiDian;

public class MenuGridHolder extends BaseHolder<ZiDian> {

    private MenuGridView menuGrid;

    public static MenuGridHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_grid, parent, false);
        return new MenuGridHolder(context, view);
    }

    /**
     * The context argument is not stored; the click handler takes its context from the grid view
     * instead.
     */
    public MenuGridHolder(Context context, @NonNull View itemView) {
        super(itemView);
        menuGrid =  itemView.findViewById(R.id.menu_grid);
    }

    @Override
    public void bindData(ZiDian data) {
        super.bindData(data);
        if (data == null || data.result == null) {
            return;
        }
        // A fresh ConfigMenu is built per bind and captured by the listener together with data, so
        // taps read the menu made for this bind.
        ConfigMenu menu = new ConfigMenu();
        menu.injectData(data.result);
        menuGrid.setGridData(menu);
        menuGrid.setGridOnItemClick(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps at positions at or past the result list size are ignored.
                        if (position >= data.result.size()) {
                            return;
                        }
                        ConfigMenu.ListBean item = menu.list.get(position);
                        BaseTitleGridBean grid = new BaseTitleGridBean();
                        grid.itemscode = item.code;
                        grid.content = item.name;
                        QuestionRouter.openGridMenu(grid, menuGrid.getContext());
                    }
                }
        );
    }
}
