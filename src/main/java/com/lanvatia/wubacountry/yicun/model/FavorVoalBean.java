/*
 * Three string fields, each starting as an empty string rather than null.
 */
package com.lanvatia.wubacountry.yicun.model;

/**     * 捐赠列表    */

public class FavorVoalBean {

    public String favortype = "";

    public String money = "";

    public String favortypename = "";

}
