package com.lanvatia.commlib.question.model;

/**
 * The word searched for, posted to the search result lists.
 */
public class AnswerSearchEvent {
    public String keyWord;
}
