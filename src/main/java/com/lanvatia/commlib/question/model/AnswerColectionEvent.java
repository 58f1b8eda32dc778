package com.lanvatia.commlib.question.model;

/**
 * Posted when the user's collected answers change; lists showing them reload.
 */
public class AnswerColectionEvent {
}
