/*
 * Stores tab configurations in the LitePal database, grouped by an int type. getInstance lazily
 * creates one shared manager on first call. queryByType and querySelected read a type's rows with
 * associations loaded eagerly. saveTabs replaces a type's rows with a new list and keeps the
 * stored isSelect of codes that were already saved.
 */
package com.lanvatia.commlib.footprint;

import com.lanvatia.nflib.model.TabConfigModel;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Tab 配置 数据库保存类
 */

public class TabConfigManager {

    private static TabConfigManager instance;

    public static TabConfigManager getInstance() {
        if (null == instance) {
            instance = new TabConfigManager();
        }
        return instance;
    }

    public List<TabConfigModel> queryByType(int type) {
        return DataSupport.where("type=?", "" + type).find(TabConfigModel.class, true);
    }

    public List<TabConfigModel> querySelected(int type) {
        // isSelect is matched against the stored value "1".
        return DataSupport.where("type=? and isSelect=?", "" + type, "1").find(TabConfigModel.class, true);
    }

    public void saveTabs(List<TabConfigModel> l, int type) {
        // The old rows are read before the delete below, so their selection can still be copied
        // onto the new list.
        List<TabConfigModel> old = queryByType(type);
        // 无旧数据时全部选中
        if (null == old || old.size() == 0) {
            for (TabConfigModel m : l) {
                m.type = type;
                m.isSelect = true;
            }
            // First save for this type: every tab is marked selected, and the delete clears the
            // type before saveAll inserts the list.
            DataSupport.deleteAll(TabConfigModel.class, "type=?", "" + type);
            DataSupport.saveAll(l);
            return;
        }

        // 沿用旧数据的选中状态
        for (TabConfigModel newItem : l) {
            boolean has = false;
            newItem.type = type;
            // Matching is by code, and the first match wins; newItem.code must be non-null. For
            // example, old a=false, b=true and new [a, c] store a=false and c=true, and b is
            // dropped.
            for (TabConfigModel old_ : old) {
                // 只需要判断isSelect 是否存在老数据中
                if (newItem.code.equals(old_.code)) {
                    newItem.isSelect = old_.isSelect;
                    has = true;
                    break;
                }
            }
            if (!has) {
                newItem.isSelect = true;
            }
        }
        DataSupport.deleteAll(TabConfigModel.class, "type=?", "" + type);
        DataSupport.saveAll(l);

    }

}
