package com.lanvatia.nflib.widget.msgtipsdropview;

/**
 * Unread-count badge that can be dragged off to mark messages read.
 */
public class WaterDrop {

    /**
     * Told which kind of message a dropped badge stood for ("type_msg_all": all of them).
     */
    public interface OnDropListener {
        void onMsgTypeChanged(String type);
    }
}
