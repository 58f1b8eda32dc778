/*
 * Holds one offline message as plain public fields with non-null defaults. An instance whose
 * fields are never assigned still prints without any nulls from toString.
 */
package com.lanvatia.wubacountry.chat.model;

import androidx.annotation.NonNull;

/**
 * 离线消息
 */
public class OfflineMessageBean {

    /**
     * chatType takes one of these two values and defaults to the private one.
     */
    public static final int CHAT_TYPE_PRIVATE = 1;
    public static final int CHAT_TYPE_GROUP = 2;


    public int version = 1;
    public int chatType = CHAT_TYPE_PRIVATE;
    public int action = 1;
    public String sender = "";
    public String nickname = "";
    public String faceUrl = "";
    public String content = "";
    public long sendTime = 0;

    @NonNull
    @Override
    public String toString() {
        return "OfflineMessageBean{" +
                "version=" + version +
                ", chatType='" + chatType + '\'' +
                ", action=" + action +
                ", sender=" + sender +
                ", nickname=" + nickname +
                ", faceUrl=" + faceUrl +
                ", content=" + content +
                ", sendTime=" + sendTime +
                '}';
    }
}
