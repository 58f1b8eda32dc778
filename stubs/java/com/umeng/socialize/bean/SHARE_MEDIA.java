// Stand-in for Umeng share SDK (com.umeng.umsdk:share-core, served by no registry): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
