/*
 * Tab settings persisted through LitePal, built from ResultBean lists by converList.
 */
package com.lanvatia.nflib.model;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TabConfigModel extends DataSupport {
    public String name;
    public String code;
    public boolean isSelect = true; //默认选择
    public String description;
    public int id;
    public int type;
    public static final int TYPE_VIDEO_TAB = 100;

    /**
     * 转换数据
     */
    public static List<TabConfigModel> converList(List<ResultBean> data) {
        // Copies only name, code, description and id; type stays 0 and isSelect stays true, so
        // every converted tab starts selected. A null list throws on iteration.
        List<TabConfigModel> result = new ArrayList<>();
        for (ResultBean bean : data) {
            TabConfigModel item = new TabConfigModel();
            item.name = bean.name;
            item.code = bean.code;
            item.description = bean.description;
            item.id = bean.id;
            result.add(item);
        }
        return result;
    }
}
