package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of questions found by a search.
 */
public class QuestionSearchList {
    public long totalpage;
    public List<Question> list = new ArrayList<>();

    public static class Question {
        public String id;
        public String title;
        public String answernum;
    }
}
