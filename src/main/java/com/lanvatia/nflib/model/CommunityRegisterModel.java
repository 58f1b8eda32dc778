/*
 * Holds the values of a community registration form and checks whether its required values are
 * present.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

public class CommunityRegisterModel {
    private String partymemberid;// 党员id
    private String partybranchid; // 支部id
    private String region; // 现住地
    private String partycode; // 现住地 code
    private String lon;//经度
    private String lat; // 纬度
    private String address; // 详细地址
    /**
     * Required by verifyAllParam, which checks only that it is non-null and never looks at its
     * contents.
     */
    private ResultBean resultBean;
    private String reportId;

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getPartybranchid() {
        return partybranchid;
    }

    public String getPartycode() {
        return partycode;
    }

    public String getPartymemberid() {
        return partymemberid;
    }

    public String getRegion() {
        return region;
    }

    public String getReportId() {
        return reportId;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setPartybranchid(String partybranchid) {
        this.partybranchid = partybranchid;
    }

    public void setPartycode(String partycode) {
        this.partycode = partycode;
    }

    public void setPartymemberid(String partymemberid) {
        this.partymemberid = partymemberid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * 基本字段 验证
     */
    public boolean verifyAllParam() {
        // Only region and resultBean decide the result. A null or empty region gives false, and a
        // set region with a null resultBean also gives false. Member, branch, code, coordinates,
        // address and reportId are never checked.
        if (TextUtils.isEmpty(region)) {
            return false;
        }
        if (resultBean == null) {
            return false;
        }
        return true;
    }

}
