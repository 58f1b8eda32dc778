package com.lanvatia.nflib.api2;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.base.HttpHelper;

import java.util.Stack;

/**
 * The app's open screens, newest last: the current one, finishing one or all.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest open screen, or null when there is none.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public synchronized void finishAll() {
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
    }

    /**
     * After five minutes in the background the access token may have lapsed: a new one is fetched.
     */
    public void onBackgroundTimeout(Context context) {
        HttpHelper.refreshAccessToken();
    }

    /**
     * Closes every screen and ends the process.
     */
    public void exitApp(Context context) {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
