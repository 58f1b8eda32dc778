/*
 * Generic text entry screen that returns the trimmed text as the "content" extra with RESULT_OK.
 * Hint, title and button text come from intent extras, with defaults when an extra is absent. When
 * the "auto" extra is true, it checks the clipboard and offers to paste the text if it contains
 * any string from the "rules" list in the "list" bundle. initView must run before initConfig,
 * because initConfig writes into the views that initView finds.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 功能：输入页面
 */

public class InputActivity extends BaseActivity {
    private EditText contentEdit;
    private Button commitButton;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input);
        initView();
        initConfig();
    }

    /**
     * Applies each optional extra or its default, then starts the clipboard check only when "auto"
     * is true.
     */
    private void initConfig() {
        Intent i = getIntent();
        if (i == null)
            return;
        if (i.getStringExtra("hint") == null) {
            contentEdit.setHint("请输入.....");
        } else {
            contentEdit.setHint(i.getStringExtra("hint"));
        }
        if (i.getStringExtra("title") == null) {
            header.setTitle("请输入");
        } else {
            header.setTitle(i.getStringExtra("title"));
        }
        if (i.getStringExtra("btnTxt") == null) {
            commitButton.setText("完成");
        } else {
            commitButton.setText(i.getStringExtra("btnTxt"));
        }
        if (i.getBooleanExtra("auto", false)) {
            offerClipboardPaste();
        }
    }

    private void initView() {
        findViewById(R.id.btn_commit).setOnClickListener(this);
        header = findViewById(R.id.header);
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(this);
        contentEdit = findViewById(R.id.content_et);
        commitButton = findViewById(R.id.btn_commit);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Text that is blank after trimming is rejected with a toast, so the caller never receives
        // empty content.
        if (v.getId() == R.id.btn_commit) {
            if ((! TextUtils.isEmpty(contentEdit.getText().toString().trim())))
                returnResult();
            else ToastUtils.show("请输入内容");
        } else if (v.getId() == R.id.txt_header_left)
            finish();
    }

    /**
     * The trimmed text is returned, so input of "  abc " gives "abc"; the screen closes right
     * after setting the result.
     */
    private void returnResult() {
        String content = contentEdit.getText().toString().trim();
        Intent i = new Intent();
        i.putExtra("content", content);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Hides the soft keyboard each time the screen pauses, including when it finishes after
     * returning a result.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    /**
     * 检测内容是否含有任一规则
     */
    public boolean containsAnyRule(String s, String[] list) {
        for (String str : list) {
            if (s.contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测剪切板内容
     */
    private void offerClipboardPaste() {
        // Stops when the bundle or its "rules" list is missing, so rules is never built from null.
        if (getIntent().getBundleExtra("list") == null || getIntent().getBundleExtra("list").getStringArrayList("rules") == null)
            return;
        // The matching below uses the "rules" list from the "list" bundle.
        String[] rules = getIntent().getBundleExtra("list").getStringArrayList("rules").toArray(new String[0]);
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String clipboardContent = "";
        // Only the first clip item is read; a clip with no text leaves clipboardContent empty, and
        // the method then returns.
        if (cm.hasPrimaryClip()) {
            CharSequence clipText = cm.getPrimaryClip().getItemAt(0).getText();
            if (clipText != null) {
                clipboardContent = clipText.toString().trim();
            }
        }
        if (TextUtils.isEmpty(clipboardContent))
            return;
        // The dialog is shown only when the clipboard text contains at least one rule.
        if (! containsAnyRule(clipboardContent, rules)) return;
        // A final copy so the confirm listener can use the text.
        final String content = clipboardContent;
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("检测到剪切板内有内容，是否自动粘贴？");
        confirmDialog.setPositiveButton("粘贴", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Pasting replaces any text already in the field.
                contentEdit.setText(content);
            }
        });
        // Cancelling leaves the field unchanged.
        confirmDialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();

    }
}
