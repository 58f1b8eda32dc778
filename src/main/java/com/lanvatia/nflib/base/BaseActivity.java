/*
 * Activity base class. onCreate locks portrait, drops the title bar, stores itself in mContext and
 * registers with ActivityManager. onDestroy hides the keyboard, cancels OkHttpUtils requests
 * tagged with this activity, dismisses the loading dialog and unregisters. In between it offers
 * one lazily created LoadingDialog shared by every showLoading variant, HeaderView setup with a
 * back arrow, keyboard hiding, an edge-to-edge status bar and a prompt that opens location
 * settings. mDialog and mContext are the shared state, and the dialog helpers rely on onCreate
 * having set mContext first.
 */
package com.lanvatia.nflib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.utils.LogUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BaseActivity";
    public Activity mContext;
    /**
     * Display-state codes 0 through 5, exposed as public constants; the trailing notes give each
     * state's meaning.
     */
    public final static int NORMAL = 0;//正常显示
    public final static int EMPTYADD = 1;//空视图带添加
    public final static int EMPTY = 2;//空视图 无添加按钮
    public final static int ERROR = 3;//网络无数据
    public final static int NONET = 4;//无网络
    public final static int PROGRESS = 5;//加载中

    /**
     * Single loading dialog reused by every showLoading overload. It is null until first needed,
     * and stays null while mContext is finishing.
     */
    public LoadingDialog mDialog;
    private HeaderView headerView;

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void fullScreen() {
        // Android 4.4 only: ORs the translucent-status flag into the window attributes, keeping
        // the existing flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//android 4（4.4）
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags);

        }
        // From 5.0 up, layout extends under the status bar and the bar is made transparent, so
        // content has to pad for it itself; STABLE keeps the insets steady when system bars
        // toggle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android5（5.0）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard(View view) {
        // A null view has no window token to hide against, so nothing is done.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void initDialog() {
        // Creates the dialog only once. mContext is set in onCreate, so this must run after it,
        // and a finishing activity gets no dialog, leaving mDialog null.
        if (mDialog == null && !mContext.isFinishing()) {
            mDialog = new LoadingDialog(mContext);
        }
    }

    /**
     * Precondition: viewId must name a HeaderView already inflated by setContentView.
     */
    protected void initHead(int viewId, @NonNull String title) {
        headerView = findViewById(viewId);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow hides the keyboard and returns RESULT_OK to any caller waiting in
                // onActivityResult before closing.
                hideKeyboard();//隐藏键盘
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Shared click handler reacts only to the header's left text id; any other id is ignored.
        if (v.getId() == R.id.txt_header_left) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced for every subclass.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before any dialog helper runs, because initDialog checks
        // mContext.isFinishing().
        mContext = this;
        // Runs before subclasses call setContentView, which window feature requests must precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager.getInstance().addActivity(this);
        // Logs whichever activity ActivityManager reports as current, right after this one was
        // added.
        LogUtils.print(TAG, "onCreate: " + ActivityManager.getInstance().currentActivity().getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Only requests tagged with this activity instance are cancelled here; untagged ones keep
        // running after the screen closes.
        OkHttpUtils.getInstance().cancelTag(this);
        // Dismissing here keeps the dialog from outliving its window, which Android reports as a
        // leaked window.
        dismissLoadingDialog();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session timing pairs this call with the one in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showLoading() {
        // Creates the dialog lazily. If the activity is finishing, initDialog declines and the
        // null check below skips show.
        if (mDialog == null) {
            initDialog();
        }
        if (mDialog != null) {
            mDialog.show();
        }
    }


    public void toGpsSetting() {
        // Confirming opens the system location settings; cancelling just closes the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否开启GPS获得更加准确的信息？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 0 is what onActivityResult receives on return from settings.
                startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped only when the window's soft input mode is exactly STATE_HIDDEN. Otherwise the
        // focused view's token is needed, so with no focus nothing happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void initDialog(String strings) {
        // Text is set only when a dialog exists, so a finishing activity gets neither dialog nor
        // text.
        initDialog();
        if (mDialog != null) {
            mDialog.setLoadingText(strings);
        }
    }

    /**
     * The caller's listener fully replaces the default back behaviour, so it must finish or hide
     * the keyboard itself if that is wanted.
     */
    protected void initHead(int viewId, @NonNull String title, View.OnClickListener listener) {
        headerView = findViewById(viewId);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(listener);
    }

    public void showLoading(Activity mContext) {
        // Swapping mContext affects only dialog creation; an existing mDialog keeps the context it
        // was built with.
        this.mContext = mContext;
        this.showLoading();
    }

    public void showLoading(String strings) {
        // Returns early on a finishing activity before touching the dialog.
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            this.initDialog();
        }
        mDialog.setLoadingText(strings);
        mDialog.show();
    }

    protected void initHead(int viewId, @NonNull String title, String rightSecondText, View.OnClickListener listener) {
        headerView = findViewById(viewId);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Right side shows rightSecondText, and its clicks go to listener.
        headerView.setRightSecondText(rightSecondText);
        // This back arrow only finishes: no keyboard hiding and no RESULT_OK, unlike the
        // two-argument initHead.
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.setRightOnClickListener(listener);
    }

    public void showLoading(int resId) {
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            this.initDialog();
        }
        // resId is resolved from this activity's resources, so it must be a valid string id.
        mDialog.setLoadingText(getResources().getString(resId));
        mDialog.show();
    }

    protected void initHead(int viewId, @NonNull String title, int rightIconRes, View.OnClickListener listener) {
        headerView = findViewById(viewId);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Right side shows an icon instead of text; listener handles its clicks, and the back
        // arrow only finishes.
        headerView.setRightIcon(rightIconRes);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.setRightOnClickListener(listener);


    }
}
