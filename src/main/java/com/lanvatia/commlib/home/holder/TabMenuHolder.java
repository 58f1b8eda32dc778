/*
 * Hosts a horizontal tab strip of menu columns inside a list row, with an optional divider and a
 * settings entry. create() always asks for the divider and settings entry, while
 * createWithOptions() lets the caller choose. bindTabs collapses the row when the menu is empty
 * and otherwise builds the tabs only when the menu list changes. refreshTabs rebuilds them
 * unconditionally and selectTab moves the selection without a rebuild. Tab selections go to the
 * listener passed in at construction.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * 选项卡菜单
 */
public class TabMenuHolder extends RecyclerView.ViewHolder{
    private TabLayout tabLayout;
    /**
     * Holds the list the tabs were last built from; bindTabs compares it by reference to decide
     * whether a rebuild is needed.
     */
    private List<ResultBean> results;
    private Context context;
    public static TabMenuHolder create(Context context,ViewGroup parent,TabLayout.OnTabSelectedListener listener){
        return createWithOptions(context,parent,true,listener);
    }
    public static TabMenuHolder createWithOptions(Context context,ViewGroup parent,boolean needBorderBottom,TabLayout.OnTabSelectedListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_layout_menu, parent, false);
        return new TabMenuHolder(context,view,needBorderBottom,listener);
    }
    public TabMenuHolder(Context context,View view, boolean needBorderBottom,TabLayout.OnTabSelectedListener listener) {
        super(view);
        tabLayout = view.findViewById(R.id.tab_layout);
        // Mode 0 is TabLayout.MODE_SCROLLABLE, so many columns scroll sideways instead of being
        // squeezed to fit.
        tabLayout.setTabMode(0);
        if(listener!=null){
            // Added before any tab exists, so the listener also receives the selections made while
            // tabs are being built.
            tabLayout.addOnTabSelectedListener(listener);
        }
        View line_view = view.findViewById(R.id.line_view);
        LinearLayout setting_ll = view.findViewById(R.id.setting_ll);
        // 设置
        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the click happens, so the context assigned a few lines
                // below is already set by then.
                QuestionRouter.openMenuSetting(TabMenuHolder.this.context);
            }
        });
        this.context = context;
        // 是否显示分隔线和设置入口
        if(needBorderBottom){
            line_view.setVisibility(View.VISIBLE);
            setting_ll.setVisibility(View.VISIBLE);
        }else{
            setting_ll.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
        }
    }
    public void bindTabs(ZiDian menus , int index){
        ViewGroup.LayoutParams lp2 = itemView.getLayoutParams();
        // A null or empty menu gives the row zero height; -2 in the other branch is WRAP_CONTENT.
        if(menus == null || menus.result.isEmpty()){
            lp2.height = 0;
            itemView.setLayoutParams(lp2);
        }else{
            lp2.height = -2;
            itemView.setLayoutParams(lp2);
            // Tabs are built once per menu. Once any tab exists, a rebind with the same menu
            // (and its index) is ignored; another menu (columns switched in the settings) rebuilds them.
            if(tabLayout.getTabCount()!=0 && menus.result == results){
                return;
            }
            results = menus.result;
            tabLayout.removeAllTabs();
            for (int t = 0;t<menus.result.size();t++){
                TabLayout.Tab tab = tabLayout.newTab();
                tabLayout.addTab(tab.setText(menus.result.get(t).name));
                // TabLayout selects the first tab added on its own, so an index outside the list
                // leaves the first tab selected.
                if(index==t){
                    tab.select();
                }
            }
        }
    }

    public void selectTab(int index){
        // An index at or past the tab count is ignored.
        if(tabLayout.getTabCount()>index){
            tabLayout.getTabAt(index).select();
        }
    }

    /**
     * Unlike bindTabs, this always rebuilds and does not change the row height, so an empty menu
     * leaves an empty but still visible strip.
     */
    public void refreshTabs(ZiDian menus , int index){
        if(menus==null){
            return;
        }
        results = menus.result;
        tabLayout.removeAllTabs();
        for (int t = 0;t<menus.result.size();t++){
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(menus.result.get(t).name));
            if(index==t){
                tab.select();
            }
        }
    }
}
