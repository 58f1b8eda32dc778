/*
 * Lets a user write a comment on the post whose id arrives in the intent. The header's right
 * button reads the trimmed text, refuses empty input, and posts it as a type-1 circle remark. On
 * success it returns result code 10 and finishes, which the detail screen takes as the signal to
 * reload.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

public class BSTDetailsCommentActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private HeaderView header;
    private EditText editText;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_comment);
        id = getIntent().getStringExtra("id");
        context = this;
        initHeader();
        initView();
    }

    private void initHeader() {
        header = findViewById(R.id.head);
        header.setTitle("发评论");
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
        header.setRightSecondText("发布");
    }

    private void initView() {
        editText = findViewById(R.id.edit);
    }

    /**
     * Trimming first means input made only of spaces counts as empty and is rejected with a toast
     * before any request is sent.
     */
    private void onSubmit() {
        String comment = editText.getText().toString().trim();

        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.showToast("评论不能为空");
            return;
        }

        submitComment(comment);
    }

    private void submitComment(String comment) {
        showLoading();
        // Type 1 marks this remark as a comment, while the detail screen's like uses type 0 with
        // empty text.
        NflibApi.addCircleRemark(comment, UserSession.getUserId(), id, 1, "cunli", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    StringBuilder builder = new StringBuilder("评论成功");
                    // A nonzero recommondStatistics bonus is appended to the success toast, e.g. 3
                    // gives "评论成功，恭喜获得活跃值+3".
                    if (result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int recommendScore = result.getJSONObject("remark").getIntValue("recommondStatistics");
                        if (recommendScore != 0) {
                            builder.append("，恭喜获得活跃值+" + recommendScore);
                        }
                    }
                    ToastUtils2.showToast(builder.toString());
                    // Result code 10 tells the opening screen that a comment was added; on failure
                    // the screen stays open so the user can try again.
                    setResult(10);
                    finish();
                } else {
                    ToastUtils2.showToast("评论失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            onSubmit();
        }
    }
}
