package com.lanvatia.commlib.question.model;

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
    }
}
