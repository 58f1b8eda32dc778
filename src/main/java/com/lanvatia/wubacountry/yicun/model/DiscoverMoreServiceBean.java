/*
 * Holds an id, a name and a list of BaseTitleGridBean grid items.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

public class DiscoverMoreServiceBean {
    public String id;
    public List<BaseTitleGridBean> list;

    public String name;
}
