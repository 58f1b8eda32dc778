package com.lanvatia.commlib.question.model;

import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer with its media, likes, comments, gifts and the question it answers.
 */
public class AnswerDetail {
    public String id;
    public String userId;
    public String userNick;
    public String userAvatar;
    public String villageJob;
    public String address;
    public String areacode;
    public String textField;
    public String title;
    public String url;
    public String thumbnail;
    public String praisenum;
    public String remarknum;
    public int giftnum;
    public ContentBean content;
    public QuestionBean question;
    public List<PraiseListBean> praiseList;
    public List<CommentListBean> commentList;
    public List<GiftListBean> giftList;

    public String getShareTitle() {
        return question != null ? question.title : textField;
    }

    public String getShareContent() {
        return textField;
    }

    public String getShareUrl() {
        return ShareUrlBuilder.buildAnswerUrl(id);
    }

    public String getShareImgUrl() {
        return content != null && content.imgs != null && content.imgs.size() > 0 ? content.imgs.get(0) : "";
    }

    public static class ContentBean {
        public List<String> imgs;
        public List<String> videos;
    }

    public static class QuestionBean {
        public String id;
        public String title;
        public String userid;
        public String usernick;
        public String adoptid;
        public String score;
        public String classifyCode;
    }

    public static class PraiseListBean {
        public String id;
        public String circleid;
        public String userId;
        public String userNick;
        public String userAvatar;
    }

    public static class CommentListBean extends FriendListBean.CommentListBean {
    }

    public static class GiftListBean {
        public String classifyId;
        public int giftNum;
        public ArrayList<String> classifyImgs;
    }
}
