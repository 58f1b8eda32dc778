package com.lanvatia.wubacountry.widget.simplifyspan.constants;

/**
 * 文字相对锚点文字的垂直对齐方式
 */
public enum VerticalAlign {
    TOP, CENTER, BOTTOM
}
