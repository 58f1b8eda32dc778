/*
 * Shows the latest crash log cached under the "errorNF" key, or a notice when none is cached, and
 * copies the log to the clipboard when its text is tapped.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * 崩溃日志查看页面
 */
public class CrashReportActivity extends BaseActivity {


    private TextView crashText;

    private void initView() {
        initHead(R.id.head_view,"最新Crash信息");
        crashText =findViewById(R.id.tv_crash);
        // Declared final so the click listener can capture it; the copied text is the value read
        // when the screen opened, not any later one.
        final String crashLog = CacheUtils.get("errorNF");
        // A null or empty cache value shows the notice and leaves the text without a click
        // listener.
        if (StringUtils.isEmpty(crashLog)) {
            crashText.setText("还没有崩溃日志，或者日志缓存已经被清除。");
        } else {
            crashText.setText(crashLog);
            crashText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(crashLog);
                    ToastUtils.showToast("复制成功");
                }
            });
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_crashreport);
        initView();
    }
}
