package com.lanvatia.commlib.authentication.model;

/**
 * Data holder filled by the step fragments and sent by submitAuthen.
 */
public class AuthenBean {
    public String userid;
    public String name;//姓名
    public String areacode;// 地区
    public String address;//地址
    public String addressNumber;// 楼牌号
    public String idcard;//身份证号
    public String idcardFrontAttachid;//身份证正面照
    public String idcardBackAttachid;//身份证反面
    public String touchIdcardAttachid;//手持身份证照
}
