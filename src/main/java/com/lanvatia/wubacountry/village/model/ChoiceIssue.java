/*
 * Issue record with title, content, author, time, image URLs and process text, plus a select flag;
 * Serializable for Java serialization.
 */
package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;
import java.util.List;

public class ChoiceIssue implements Serializable {
    public String id;
    public String title;
    public String content;
    public String time;
    public String userName;
    public List<String> imgURL;
    public String process;


    public boolean select;


}
