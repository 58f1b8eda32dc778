package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * 编辑标题: the article's title, given back under the result code 1003.
 */
public class TitleEidtorActivity extends BaseActivity {
    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_title_editor);
        titleEdit = findViewById(R.id.et_title);
        titleEdit.setText(getIntent().getStringExtra("title"));
        initHead(R.id.head_view, "编辑标题", "完成", this::save);
    }

    private void save(View view) {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请输入文章标题");
            return;
        }
        setResult(1003, new Intent().putExtra("title", title));
        finish();
    }
}
