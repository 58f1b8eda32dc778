package com.lanvatia.commlib.village.model;

/**
 * A member serving in a place (organisation), with the code of his duty.
 */
public class ServiceMember {
    public String name;
    public String classifyCode;
}
