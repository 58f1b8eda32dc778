package com.lanvatia.commlib.question.model;

import com.lanvatia.nflib.api2.share.ShareUrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of answers. Lists by page come as list (answerList for the answers of one question),
 * cursor lists end with lastid "0" or "-1".
 */
public class AnswerListBean {
    public String total;
    public long totalpage;
    public String lastid;
    public List<Answer> list = new ArrayList<>();
    public List<Answer> answerList = new ArrayList<>();

    public static class Answer {
        public String id;
        public String questionid;
        public String questionTitle;
        public String textField;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String praisenum;
        public String remarknum;
        public long addtime;
        public long timestamp;
        public String title;
        public String url;
        public String thumbnail;
        public String areacode;
        public String villageJob;
        public String isPartyMember;
        public Question question;
        public AnswerDetail.ContentBean content;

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
    }

    /**
     * The question an answer belongs to.
     */
    public static class Question extends AnswerDetail.QuestionBean {
    }
}
