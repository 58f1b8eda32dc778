/*
 * Serializable pair of two strings, name and relationship, both null until set.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

/**
 * 家人
 */

public class Family implements Serializable {
    public String name;
    public String relationship;
}
