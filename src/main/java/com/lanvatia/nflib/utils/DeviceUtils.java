package com.lanvatia.nflib.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity and badge settings.
 */
public class DeviceUtils {
    /**
     * The Android id of this device and user.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The launcher badge follows the message switch of the settings screen ("msg_open", on by
     * default).
     */
    public static boolean isBadgeCountDisabled() {
        return !PreferenceHelper.getInstance().getBooleanPref("msg_open", true);
    }
}
