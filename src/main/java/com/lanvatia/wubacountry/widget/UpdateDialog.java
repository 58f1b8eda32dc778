/*
 * Update prompt dialog that lets the user start a download, follow its progress on an animated
 * button and then install. The caller creates it and calls show(), which runs onCreate to inflate
 * the layout and look up the views. Only after that may the setters that touch views, such as
 * setTipText or updateProgress, be used. Progress arrives in two steps: setProgress stores a
 * number, and updateProgress pushes it to the button with a label. The progress value and the
 * force flag together decide what the button, the back key and the close button do.
 */
package com.lanvatia.wubacountry.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.wubacountry.R;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;

/**
 * 类描述：更新弹窗
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton, bgImage;
    private LinearLayout bgLayout;
    private TextView versionText, tipText, contentText;
    private AnimDownloadProgressButton progressButton;
    Context context;
    /**
     * The button acts only at exactly 0 (download) and 100 (install); taps at any value in between
     * do nothing.
     */
    int progress = 0;
    /**
     * When true, the close button is hidden, back is ignored, and closing exits the app instead of
     * dismissing.
     */
    boolean forceUpdate = false;
    OnDownloadListener downloadListener;
    OnInstallListener installListener;
    OnCloseListener closeListener;

    public UpdateDialog(Context context, boolean force) {
        super(context, R.style.MyDialog);
        forceUpdate = force;
        this.context = context;
    }

    private void bindButtonClick() {
        progressButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as coming too soon after the previous one are
                // ignored.
                if (ClickUtils.isFastClick())
                    return;
                if (progress == 100 && installListener != null)
                    installListener.onInstall();
                if (progress == 0 && downloadListener != null) {
                    downloadListener.onDownload();
                }
            }
        });
    }

    private void findViews() {
        closeButton = findViewById(R.id.bt_close);
        closeButton.setOnClickListener(this);
        bgLayout = findViewById(R.id.img_updatebg);
        progressButton = findViewById(R.id.abt_progress);
        contentText = findViewById(R.id.tv_content);
        tipText = findViewById(R.id.tv_update_mis);
        bgImage = findViewById(R.id.img_bg);
        versionText = findViewById(R.id.tv_version);


    }

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setInstallListener(OnInstallListener installListener) {
        this.installListener = installListener;
    }

    public void setCloseVisible(boolean show) {
        // A true argument hides the button, matching onCreate, which passes forceUpdate so that a
        // forced update shows no close button.
        if (show)
            closeButton.setVisibility(View.GONE);
        else
            closeButton.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        // Only stores the value; the button does not change until updateProgress runs.
        this.progress = progress;
    }

    /**
     * 同步下载进度
     *
     * @param stateTxt 显示文案
     */
    public void updateProgress(String stateTxt) {
        progressButton.setProgress(progress);
        progressButton.setCurrentText(stateTxt);
        progressButton.postInvalidate();
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    //设置状态为下载中状态
    public void setDownloadingState() {
        progressButton.setState(1);
    }

    /**
     * 设置按钮文字大小
     *
     * @param size sp 大小
     */
    public void setButtonTextSize(float size) {
        // The size is given in sp and converted to pixels before it reaches the button.
        progressButton.setTextSize(DensityUtils.sp2px(context, size));
    }

    public void setTipText(String tipText) {
        this.tipText.setText(tipText);
    }

    public void setContentText(String text) {
        this.contentText.setText(text);
    }

    public void setVersionText(String text) {
        this.versionText.setText(text);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for forced updates and once progress passes 1; at 0 or 1 the dialog is
        // dismissed.
        if (forceUpdate | progress > 1) {
            return;
        } else {
            this.dismiss();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                // closeListener is called without a null check, so it must be set before the close
                // button can be tapped.
                closeListener.onClose();
                if (forceUpdate) {
                    // A forced update cannot be skipped, so closing asks the shared
                    // ActivityManager to exit the app.
                    ActivityManager.getInstance().exitApp(context);
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_update);
        findViews();
        // Must run after findViews because it needs closeButton; it applies the force flag from
        // the constructor, or from setForceUpdate if that was called before the first show.
        setCloseVisible(forceUpdate);
        bindButtonClick();
    }

    @Override
    public void show() {
        // The dialog is shown only when a context was passed to the constructor.
        if (context != null)
            super.show();
    }

    public interface OnDownloadListener {
        void onDownload();
    }

    public interface OnInstallListener {
        void onInstall();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
