package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the answers the user collected.
 */
public class CollectionAnswerListBean {
    public long totalpage;
    public List<Circle> list = new ArrayList<>();

    public static class Circle {
        public String id;
        public String circleid;
        public String title;
        public String textField;
        public String userNick;
        public long addtime;
    }
}
