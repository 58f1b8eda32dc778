/*
 * Holds one asset listing as public fields with no behaviour. Coded values such as region,
 * assetsType, assetsStatus and isMortgage each sit beside a matching name field, and images come
 * as two string lists, imgs and imgkeys.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.List;

public class AssetInfo {
    public int id;
    public String title;
    public String tel;
    public String address;
    public String description;
    public String cover;
    public String coverUnit;
    public String price;
    public String priceUnit;
    public String contact;
    public String region;
    public String regionname;
    public String assetsType;
    public String assetsTypeName;
    public String assetsStatus;
    public String assetsStatusName;
    public String isMortgage;
    public String isMortgageName;
    public List<String> imgs;
    public List<String> imgkeys;
    public String areacode;
    public String contractTime;
}
