/*
 * Serializable questionnaire model: a header with title, content, times and counts, followed by
 * QuestionBeanItem questions that each hold AswerItem answers.
 */
package com.lanvatia.wubacountry.village.model;

import com.lanvatia.wubacountry.R;

import java.io.Serializable;
import java.util.List;

public class QuestionBean  implements Serializable{
    /**
     * Strings default to empty and questionNum to 1, so the text fields of a new instance are
     * non-null.
     */
    public String title="";
    public String content="";
    public int questionNum=1;
    public String time="";
    public String startTime="";
    public String num="";


    public List<QuestionBeanItem> beanItems;



    public static class QuestionBeanItem  implements Serializable{
        public String question ="";
        public int select = 0 ;
        public List<AswerItem> answerItems;

        /**
         * The default icons are drawable resource ids, resolved at compile time through R.
         */
        public int radioImg=R.mipmap.icon_danxuan_yes;
        public int checkImg=R.mipmap.icon_duoxuan_no;

        public static class AswerItem implements Serializable{
            public String answer="" ;
            public String hint="";


        }

    }
}
