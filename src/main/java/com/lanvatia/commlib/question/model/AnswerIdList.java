package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer ids of the question being read, kept for stepping to the previous or next answer.
 */
public class AnswerIdList {
    public static String questionId;
    public static List<String> list = new ArrayList<>();
    private int index = -1;

    public void setAnswerId(String answerId) {
        index = list.indexOf(answerId);
    }

    /**
     * True when an answer comes before the current one.
     */
    public boolean isLast() {
        return index > 0;
    }

    public boolean isNext() {
        return index >= 0 && index < list.size() - 1;
    }

    public String getLastAnswerId() {
        return isLast() ? list.get(index - 1) : "";
    }

    public String getNextAnswerId() {
        return isNext() ? list.get(index + 1) : "";
    }
}
