package com.lanvatia.commlib.village.model;

import android.text.TextUtils;

import com.lanvatia.nflib.model.ResultBean;

/**
 * A report to a community (社区报到): the community (region) and the service item are required;
 * address and position come from the community's record.
 */
public class CommunityReportModel {
    private String reportId;
    private String region;
    private ResultBean resultBean;
    private String address;
    private String lat;
    private String lon;

    public boolean verifyAllParam() {
        return !TextUtils.isEmpty(region) && resultBean != null;
    }

    public String getReportId() { return reportId; }
    public void setReportId(String reportId) { this.reportId = reportId; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public ResultBean getResultBean() { return resultBean; }
    public void setResultBean(ResultBean resultBean) { this.resultBean = resultBean; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }
}
