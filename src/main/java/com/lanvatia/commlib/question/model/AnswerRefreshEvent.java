package com.lanvatia.commlib.question.model;

/**
 * Posted when the user's answers change (one was posted); lists showing them reload.
 */
public class AnswerRefreshEvent {
}
