package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of questions: the list, the total as the server writes it, and the page count.
 */
public class QuestionListBean {
    public String total;
    public long totalpage;
    public List<Question> list = new ArrayList<>();

    public static class Question {
        public String id;
        public String title;
        public String content;
        public String userid;
        public String usernick;
        public String classifycode;
        public String answernum;
        public String score;
        public long addtime;
        /**
         * The rank shown in the hot switcher, set on the client.
         */
        public int top;
    }
}
