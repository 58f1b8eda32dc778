package com.lanvatia.commlib.question.model;

import java.util.List;

/**
 * One question as the detail screen shows it; attachid holds its image addresses.
 */
public class QuestionDetail {
    public String id;
    public String title;
    public String content;
    public String userid;
    public String usernick;
    public String score;
    public String answernum;
    public long addtime;
    public List<String> attachid;
}
