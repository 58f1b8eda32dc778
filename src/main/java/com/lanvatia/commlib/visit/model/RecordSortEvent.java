/*
 * Carries a selected target, a sort order defaulting to 2 and a status defaulting to 0. getIdCard
 * returns "" when no target is set, and otherwise the target's idCard as it is.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 记录排序状态变更
 */

public class RecordSortEvent {
    public SimpleHelpTarResultModel.TargetModel targetModel;

    public int order = 2;// 按时间顺序，1是倒序，2是正序；
    public int status=0;

    public String getIdCard(){
        if (targetModel == null) {
            return "";
        }
        return targetModel.idCard;
    }
}
