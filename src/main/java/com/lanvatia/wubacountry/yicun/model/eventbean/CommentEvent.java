package com.lanvatia.wubacountry.yicun.model.eventbean;

public class CommentEvent {
    /**
     * Defaults to zero until a sender assigns a count.
     */
    public int commentCount;
    /**
     * The comment just written, when the sender has it.
     */
    public com.lanvatia.commlib.village.model.RemarkListBean.Remark remark;
}
