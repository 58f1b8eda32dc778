/*
 * Edits a block of rich text in an EditorWidget and returns it to the caller. The incoming "html"
 * extra seeds the widget, and on done the widget's HTML comes back as the "html" extra of a
 * RESULT_OK result.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.view.wiget.EditorWidget;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 编辑文字页面
 */
public class RichEditTextActivity extends BaseActivity {
    EditorWidget editorWidget;
    RelativeLayout editorLayout;
    private String htmlContent;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Empty HTML keeps the user on the page with a toast, and no result is set.
            if (TextUtils.isEmpty(editorWidget.getHtml())) {
                Toast.makeText(this, getString(R.string.title_dont_null), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("html", editorWidget.getHtml());
            setResult(RESULT_OK, intent);
            // The result intent is filled from the widget first, so the release has to stay after
            // both getHtml calls.
            editorWidget.release();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_richedittext);
        htmlContent = getIntent().getStringExtra("html");
        initView();
    }

    private void initView() {
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle("编辑文字");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("完成");
        editorLayout = findViewById(R.id.rl_layout);
        editorWidget = new EditorWidget(this, editorLayout, htmlContent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the widget rather than handled here.
        editorWidget.onActivityResult(requestCode, resultCode, data);
    }

}
