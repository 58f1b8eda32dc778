/*
 * Lets the user write a comment on the post whose id comes from the "id" extra and submit it from
 * the header's right action. The text is trimmed and rejected when empty; otherwise it is sent as
 * a type 1 entry. On success the activity returns result 10 and closes, which BSTDetailsActivity
 * takes as its cue to reload. On failure it stays open with the text kept.
 */
package com.lanvatia.wubacountry.knowall.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;

public class BSTDetailsCommentActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText commentEdit;
    private Context context;
    private String bstId;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_comment);
        bstId = getIntent().getStringExtra("id");
        context = this;
        loadingDialog = new LoadingDialog(context);
        initHeader();
        initEditText();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("发评论");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        // The right header text is the publish action, routed to submitComment through onClick.
        headerView.setRightSecondText("发布");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                submitComment();
                break;
        }
    }

    private void initEditText() {
        commentEdit = (EditText) findViewById(R.id.edit);
    }


    private void submitComment() {
        // Because of the trim, input made only of whitespace counts as empty.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            sendComment(content);
        }
    }

    private void sendComment(String content) {
        loadingDialog.show();
        // Type 1 with text makes this a comment; the same call with type 0 and empty text is used
        // for likes.
        VillageApi.addPraiseOrComment(content, AppApplication.getUserId(), bstId, 1, "cunli", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int count) {
                loadingDialog.dismiss();
                if (code == 0) {
                    ToastUtil.showToast(context, "评论成功");
                    // Result 10 must match the code BSTDetailsActivity checks in onActivityResult.
                    setResult(10);
                    finish();
                } else {
                    ToastUtil.showToast(context, "评论失败");
                }
            }
        });
    }
}
