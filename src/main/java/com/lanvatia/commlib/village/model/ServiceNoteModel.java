package com.lanvatia.commlib.village.model;

import android.text.TextUtils;

import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

/**
 * A service record (服务记录) of a community report: time, place, item and content are required.
 */
public class ServiceNoteModel {
    private String reportid;
    private String serviceRegion;
    private String servicetime;
    private ResultBean resultBean;
    private String servicecontent;
    private List<String> attachid;

    public boolean verifyAllParam() {
        return !TextUtils.isEmpty(servicetime) && !TextUtils.isEmpty(reportid) && resultBean != null
                && !TextUtils.isEmpty(servicecontent);
    }

    public String getReportid() { return reportid; }
    public void setReportid(String reportid) { this.reportid = reportid; }
    public String getServiceRegion() { return serviceRegion; }
    public void setServiceRegion(String serviceRegion) { this.serviceRegion = serviceRegion; }
    public String getServicetime() { return servicetime; }
    public void setServicetime(String servicetime) { this.servicetime = servicetime; }
    public ResultBean getResultBean() { return resultBean; }
    public void setResultBean(ResultBean resultBean) { this.resultBean = resultBean; }
    public String getServicecontent() { return servicecontent; }
    public void setServicecontent(String servicecontent) { this.servicecontent = servicecontent; }
    public List<String> getAttachid() { return attachid; }
    public void setAttachid(List<String> attachid) { this.attachid = attachid; }
}
