/*
 * Plain data holder for one titled item with column, type and photos.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.ArrayList;

public class VillageFriendHome {
    public String itemTitle;
    public String columnid;
    public String type;
    public ArrayList photoList;
}
