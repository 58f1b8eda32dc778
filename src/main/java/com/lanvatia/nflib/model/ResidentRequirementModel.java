package com.lanvatia.nflib.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A resident's need as the form fills it: all of title, type, content, area and contact are
 * required; images are optional.
 */
public class ResidentRequirementModel {
    private String title;
    private ResultBean resultBean;
    private String content;
    private String areaCode;
    private String contactsName;
    private String contactsPhone;
    private List<String> attachid;

    public boolean verifyAllParam() {
        return !TextUtils.isEmpty(title) && resultBean != null && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(areaCode)
                && !TextUtils.isEmpty(contactsName) && !TextUtils.isEmpty(contactsPhone);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ResultBean getResultBean() { return resultBean; }
    public void setResultBean(ResultBean resultBean) { this.resultBean = resultBean; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getContactsName() { return contactsName; }
    public void setContactsName(String contactsName) { this.contactsName = contactsName; }
    public String getContactsPhone() { return contactsPhone; }
    public void setContactsPhone(String contactsPhone) { this.contactsPhone = contactsPhone; }
    public List<String> getAttachid() { return attachid; }
    public void setAttachid(List<String> attachid) { this.attachid = attachid; }
}
