/*
 * Turns a flat list of menu entries into two-level menus. Level-1 entries become the parents, and
 * the other entries are attached to a parent by matching parent id or parent code. The
 * permission-aware grouping checks PublishHelper and the "dangyuanrenzhen" preference to drop
 * entries the user may not publish to. It then removes parents that are left with no children.
 * ListBean reads layout values from its memo string "type_margin_padding", and injectData rebuilds
 * the child list from ResultBean items.
 */
package com.lanvatia.commlib.common.model;

import android.text.TextUtils;

import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ConfigMenu {
    public static final String MYINDEX = "6";
    public static final String MYPUBLISHINDEX = "5";
    public static final String MANAGERINDEX = "8";
    public static final String NEWDATA = "11";

    public ListBean parentBean;
    public List<ListBean> list;
    public int sort;

    /**
     * Groups by parentid, with parents in input order; a parent with no children is kept with an
     * empty list. Null input gives null, and empty input gives an empty list. Every bean needs a
     * non-null parentid. Example: A(id "1", level 1), B(parentid "1"), C(parentid "2") yields one
     * menu, A with [B]; C is dropped because no parent has id "2".
     */
    public static List<ConfigMenu> getSortMenus(List<ListBean> listBeans) {
        if (listBeans == null) return null;
        List<ConfigMenu> configMenus = new ArrayList<>();
        for (ListBean listBean : listBeans) {
            if (listBean.level == 1) {
                ConfigMenu configMenu = new ConfigMenu();
                configMenu.parentBean = listBean;
                configMenu.sort = listBean.sort;
                configMenus.add(configMenu);
            }
        }
        for (ConfigMenu configMenu : configMenus) {
            List<ListBean> listItem = new ArrayList<>();
            for (ListBean listBean : listBeans) {
                if (listBean.parentid.equals(configMenu.parentBean.id)) {
                    listItem.add(listBean);
                }
            }
            configMenu.list = listItem;
        }
        return configMenus;
    }

    /**
     * 精准扶贫菜单按父code分组
     */
    public static List<ConfigMenu> jzfpRankByParentCode(List<ListBean> listBeans, boolean canPublishAll) {
        // Unlike getSortMenus, an empty input also returns null.
        if (listBeans == null || listBeans.size() == 0) return null;
        List<ConfigMenu> configMenus = new ArrayList<>();
        for (ListBean listBean : listBeans) {
            if (listBean.level == 1) {
                // When publishing to all is not allowed, the "fupinganbu" parent is skipped, so
                // its children appear in no menu.
                if (!canPublishAll && listBean.code.equals("fupinganbu")) {
                    continue;
                }
                ConfigMenu configMenu = new ConfigMenu();
                configMenu.parentBean = listBean;
                configMenus.add(configMenu);
            }
        }
        List<ConfigMenu> delMenus = new ArrayList<>();
        for (ConfigMenu configMenu : configMenus) {
            List<ListBean> listItem = new ArrayList<>();
            for (ListBean listBean : listBeans) {
                if (configMenu.parentBean.code.equals(listBean.parentcode)) {
                    listItem.add(listBean);
                }
            }
            // Empty parents are collected and removed after the loop, because removing during the
            // for-each would throw ConcurrentModificationException.
            if (listItem.size() == 0) {
                delMenus.add(configMenu);
            }
            configMenu.list = listItem;
        }
        for (ConfigMenu configMenu : delMenus) {
            configMenus.remove(configMenu);
        }
        return configMenus;
    }

    public static List<ConfigMenu> rankByParentCode(List<ListBean> listBeans) {
        if (listBeans == null || listBeans.size() == 0) return null;
        List<ConfigMenu> configMenus = new ArrayList<>();
        boolean isPartyAdmin = PublishHelper.isPartyAdmin();
        // The preference defaults to 3 when it was never stored; only the value 1 admits the
        // "dangwufabu" parent.
        int partyType = PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3);
        for (ListBean listBean : listBeans) {
            if (listBean.level == 1) {
                ConfigMenu configMenu = new ConfigMenu();
                configMenu.parentBean = listBean;
                // "dangwuguanlifabu" requires party-admin rights, "dangwufabu" requires party type
                // 1, and every other level-1 entry is kept.
                if ("dangwuguanlifabu".equals(listBean.code)) {
                    if (isPartyAdmin) configMenus.add(configMenu);
                } else if ("dangwufabu".equals(listBean.code)) {
                    if (partyType == 1) configMenus.add(configMenu);
                } else {
                    configMenus.add(configMenu);
                }
            }
        }
        boolean hasLocalOrgPermission = PublishHelper.hasLocalOrgPermission();
        // Either local-org permission or partner status counts as area admin.
        boolean isAreaAdmin = hasLocalOrgPermission || PublishHelper.isParterUser();
        List<ConfigMenu> delMenus = new ArrayList<>();
        for (ConfigMenu configMenu : configMenus) {
            List<ListBean> listItem = new ArrayList<>();
            for (ListBean listBean : listBeans) {
                String code = listBean.code;
                if (configMenu.parentBean.code.equals(listBean.parentcode)) {
                    // Child filters: "cunwugongkaifabu" needs local-org permission,
                    // "tongzhigonggaofabu" needs area admin, "dangwugongkaifabu" needs party
                    // admin, and all other children pass. A parent whose children are all filtered
                    // out is then removed.
                    if ("cunwugongkaifabu".equals(code)) {
                        if (hasLocalOrgPermission) listItem.add(listBean);
                    } else if ("tongzhigonggaofabu".equals(code)) {
                        if (isAreaAdmin) listItem.add(listBean);
                    } else if ("dangwugongkaifabu".equals(code)) {
                        if (isPartyAdmin) listItem.add(listBean);
                    } else {
                        listItem.add(listBean);
                    }
                }
            }
            if (listItem.size() == 0) {
                delMenus.add(configMenu);
            }
            configMenu.list = listItem;
        }
        for (ConfigMenu configMenu : delMenus) {
            configMenus.remove(configMenu);
        }
        return configMenus;
    }

    public static class ListBean {
        public int sort;
        public String id;//id
        public int level;//级别，1为大分类
        public List<String> icon;//功能图标
        public String name;//功能名称
        public String code;//功能code
        public String parentcode;//父code
        public String parentid;//父id
        public String memo;// 组装信息，使用"_"拼接：类型_外边距_内边距

        /**
         * Equality depends on code alone, so list operations such as contains or remove match any
         * bean with the same code; this bean's code must be non-null.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (ListBean.class != obj.getClass()) {
                return false;
            }
            ListBean o = (ListBean) obj;
            return this.code.equals(o.code);
        }

        /**
         * Reads the TAB prefix of memo. Example: "TAB3_10_5" gives 3. An empty memo or an unknown
         * prefix gives 1.
         */
        public int getItemType() {
            if (TextUtils.isEmpty(this.memo)) {
                return 1;
            }
            String[] split = this.memo.split("_");
            switch (split[0]) {
                case "TAB1":
                    return 1;
                case "TAB2":
                    return 2;
                case "TAB3":
                    return 3;
                case "TAB4":
                    return 4;
                case "TAB5":
                    return 5;
                case "TAB6":
                    return 6;
                case "TAB7":
                    return 7;
                case "TAB8":
                    return 8;
                case "TAB9":
                    return 9;
                default:
                    return 1;
            }
        }

        /**
         * Returns "" instead of null when no icons are set, so callers can pass the result on
         * without checking.
         */
        public String getFirstIcon() {
            if (icon == null || icon.isEmpty()) {
                return "";
            }
            return icon.get(0);
        }

        /**
         * Example: "TAB3_10_5" gives 10. "TAB3_10" gives 0 because at least three parts are
         * needed. An empty memo gives 1. A non-numeric part throws NumberFormatException.
         */
        public int getMargin() {
            if (TextUtils.isEmpty(this.memo)) {
                return 1;
            }
            String[] split = this.memo.split("_");
            if (split.length > 2) {
                return Integer.parseInt(split[1]);
            }
            return 0;
        }

        /**
         * Example: "TAB3_10_5" gives 5. Fewer than three parts gives 0, and an empty memo gives 1.
         */
        public int getPadding() {
            if (TextUtils.isEmpty(this.memo)) {
                return 1;
            }
            String[] split = this.memo.split("_");
            if (split.length >= 3) {
                return Integer.parseInt(split[2]);
            }
            return 0;
        }
    }

    /**
     * Replaces the children with new beans that carry only code, name and icon, reusing the
     * existing list object by clearing it. Null results leave the list unchanged.
     */
    public void injectData(List<ResultBean> results) {
        if (results == null) return;
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        for (ResultBean resultBean : results) {
            ListBean bean = new ListBean();
            bean.code = resultBean.code;
            bean.name = resultBean.name;
            bean.icon = resultBean.icon;
            list.add(bean);
        }
    }
}
