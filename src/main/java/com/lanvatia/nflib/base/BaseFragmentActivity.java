/*
 * Base activity that registers itself with the app-wide activity manager on create and removes
 * itself on destroy. It reports resume and pause to Umeng analytics and hides the keyboard on
 * pause. Activity results are routed to the fragment encoded in the request code and then to all
 * of its nested child fragments. onStop may start a watcher thread that counts seconds while the
 * app is in the background and notifies the activity manager at five minutes; onStart and
 * onDestroy clear the shared background flag so the loop ends.
 */
package com.lanvatia.nflib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.utils.LogUtils;
import com.lanvatia.nflib.widget.LoadingDialog;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
    private static final String LOG_TAG = "BaseFragmentActivity";
    /**
     * Set true again in every onCreate; apart from that, only setCreated changes it.
     */
    private boolean created = true;
    /**
     * When false, a back press forwarded to keyView is reported as unhandled and never reaches the
     * default activity handling.
     */
    private boolean defaultKeyHandling = true;
    private View keyView;
    public Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Volatile so the watcher thread sees changes made on the main thread.
     */
    volatile boolean background;   //是否在后台
    int backgroundSeconds = 0; //进入后台多少秒
    /**
     * Only the thread stored here keeps looping, so a newer watcher makes any older one exit at
     * its next check.
     */
    private volatile Thread backgroundWatcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        this.activity = this;
        com.lanvatia.nflib.api2.ActivityManager.getInstance().addActivity(this);
        Log.d(LOG_TAG, "onCreate: "+ com.lanvatia.nflib.api2.ActivityManager.getInstance().currentActivity().getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends a running watcher loop, so no timeout is reported after
        // destruction.
        background=false;
        dismissDialog();
        com.lanvatia.nflib.api2.ActivityManager.getInstance().removeActivity(this);
    }

    public boolean getCreated() {
        return created;
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        hideFocusedSoftInput();
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setDefaultKeyHandling(boolean handling) {
        this.defaultKeyHandling = handling;
    }

    public void setKeyView(boolean handling, View keyView) {
        this.defaultKeyHandling = handling;
        this.keyView = keyView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();

        // the upper 16 bits carry the 1-based index of the requesting fragment
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            if (fm.getFragments() == null || index < 0 || index >= fm.getFragments().size()) {
                Log.w(LOG_TAG, "Activity result fragment index out of range: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                android.support.v4.app.Fragment frag = fm.getFragments().get(index);
                if (frag == null) {
                    Log.w(LOG_TAG, "Activity result no fragment exists for index: 0x"
                            + Integer.toHexString(requestCode));
                } else {
                    dispatchActivityResult(frag, requestCode, resultCode, data);
                }
            }
        }
    }

    private void dispatchActivityResult(android.support.v4.app.Fragment frag, int requestCode,
                                        int resultCode, Intent data) {
        // Each recursion level passes the full code and masks it again, so every fragment sees the
        // same lower 16 bits.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<android.support.v4.app.Fragment> childFrags = frag.getChildFragmentManager().getFragments();
        if (childFrags != null) {
            for (android.support.v4.app.Fragment childFrag : childFrags) {
                if (childFrag != null) {
                    dispatchActivityResult(childFrag, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to keyView, and its return value is ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyView != null) {
            keyView.onKeyDown(keyCode, event);
            // Returning false skips super, so the activity does not perform its default back
            // action.
            if (!defaultKeyHandling) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void hideSoftInput(View editText) {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void hideFocusedSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Skipped when the window's soft-input state is hidden or nothing has focus, since
        // getCurrentFocus would then return null.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
                getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 确保加载框初始化
     */
    public void ensureLoadingDialog(){
        // Built from the activity field set in onCreate, so it must not run before onCreate.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(activity);
        }
    }



    /**
     * 显示加载信息
     */
    public void showLoading(String hint){
        ensureLoadingDialog();
        // This only sets the text; showDialog displays it and expects the dialog to exist already.
        loadingDialog.setLoadingText(hint);
    }

    public void showDialog(){
        loadingDialog.show();
    }

    public void dismissDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared only when the process is in the foreground, and the watcher stops
        // once it sees the change.
        if(!isAppInBackground()){
            background=false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving to another activity of this app keeps the process in the foreground, so no
        // watcher starts.
        if(isAppInBackground()){
            background=true;
            backgroundSeconds=0;
            backgroundWatcher = new Thread(){
                @Override
                public void run() {
                    super.run();
                    // One tick is roughly one second. The identity check stops a replaced watcher
                    // even while the flag is still true.
                    while(background && backgroundWatcher==this){
                        try {
                            backgroundSeconds++;
                            // 60*5 is 300 ticks. Because the counter keeps rising past 300, each
                            // watcher reports the timeout at most once.
                            if(backgroundSeconds==60*5){
                                com.lanvatia.nflib.api2.ActivityManager.getInstance().onBackgroundTimeout(activity);
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            backgroundWatcher.start();
        }
    }

    public boolean  isAppInBackground(){
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Returns false at the first foreground-importance process whose name matches this app's
        // process; otherwise the app counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName
                    .equals(getApplicationInfo().processName)) {
                LogUtils.print(LOG_TAG, "BaseFragmentActivity isRunningForeGround");
                return false;
            }
        }

        LogUtils.print(LOG_TAG, "BaseFragmentActivity isRunningBackGround");
        return true;
    }


}
