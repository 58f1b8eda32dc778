package com.lanvatia.wubacountry.widget;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页加载进度条：显示进度，加载完成后隐藏
 */
public class ProgressBarController {
    private ProgressBar progressBar;

    public ProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
