/*
 * Holds resume fields as strings; the last three start as "1" and the rest start as null.
 */
package com.lanvatia.wubacountry.yicun.model;

/**     * 简历管理    */

public class ResumeManageBean {
    public String resumeid;
    public String resumeName;
    public String resumeTime;
    public String resumeVisibility;
    public String resumeTyp;
    public String resumeIntegrity;
    public String resumeschool = "1";
    public String resumework = "1";
    public String resumeleble = "1";
}
