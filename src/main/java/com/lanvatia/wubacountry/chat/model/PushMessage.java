/*
 * Carries one push message as a serializable bean. Several setters are aliases that route to a
 * primary setter. The boolean helpers map flags to ints, where 1 means true and any other value
 * reads as false.
 */
package com.lanvatia.wubacountry.chat.model;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public static final String NO_SOUND_PUSH_KEY = "push.no_sound";
    public static final String DEFAULT_SOUND = "default";

    private String title;
    private String channel;
    private byte[] extra;
    private String targetId;
    private int type;
    private int pushFlag;
    private int priority;
    /**
     * sound starts at 1, while every other numeric field starts at 0.
     */
    private int sound = 1;
    private String payload;

    public void setSound(int sound) {
        this.sound = sound;
    }

    /**
     * setTypeFlag(true) stores 1, so isType() then returns true, while false stores 0.
     */
    public void setTypeFlag(boolean isType) {
        if (isType) {
            setType(1);
        } else {
            setType(0);
        }
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the stored array reference, so changes the caller makes to it also show in this
     * object.
     */
    public byte[] getExtra() {
        return extra;
    }

    public int getPriority() {
        return priority;
    }

    public String getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public int getSound() {
        return sound;
    }

    /**
     * Only the exact value 1 counts, so a type of 2 set through setType reads as false.
     */
    public boolean isType() {
        return getType() == 1;
    }

    public boolean isPushFlag() {
        return pushFlag == 1;
    }

    /**
     * Alias of setPayload, in the same way that setSoundLevel forwards to setSound and setTarget
     * to setTargetId.
     */
    public void setPayloadText(String payload) {
        setPayload(payload);
    }

    public void setSoundLevel(int level) {
        setSound(level);
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setTarget(String targetId) {
        setTargetId(targetId);
    }

    /**
     * Uses the same 1/0 mapping as setTypeFlag, and isPushFlag reads it back.
     */
    public void setPushFlagBoolean(boolean flag) {
        if (flag) {
            setPushFlag(1);
        } else {
            setPushFlag(0);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
