/*
 * A service group with display fields and a list of grid items. The items are built either from a
 * ConfigMenu's children or from a ZiDian's result entries. Both setListFrom overloads append to
 * the list without clearing it, so calling one twice duplicates the items. compareTo orders groups
 * by ascending sort.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多服务
 */

public class DiscoverMoreServiceBean implements Comparable<DiscoverMoreServiceBean> {
    public int sort;
    public String id;//id
    public String alias;//功能代称
    public String desc; //描述
    public String name;//功能名称
    public List<BaseTitleGridBean> list = new ArrayList<>();

    public void setListFrom(ConfigMenu menus) {
        for (ConfigMenu.ListBean service : menus.list) {
            BaseTitleGridBean bean = new BaseTitleGridBean();
            bean.TitleName = service.name;
            bean.itemscode = service.code;
            // getFirstIcon yields "" rather than null when the menu entry has no icons.
            bean.iconUrl = service.getFirstIcon();
            list.add(bean);
        }
    }

    public void setListFrom(ZiDian ziDian) {
        for (ResultBean resultBean : ziDian.result) {
            BaseTitleGridBean bean = new BaseTitleGridBean();
            bean.TitleName = resultBean.name;
            bean.itemscode = resultBean.code;
            bean.iconUrl = resultBean.getFirstIcon();
            bean.id = resultBean.id + "";
            list.add(bean);
        }
    }

    @Override
    public int compareTo(DiscoverMoreServiceBean o) {
        // Ascending order: a group with sort 1 comes before sort 3 because 1 - 3 = -2.
        return this.sort - o.sort;
    }

    public DiscoverMoreServiceBean() {
    }

    /**
     * The result's code becomes alias and its description becomes desc; sort stays 0 and the item
     * list stays empty.
     */
    public DiscoverMoreServiceBean(ResultBean resultBean) {
        this.name = resultBean.name;
        this.id = resultBean.id + "";
        this.alias = resultBean.code;
        this.desc = resultBean.description;
    }
}
