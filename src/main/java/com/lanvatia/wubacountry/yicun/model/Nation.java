/*
 * Serializable holder of four strings; isTaskFormColumn is a string, not a boolean.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

/**
 * 民族类别
 */

public class Nation  implements Serializable {
    public String id;
    public String name;
    public String alias;
    public String isTaskFormColumn;
}
