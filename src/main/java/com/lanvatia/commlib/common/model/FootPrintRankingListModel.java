package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * A page of the footprint ranking.
 */
public class FootPrintRankingListModel {
    public int totalpage;
    public List<FootPrintRankingModel> list;

    public static class FootPrintRankingModel {
        public String userid;
        public String nickname;
        public String distance;
    }
}
