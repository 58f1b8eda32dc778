package com.lanvatia.nflib.utils;

import android.content.Context;

import com.lanvatia.nflib.app.BaseApplication;

/**
 * Resources looked up by name (art that differs per app build).
 */
public class ResourceUtils {

    /**
     * The mipmap of that name, else the drawable of that name; 0 when neither exists.
     */
    public static int getResourceId(String name) {
        Context context = BaseApplication.getInstance();
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id != 0 ? id : getDrawableId(name);
    }

    public static int getDrawableId(String name) {
        Context context = BaseApplication.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
