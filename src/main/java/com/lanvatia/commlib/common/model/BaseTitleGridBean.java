/*
 * Serializable grid-item model holding a display title, a local icon resource or a remote icon
 * URL, a function code, a sort weight, an id and content. The TYPE_ constants are fixed
 * fragment-name strings.
 */
package com.lanvatia.commlib.common.model;

import java.io.Serializable;

public class BaseTitleGridBean implements Serializable {
    public static final String TYPE_MANAGE = "ManagerFragment";
    public static final String TYPE_WEBMASTER = "WebMasterFragment";
    public static final String TYPE_PARTY_MANAGE = "ManagerIndexPartyFragment";
    public static final String TYPE_TOP_LINE = "TopNewsFragment";
    public static final String TYPE_CONVER = "ConvenientWaiterFragment";

    /**
     * A weight used for ordering; nothing in this class enforces a range.
     */
    public int sort;//功能权重
    public int icon;//本地图片
    public String TitleName;//功能名称
    public String iconUrl;//图标地址
    public String itemscode;//功能code
    public String id;
    public String content;
}
