package com.lanvatia.commlib.question.model;

/**
 * Posted after a question was edited.
 */
public class QuestionModifyEvent {
    private boolean successed;

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }
}
