package com.lanvatia.nflib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a place to the map app on the phone, for directions there.
 */
public class MapNavigator {

    public static void openMap(Context context, String address, String lat, String lon) {
        Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + Uri.encode(address));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "没有可用的地图应用");
        }
    }
}
