package com.lanvatia.nflib.common;

/**
 * Codes of the organisation roles a user may hold (MechanismBean.groupcode): 0-3 the village's four
 * bodies, 4 the service clerk, 5 the area manager, 6 the party-affairs manager, 7 the party branch
 * admin, 8 the representatives, 9 the official account.
 */
public class GroupCodes {
    public static final String[] CODES = {"cunweihui", "cundangzuzhi", "yishihui", "jianduweiyuanhui", "bianminfuwuyuan",
            "guanlizhe", "dangwuguanli", "dangzuzhiAdmin", "rendadaibiao", "guanfangzhanghao"};
}
