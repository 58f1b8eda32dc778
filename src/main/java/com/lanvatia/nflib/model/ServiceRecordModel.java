/*
 * Collects one service record for a report: content, region, date, attachment ids and a ResultBean
 * outcome, with verifyAllParam checking that the required fields are filled.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceRecordModel {
    private String reportid;//所属上报ID
    private String servicecontent;//服务内容
    private String serviceRegion;//服务区域
    private String servicetime;//服务日期
    /**
     * The record owns this list: setAttachid copies into it rather than keeping the caller's list,
     * so later changes to that list don't affect this record.
     */
    private List<String> attachid = new ArrayList<>();//服务图片
    private ResultBean resultBean;//办理结果

    public List<String> getAttachid() {
        return attachid;
    }

    public String getReportid() {
        return reportid;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public String getServiceRegion() {
        return serviceRegion;
    }

    public String getServicecontent() {
        return servicecontent;
    }

    public String getServicetime() {
        return servicetime;
    }

    /**
     * Clears and then copies; a null argument makes addAll throw NullPointerException.
     */
    public void setAttachid(List<String> attachid) {
        this.attachid.clear();
        this.attachid.addAll(attachid);
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public void setServiceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
    }

    public void setServicecontent(String servicecontent) {
        this.servicecontent = servicecontent;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    //验证所有参数是否完整
    public boolean verifyAllParam() {
        // Requires a non-empty reportid, servicetime and servicecontent plus a resultBean.
        // serviceRegion and attachid are not checked, so a record with no images passes, while an
        // empty servicetime fails.
        return !TextUtils.isEmpty(reportid) && !TextUtils.isEmpty(servicetime) && !TextUtils.isEmpty(servicecontent)
                && resultBean != null;
    }
}
