package com.lanvatia.commlib.question.model;

/**
 * Asks the question lists to reload, with the category and order to show.
 */
public class QuestionRefreshEvent {
    public String classifycode;
    public String orderfield;

    public QuestionRefreshEvent() {
    }

    public QuestionRefreshEvent(String classifycode, String orderfield) {
        this.classifycode = classifycode;
        this.orderfield = orderfield;
    }
}
