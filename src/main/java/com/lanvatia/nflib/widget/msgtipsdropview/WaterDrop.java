package com.lanvatia.nflib.widget.msgtipsdropview;

/**
 * Unread-count badge that can be dragged off to mark messages read.
 */
public class WaterDrop extends androidx.appcompat.widget.AppCompatTextView {

    public WaterDrop(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told which kind of message a dropped badge stood for ("type_msg_all": all of them).
     */
    public interface OnDropListener {
        void onMsgTypeChanged(String type);
    }
}
