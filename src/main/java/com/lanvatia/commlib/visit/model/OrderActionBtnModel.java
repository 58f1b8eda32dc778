/*
 * Decides which action buttons an event record shows, from its status, the current tab, who added
 * it, its urge count and whether it is overdue. Each button is a name plus an optional urge count,
 * built with the static factory and the chainable setter.
 */
package com.lanvatia.commlib.visit.model;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderActionBtnModel {
    public String name;
    public int urgeNum;

    /**
     * Returns this, so it can be chained onto newInstance.
     */
    public OrderActionBtnModel setUrgeNum(int num) {
        this.urgeNum = num;
        return this;
    }

    public static OrderActionBtnModel newInstance(String name) {
        OrderActionBtnModel btnModel = new OrderActionBtnModel();
        btnModel.name = name;
        return btnModel;
    }

    /**
     * 获取工单的列表的操作按钮
     */
    public static List<OrderActionBtnModel> getActions(EventRecordListModel.EventRecordModel model, int currentTabIndex) {
        List<OrderActionBtnModel> list = new ArrayList<>();
        if(null==model.status){
            return list;
        }
        if (model.status == 1) { // 待处理
            if (currentTabIndex == 2) { // 帮扶人（= 标记处理）
                list.add(OrderActionBtnModel.newInstance("标记处理"));
                // Only a non-zero urgeNum adds this button, and that count is passed along for
                // display.
                if(model.urgeNum!=0){
                    list.add(OrderActionBtnModel.newInstance("催办提醒").setUrgeNum(model.urgeNum));
                }
                if (model.adduserid.equals(UserSession.getUserId())) {
                    list.add(OrderActionBtnModel.newInstance("删除"));
                    list.add(OrderActionBtnModel.newInstance("修改"));
                }

            } else if (currentTabIndex == 1) { // 贫困户
                if (model.adduserid.equals(UserSession.getUserId())) {
                    list.add(OrderActionBtnModel.newInstance("删除"));
                }
                if (model.povertyMobile.equals(PreferenceHelper.getInstance().getPovertyHelpMobile())) {
                    list.add(OrderActionBtnModel.newInstance("撤销"));
                }
                if (model.isOverTime()) {
                    list.add(OrderActionBtnModel.newInstance("催办"));
                }

            } else if (currentTabIndex == 3) { // 网格走访事件列表
                if (model.isOverTime()) {
                    list.add(OrderActionBtnModel.newInstance("催办"));
                }
            }
        } else if (model.status == 2) { //待确认

            // Tabs that have no branch under a status add nothing, so only "查看" remains.
            if (currentTabIndex == 2) { // 勾选过来的数据，无按钮

            } else if (currentTabIndex == 1) { // 贫困户
                list.add(OrderActionBtnModel.newInstance("确认完成"));
                list.add(OrderActionBtnModel.newInstance("未完成退回"));
            }
        } else if (model.status == 3) { // 待归档

            if (currentTabIndex == 2) { // 勾选过来的数据，无按钮

            } else if (currentTabIndex == 1) { // 贫困户(无按钮)

            } else if (currentTabIndex == 3) { // 帮扶服务

                list.add(OrderActionBtnModel.newInstance("归档"));
                list.add(OrderActionBtnModel.newInstance("未完成退回"));
            }
        } else if (model.status == 4) { // 待评价

            if (currentTabIndex == 2) { // 帮扶人（无按钮）

            } else if (currentTabIndex == 1) { // 贫困户（评价）
                list.add(OrderActionBtnModel.newInstance("评价"));
            }
        } else if (model.status == 5) { // 已撤销

            if (currentTabIndex == 2) { // 勾选过来的数据，无按钮

            } else if (currentTabIndex == 1) { //(删除)
                list.add(OrderActionBtnModel.newInstance("删除"));
            }
        }

        // Added for every non-null status, so a non-empty list always ends with this button.
        list.add(OrderActionBtnModel.newInstance("查看"));
        return list;
    }
}
