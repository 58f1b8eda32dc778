package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * An issue collected for the villagers' deliberation (议题征集): who raised it, when, its stage and
 * pictures.
 */
public class Moder {
    public String id;
    public String title;
    public String content;
    public String userName;
    public String job;
    public String time;
    public String process;
    public List<String> imgURL;
}
