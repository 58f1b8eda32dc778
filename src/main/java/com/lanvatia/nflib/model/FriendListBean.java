/*
 * Describes one feed post: its author, media, praise and comment lists, and counts kept as
 * strings. It derives display and share strings from those fields. Nested classes carry labels,
 * helpers, media, praises and comments, and TextStrategy keeps each post's own expand or collapse
 * state. The image helpers return "" when content or images are missing. getNoTopicContent expects
 * textField to be non-null.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import com.lanvatia.nflib.api2.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListBean implements Serializable {
    /**
     * 信息类别
     */
    public String infotype;
    public String infotypename;
    public String classify;// 举报配置id
    public String fid;
    public String id;
    /**
     * 用户ID一个信息发布者的ID
     */
    public String userId = "";
    public int isToping = 0;// 是否置顶
    public String title;// 标题
    public String topicId;// 话题id
    public String subject; // 话题
    public String cmsinfotype;//话题类型
    public int isHot;// 是否显示热门图标
    public String hotPicture;// 热门图标
    public String subhead;// 副标头
    public ContentBean content;// 内容
    public Integer ispraise;// 是否点过赞
    public String addname;// 点赞时显示的人名
    public String addtime;// 创建时间
    public String addusertype;
    public String isPartyMember;//判断是否是党员
    public String partyBranchname;//所属党支部
    public String address;// 地址
    public String areacode;// 事发时所处位置
    public String areaname;// 事发时所处位置
    public List<String> coverimg;
    public List<String> attachid; // 附件id
    public List<String> attachkey;//原图
    public String userAvatar;// 用户头像
    public String headimg;
    public String timestamp;
    public int clickPos = -1;//  点击的位置  全文或者收起
    public List<String> imgs;
    public String username;//用户名称
    public String userNick;//用户昵称
    public String orgname;
    public String villageJob;
    public List<String> villageJobs;
    public String village_job;
    public int isPraise;// 当前用户是否点过赞
    public String PariseID;// 当前点赞人的点赞id
    public int isfollow = 0;  // 是否已经关注
    public List<PraiseListBean> praiseList = new ArrayList<>();// 点赞列表
    public List<CommentListBean> commentList = new ArrayList<>();// 评论列表
    /**
     * Each post gets its own strategy object, which starts at STATE_UNKNOW.
     */
    public TextStrategy textSrategy = new TextStrategy(); // 文本显示策略
    public List<LableBean> lableList;//标签列表
    public String textField; // 内容
    public String readnum;// 浏览数量
    public String praisenum;//点赞数量
    public String remarknum;// 评论数量
    public HelpPeoplesBean helpPeoples;
    //帮困解难
    public String themealias;
    //民情上报
    public String cadrename;
    public String helpaddress;
    public String helpcontent;
    public String helpinfotype;
    public String helpmobile;
    public String websiteId;
    //通知通告
    public String columnname;
    //家门口计划
    public String name;

    /**
     * 在画板里的位置
     */
    public String templateCode;

    private String url;// 问卷设计url


    public String getInfoType() {
        // Falls back to "1" when infotype is null or empty, so callers always get a non-empty
        // type.
        if (TextUtils.isEmpty(infotype)) {
            return "1";
        }
        return infotype;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String thumbnail;


    public String getFirstImgUrl() {
        // Returns the first content image, or "" when content or its image list is null or empty;
        // getShareImgUrl gives the same result.
        if (content != null && content.imgs != null && content.imgs.size() > 0) {
            return content.imgs.get(0);
        } else {
            return "";
        }

    }

    public String getUrl() {
        return url;
    }

    public boolean hasImgs() {
        if (content == null || content.imgs == null || content.imgs.size() < 1)
            return false;
        return true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class LableBean implements Serializable {
        public String lableId;// 标签id
        public String lableName;// 标签名称
    }

    public static class HelpPeoplesBean implements Serializable {
        public int helpNum;//帮忙扶贫人数
        public List<HelpListBean> helpList;

        public static class HelpListBean implements Serializable {
            public List<String> headimg;//人头像
            public String nickname;//人昵称
            public String username;//人姓名
        }
    }

    public static class ContentBean implements Serializable {
        public List<String> imgs; // 图片
        public List<String> videos; // 视频
    }

    public static class PraiseListBean implements Serializable {

        public String circleid;
        public String isStudiouser;
        public String userId;
        public String timestamp;
        public String userNick;
        public String username;
        public String id;
        public String userAvatar;// 点赞人头像

    }

    public static class CommentListBean implements Serializable, Comparable<CommentListBean> {
        public String circleid;// 回复评论人
        public String isStudiouser;
        public String userId;
        public String timestamp;//回复/评论时间
        public String userNick;
        public String username;
        public String content;
        public String id;
        public String userAvatar;
        public Integer dataPositon;
        public String villageJob;// 乡村角色id
        public int canDelete; //求助回复是否显示删除按钮
        public UserBBean userB;

        public static class UserBBean implements Serializable {

            public String userId = "";
            public String userNick = "";
            public String userAvatar = "";
            public String username = "";
            public String villageJob = "";

        }

        @Override
        public int compareTo(CommentListBean o) {
            // Sorts newest first. With o at 20 and this at 10 the result is 10, so this is placed
            // after o. Both timestamps must parse as int, or NumberFormatException is thrown.
            return Integer.parseInt(o.timestamp) - Integer.parseInt(timestamp);
        }
    }

    public static class TextStrategy implements Serializable {
        public static final int STATE_UNKNOW = -1;// 默认值，即对文本边界进行测量
        public static final int STATE_NOT_OVERFLOW = 1;// 文本边界无需收缩展开
        public static final int STATE_COLLAPSED = 2;
        public static final int STATE_EXPANDED = 3;

        public static final int FriendListTextmaxLine = 6;
        public int State = STATE_UNKNOW;
    }

    public String getShareTitle() {
        // A missing nick or area name gives a fixed prefix plus the text. A dashed area name gives
        // its last segment, two spaces, the nick and a fixed phrase, e.g. "A-B-C" starts with "C
        // ". Otherwise the result is the nick in brackets plus the text.
        if (TextUtils.isEmpty(userNick) || TextUtils.isEmpty(areaname)) {
            return "【乡村通】" + textField;
        }

        if (areaname.contains("-")) {
            String[] tt = areaname.split("-");
            return tt[tt.length - 1] + "  " + userNick + "更新了动态";
        }
        return "【" + userNick + "】" + textField;

    }

    public String getShareUrl() {
        // Builds the link from the post id through ApiUrls.
        return ApiUrls.getShareUrl(id);
    }

    public String getShareContent() {
        return textField;
    }

    public String getNoTopicContent() {
        // Keeps the text after the last '#', e.g. "#topic#hello" gives "hello"; text without '#'
        // is returned whole.
        if (!textField.contains("#"))
            return textField;
        return textField.substring(textField.lastIndexOf("#") + 1);
    }

    public String getShareImgUrl() {
        if (content == null)
            return "";
        if (content.imgs == null)
            return "";
        if (content.imgs.size() <= 0)
            return "";
        return content.imgs.get(0);
    }

    public void addPraiseNum() {

        // A null or empty count becomes "1". Otherwise the count is parsed as a long and one is
        // added, e.g. "41" becomes "42". A non-numeric count throws NumberFormatException.
        if (TextUtils.isEmpty(praisenum)) {
            praisenum = "1";
        } else {
            long num = Long.valueOf(praisenum).longValue() + 1;
            praisenum = String.valueOf(num);
        }


    }
}
