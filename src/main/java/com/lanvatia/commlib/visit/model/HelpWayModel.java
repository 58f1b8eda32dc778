package com.lanvatia.commlib.visit.model;

import com.lanvatia.nflib.utils.DateUtils;

/**
 * One help measure (帮扶措施) given to a household.
 */
public class HelpWayModel {
    public String id;
    public String name;
    public String measureDicName;
    public String wayresult;
    public String addtime;

    /**
     * The day it was given, from addtime (seconds).
     */
    public String getFormatTime() {
        return DateUtils.formatTimestamp(addtime);
    }
}
