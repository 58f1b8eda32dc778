package com.lanvatia.commlib.room.router;

import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the function rooms (活动室) of the village: a room's record, or a new one of its kind.
 */
public class RoomRouter {
    private static final String ROOM = "com.lanvatia.commlib.zone.view.activity.ActivityHomeCreateActivity";

    public static void openRoomManager(Context context, String roomType, String id) {
        AppRouter.start(AppRouter.intent(ROOM).putExtra("activeType", roomType).putExtra("id", id));
    }

    public static void openGoSetHouse(Context context, String roomType) {
        AppRouter.start(AppRouter.intent(ROOM).putExtra("activeType", roomType));
    }
}
