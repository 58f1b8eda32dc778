package com.lanvatia.wubacountry.utils;

import android.content.Context;
import android.net.Uri;

import com.lanvatia.wubacountry.app.AppApplication;

/**
 * Shows a place in the phone's map app.
 */
public class MapUtils {

    public static void showMap(Context context, String address, String lat, String lon) {
        AppApplication.openBrowser(context, "geo:" + lat + "," + lon + "?q=" + Uri.encode(address));
    }
}
