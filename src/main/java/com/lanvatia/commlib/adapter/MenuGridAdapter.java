/*
 * Shows each ConfigMenu group as one MenuGridView whose cells are the group's list entries. A
 * tapped cell goes to the OnMenuItemClickListener if one is set. Otherwise it goes to
 * PublishHelper.dispatchPublish with this adapter's itemType, and an analytics event is logged. In
 * both cases the cell's code is moved to the front of a most-recently-used list stored in
 * preferences as a JSON array.
 */
package com.lanvatia.commlib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.commlib.widget.MenuGridView;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.utils.PreferenceHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * 菜单分组列表
 */
public class MenuGridAdapter extends BaseAdapter {
    /**
     * The most-recently-used list holds at most this many codes; a new code beyond that pushes out
     * the oldest.
     */
    private static final int MAX_COMMONLY_USED = 6;
    private int itemType = 0;
    private List<ConfigMenu> menus;
    private Activity activity;
    private OnMenuItemClickListener menuClickListener;

    public MenuGridAdapter(Activity activity, List<ConfigMenu> menus, int itemType) {
        this.menus = menus;
        this.itemType = itemType;
        this.activity = activity;
    }

    private void saveCommonlyUsed(String clickCode) {
        //记录常用菜单，最近点击的排在最前
        String commonlyUsed = PreferenceHelper.getInstance().getStringPref("commonly_used", "");

        JSONArray commonUsedCode;
        if (TextUtils.isEmpty(commonlyUsed)) {
            commonUsedCode = new JSONArray();
        } else {
            commonUsedCode = JSON.parseArray(commonlyUsed);
        }

        // A known code moves to the front without growing the list. A new code is added at the
        // front, and the last entry is dropped when six are stored. For example, [a,b,c,d,e,f]
        // with a click on g gives [g,a,b,c,d,e], and a click on c gives [c,a,b,d,e,f].
        if (commonUsedCode.contains(clickCode)) {
            commonUsedCode.remove(commonUsedCode.indexOf(clickCode));
            commonUsedCode.add(0, clickCode);
        } else {
            if (commonUsedCode.size() == MAX_COMMONLY_USED) {
                commonUsedCode.remove(commonUsedCode.size() - 1);
            }
            commonUsedCode.add(0, clickCode);
        }
        PreferenceHelper.getInstance().putStringPref("commonly_used", commonUsedCode.toJSONString());
    }

    public void setMenuClickListener(OnMenuItemClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change when the menu list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it exists; it is still replaced below if the group
        // turns out to be empty.
        if (convertView == null) {
            convertView = new MenuGridView(activity);
        }
        final ConfigMenu menu = menus.get(position);
        List<ConfigMenu.ListBean> listBeans = menu.list;
        // An empty or null group gets a new blank MenuGridView instead of the recycled one, so no
        // cells from another group remain.
        if (listBeans != null && listBeans.size() > 0) {
            ((MenuGridView) convertView).setGridData(menu);
        } else {
            convertView = new MenuGridView(activity);
        }
        ((MenuGridView) convertView).setGridOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The group's list is read again at tap time, and out-of-range positions are
                // ignored, so a tap after the list has shrunk does nothing.
                if (menu.list == null || position >= menu.list.size()) {
                    return;
                }
                ConfigMenu.ListBean listBean = menu.list.get(position);
                if (menuClickListener != null) {
                    menuClickListener.onMenuItemSelected(listBean);
                } else {
                    PublishHelper.dispatchPublish(activity, listBean, itemType);
                    Analytics.onEvent("home_publish_dic", listBean.name);
                }
                // Recorded whether or not a listener handled the tap, so custom handling still
                // updates the most-recently-used list.
                saveCommonlyUsed(listBean.code);
            }
        });
        return convertView;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemSelected(ConfigMenu.ListBean listBean);
    }
}
