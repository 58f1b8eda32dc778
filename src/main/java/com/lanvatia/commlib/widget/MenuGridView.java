/*
 * Shows a titled grid of menu entries built from a ConfigMenu. setGridData turns each list entry
 * into an ItemBean, sets or hides the title using the parent entry, and installs a new adapter
 * over the rebuilt list. The item click listener sits on the grid itself, so it survives adapter
 * replacement.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格样式的View
 */

public class MenuGridView extends LinearLayout {
    private HomeGridView gridView;
    private LinearLayout titleLayout;
    private TextView titleText;
    /**
     * Created on the first setGridData call and then cleared and refilled in place on each later
     * call.
     */
    private List<ItemBean> menuItems;
    private Context context;
    private ItemGridAdapter adapter;

    public MenuGridView(Context context) {
        this(context, null);
    }

    public MenuGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void updateAdapter() {
        adapter = new ItemGridAdapter(context, menuItems, true);
        gridView.setAdapter(adapter);
    }

    private void initViews() {
        inflate(getContext(), R.layout.work_gridview, this);
        titleText = findViewById(R.id.txt_title_widget);
        gridView = findViewById(R.id.grid_title_widget);
        titleLayout = findViewById(R.id.llayout_title_widget);
    }

    public void setGridData(ConfigMenu configMenu) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }
        // configMenu.list must be non-null; an empty list gives an empty grid.
        for (ConfigMenu.ListBean bean : configMenu.list) {
            ItemBean item = new ItemBean();
            item.setCode(bean.code);
            // Only the first icon is used; a null or empty icon list leaves the item without an
            // icon string.
            if (bean.icon != null && bean.icon.size() > 0) {
                item.setIcStr(bean.icon.get(0));
            }
            item.setName(bean.name);
            menuItems.add(item);
        }
        // Without a parent entry, the empty title hides the title row.
        if (configMenu.parentBean == null) {
            setTitleText("");
        } else {
            setTitleText(configMenu.parentBean.name);
        }
        updateAdapter();
    }

    public void setGridOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    public void setTitleText(String titleContent) {
        // Null or empty text hides the whole title row instead of showing a blank title.
        if (TextUtils.isEmpty(titleContent)) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
            titleText.setText(titleContent);
        }
    }
}
