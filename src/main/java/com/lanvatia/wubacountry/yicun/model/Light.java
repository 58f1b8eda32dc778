/*
 * Serializable option with an id, a name and a select flag that defaults to false.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

/**
 * 亮颜
 */

public class Light implements Serializable {

    public String id;

    public String name;

    public boolean select;
}
