/*
 * Serializable vote question: a title, a voteId, its VOption list and the kind of question in
 * selectTyp.
 */
package com.lanvatia.wubacountry.village.model;

import com.lanvatia.wubacountry.village.view.adapter.VoteOptionAdapter;

import java.io.Serializable;
import java.util.List;

public class Question  implements Serializable{
    public String title;
    public String voteId;
    public List<VOption> options;
    public int selectTyp=0; //0单选 1多选 2问答
    public String typeName;


    /**
     * A VoteOptionAdapter reference kept together with the question.
     */
    public VoteOptionAdapter listViewOptionAdapter;

}
