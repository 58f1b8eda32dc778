package com.lanvatia.commlib.common.model;

/**
 * The new location last reported for a place (service centre) and where its review stands.
 */
public class CorrectionResultModel {
    public ResultModel info;

    public static class ResultModel {
        /**
         * 0 under review, 1 approved, 2 rejected.
         */
        public int status;
        public String address;
    }
}
