package com.lanvatia.nflib.utils.notify;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The system's notification settings of this app.
 */
public class NotificationHelper {

    /**
     * Opens the app's notification settings, at the given channel where the system has channels.
     */
    public static void openNotificationSettings(Context context, String channelName) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelName);
        context.startActivity(intent);
    }
}
