/*
 * Plain carrier for two street codes and the isExChange flag, with no logic.
 */
package com.lanvatia.commlib.car.model;

/**
 * 文件描述  筛选的事件
 */
public class CarListEvent {

    public String startStreetCode;
    public String endStreetCode;
    public boolean isExChange;

}
