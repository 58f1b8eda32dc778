/*
 * Serializable issue resolution: the issue's id, title, content and result text.
 */
package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;

public class Resolutions implements Serializable {
    public String issueid;//议题id
    public String title;  //议题主题
    public String content;//主持人议题
    public String results;//结果
}
