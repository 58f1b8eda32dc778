/*
 * Empty class with no fields; sending an instance is the whole signal.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 发布记录、工单成功后的事件
 */
public class ReleaseRecordEvent  {

    public ReleaseRecordEvent() {

    }
}
