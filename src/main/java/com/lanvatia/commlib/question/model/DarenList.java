package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who answered most in a category, best first.
 */
public class DarenList {
    public String total;
    public List<Item> list = new ArrayList<>();

    public static class Item {
        public String userid;
        public String usernick;
        public String headimg;
        public String answernum;
    }
}
