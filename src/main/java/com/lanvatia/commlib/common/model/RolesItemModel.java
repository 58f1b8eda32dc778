package com.lanvatia.commlib.common.model;

import com.lanvatia.commlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of "我的身份": a role the user may hold. type is the card's index among the role names
 * (0 党员, 1 党组织管理员, 2 管理者, 3 便民服务员, 4 四位一体, 5 官方账号, 6 本村村民实名认证,
 * 7 志愿者, 8 头条号); status 0 not held, 1 held, 2 under review; items are the lines shown under a
 * held role.
 */
public class RolesItemModel implements Comparable<RolesItemModel> {
    public String name;
    public int type;
    public int status;
    public List<String> items = new ArrayList<>();

    /**
     * The card's icon, by type.
     */
    public int getIcon() {
        switch (type) {
            case 0:
                return R.mipmap.party_emblem;
            case 1:
                return R.mipmap.icon_party_org;
            case 2:
                return R.mipmap.icon_menu_manager;
            case 3:
                return R.mipmap.ic_service_manage;
            case 4:
                return R.mipmap.ic_service_party;
            case 5:
                return R.mipmap.icon_usermanage;
            case 6:
                return R.mipmap.icon_floating_identity;
            case 7:
                return R.mipmap.party_authentication;
            default:
                return R.mipmap.icon_menu_topnews;
        }
    }

    /**
     * Held roles (status 1) first, then the others; within each group by type.
     */
    @Override
    public int compareTo(RolesItemModel o) {
        int a = status == 1 ? 0 : 1;
        int b = o.status == 1 ? 0 : 1;
        if (a != b) {
            return a - b;
        }
        return type - o.type;
    }
}
