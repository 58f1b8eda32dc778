package com.lanvatia.nflib.widget.msgtipsdropview;

/**
 * Drag settings of the unread badges of a screen: how far a badge can be pulled, and within which
 * distance it springs back instead of dropping.
 */
public class WaterDropManager {
    private static WaterDropManager instance;
    private WaterDrop.OnDropListener listener;
    private int dragRange;
    private int recoverRange;

    public static WaterDropManager getInstance() {
        if (instance == null) {
            instance = new WaterDropManager();
        }
        return instance;
    }

    /**
     * The screen whose badges are managed; it hears of each dropped badge.
     */
    public void init(WaterDrop.OnDropListener listener) {
        this.listener = listener;
    }

    public void setDragRange(int dragRange) {
        this.dragRange = dragRange;
    }

    public void setRecoverRange(int recoverRange) {
        this.recoverRange = recoverRange;
    }
}
