package com.lanvatia.commlib.signclock.model;

import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * Today's sign-in shares, counted per activity topic and in total (kept in the preferences).
 */
public class SignCountModel {

    private static String key(String name) {
        return "signcount_" + DateUtils.getToday() + "_" + name;
    }

    /**
     * False once the topic was shared as often today as its limit (0: no limit known yet).
     */
    public static boolean canSign(String topicId) {
        int limit = PreferenceHelper.getInstance().getIntPref(key(topicId + "_limit"), 0);
        return limit <= 0 || PreferenceHelper.getInstance().getIntPref(key(topicId), 0) < limit;
    }

    public static int getToDayTotalCount() {
        return PreferenceHelper.getInstance().getIntPref(key("total"), 0);
    }

    /**
     * Counts one share of the topic, whose daily limit is limit.
     */
    public static void signStatistics(String topicId, int limit) {
        PreferenceHelper.getInstance().putIntPref(key(topicId + "_limit"), limit);
        PreferenceHelper.getInstance().putIntPref(key(topicId), PreferenceHelper.getInstance().getIntPref(key(topicId), 0) + 1);
        PreferenceHelper.getInstance().putIntPref(key("total"), getToDayTotalCount() + 1);
    }
}
