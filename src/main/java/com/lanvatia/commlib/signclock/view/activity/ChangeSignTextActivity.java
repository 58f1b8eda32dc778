/*
 * Lets the user enter new sign-in text. After validation, the text is sent as a
 * SignChangeTextEvent through EventBusUtils and the screen closes. Empty text and text that
 * StringUtils.hasSpecialChar flags are rejected with a toast, and the screen stays open. The
 * header's left button closes the screen without posting anything.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.SignChangeTextEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;

public class ChangeSignTextActivity extends BaseActivity implements View.OnClickListener{

    private TipsEditText textEdit;

    private void initHeader(){
        HeaderView head = findViewById(R.id.headview);
        head.setTitle("签到文字");
        head.setLeftIcon(R.mipmap.title_back);
        head.setClickListener(this);
    }

    private void initView() {
        initHeader();
        textEdit = findViewById(R.id.tet_text);
        textEdit.setTextSize(15);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_signtext);
        initView();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.txt_header_left){
            finish();
        }else if(view.getId() == R.id.btn_ok){
            // Checks run in order: emptiness first, then special characters, so empty input only
            // ever shows the first message.
            String text = textEdit.getContent();
            if(StringUtils.isEmpty(text)){
                ToastUtils.show("不能为空");
                return;
            }

            if(StringUtils.hasSpecialChar(text)){
                ToastUtils.show("不能含有特殊字符");
                return;
            }
            // Posted before finish, so subscribers receive the new text whether or not this
            // activity is still alive.
            EventBusUtils.post(new SignChangeTextEvent(text));
            finish();
        }
    }
}
