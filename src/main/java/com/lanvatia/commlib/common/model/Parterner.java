package com.lanvatia.commlib.common.model;

/**
 * The partners (找对象) a home page shows; only the entry type is named by the code.
 */
public class Parterner {

    public static class PartnersBean {
    }
}
