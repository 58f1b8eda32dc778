/*
 * Holds a QR url, a mobile number and an isShare flag string.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 易帮扶二维码
 */
public class QRCodeModel {

    public String url;
    public String mobile;
    public String isShare;//  0  1 贫困户  2  帮扶人
}
