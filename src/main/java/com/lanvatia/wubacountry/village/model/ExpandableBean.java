/*
 * Groups one issue's id, title and typ with its list of ItemBean entries; statas starts false.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.List;

public class ExpandableBean {
    public String issueid;//议题id
    public String title;//议题主题
    public boolean statas = false;
    public String typ;//整改状态
    public List<ItemBean> itemBeen;

    /**
     * One entry under the issue, with its own title, text, author, time and image list.
     */
    public static class ItemBean {
        public String title;
        public String id;
        public String content;
        public String time;
        public String username;
        public List<String> imgList;
    }
}
