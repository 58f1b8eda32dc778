/*
 * Shows the signed-in cadre's own help page. The name and work unit come from the launching intent
 * and the avatar from AppApplication. Two counts are fetched from PovertyApi on every onResume, so
 * they refresh after the user returns from a list. Taps on the count rows and on the two text
 * links open record lists or the archive through ToastUtil helpers, and each list gets its own
 * type string.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.utils.ImageLoader;

public class PovertyMySelfActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private Activity activity;
    private ImageView photoView;
    private TextView nameText, departmentText, putCountText, helpCountText, placeholderText;
    private LinearLayout putLayout, userSpaceLayout;
    private TextView archiveText, recordText;

    private LoadingDialog loadingDialog;

    /**
     * Intent extras name and workname; an empty or missing workname switches the unit label to a
     * placeholder.
     */
    String personName, workUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_myself);
        activity = this;
        personName = getIntent().getStringExtra("name");
        workUnit = getIntent().getStringExtra("workname");
        bindViews();
        initHeader();
        showUserInfo();
    }


    private void bindViews() {
        header = (HeaderView) findViewById(R.id.header);
        photoView = (ImageView) findViewById(R.id.iv_leader_photo);
        placeholderText = (TextView) findViewById(R.id.tv_leader_name1);
        nameText = (TextView) findViewById(R.id.tv_leader_name);
        departmentText = (TextView) findViewById(R.id.tv_leader_department);
        putCountText = (TextView) findViewById(R.id.txt_put_knowall);
        putLayout = (LinearLayout) findViewById(R.id.llayout_put);
        putLayout.setOnClickListener(this);

        helpCountText = (TextView) findViewById(R.id.txt_user_space);
        userSpaceLayout = (LinearLayout) findViewById(R.id.llayout_user_space);
        userSpaceLayout.setOnClickListener(this);

        archiveText = (TextView) findViewById(R.id.tv_poverty_archive);
        archiveText.setOnClickListener(this);
        recordText = (TextView) findViewById(R.id.tv_poverty_record);
        recordText.setOnClickListener(this);

    }

    private void initHeader() {
        header.setTitle("我的帮扶");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts reload on each resume, including the first one after onCreate, so changes made in
        // an opened list show on return.
        loadCounts();
    }

    private void showUserInfo() {
        // A non-empty avatar URL is loaded with ImageLoader; otherwise the default face is shown.
        if (AppApplication.getAvatarUrl() != null && !AppApplication.getAvatarUrl().equals("")) {
            ImageLoader.loadImage(AppApplication.getAvatarUrl(), activity, photoView);
        } else {
            photoView.setImageResource(R.mipmap.default_face_man);
        }
        placeholderText.setVisibility(View.GONE);
        nameText.setText(getIntent().getStringExtra("name"));

        String department = "所属单位:  " + getIntent().getStringExtra("workname");
        // TextUtils.isEmpty is true for null, so a missing extra shows the placeholder instead of
        // the word null.
        if (TextUtils.isEmpty(workUnit)) {
            department = "暂无信息";
        }
        departmentText.setText(department);
    }

    private void loadCounts() {
        PovertyApi.getHelpCounts(AppApplication.getUserId(), new ResultCallback() {
            @Override
            public void onResult(int errcode, JSONObject data, String errmsg, int pagesize) {

                // Only errcode 0 updates the view; any other code leaves the counts as they are
                // and shows no message.
                switch (errcode) {
                    case 0:
                        try {
                            String recordCount = data.getString("recordCount");

                            // An empty or "0" count is not written, so the view keeps whatever it
                            // already shows.
                            if (!StringUtils.isEmpty(recordCount) && !recordCount.equals("0")) {
                                putCountText.setText(recordCount);
                            }
                            String helpCount = data.getString("helploggerCount");
                            if (StringUtils.isEmpty(helpCount) || helpCount.equals("0")) {
                                // This break leaves the switch and skips setting the help count.
                                break;
                            }
                            helpCountText.setText(helpCount);
                        } catch (Exception e) {
                            // A null data object throws here and is only logged.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            // Each list opens with its own type string: help for the help log count, visit for the
            // put count, and a single space for the record link.
            case R.id.llayout_user_space:
                ToastUtil.openRecordList((Context) activity, "help");
                break;
            case R.id.llayout_put:
                ToastUtil.openRecordList((Context) activity, "visit");
                break;
            case R.id.tv_poverty_archive:
                //帮扶档案
                ToastUtil.openPovertyArchive((Context) activity);
                break;
            case R.id.tv_poverty_record:
                ToastUtil.openRecordList((Context) activity, " ");
                break;

        }
    }
}
