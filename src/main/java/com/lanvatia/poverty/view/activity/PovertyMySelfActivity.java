/*
 * Shows the logged-in helper's profile and entry points to their help records, with counts loaded
 * from the server. onCreate reads the leader flag from preferences first, because initView uses it
 * to show or hide the work-log entry. It then sets up the header and binds the name and department
 * from the launch Intent. Counts reload in every onResume, so they update when the user returns
 * from another screen. Each click target in onClick opens a navigator screen, most of them a
 * record list for one type string.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;

public class PovertyMySelfActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ImageView photoView;
    private TextView nameHintView;
    private TextView effectView;
    private TextView editView, nameView;
    private TextView lovehelpTitleView;
    private TextView departmentView;
    private TextView workLogView;
    private TextView recordCountView;
    private LinearLayout putLayout;

    private TextView userSpaceCountView;
    private LinearLayout userSpaceLayout;
    private TextView archiveView;
    private TextView recordView;
    private TextView lovehelpCountView;

    private LinearLayout lovehelpLayout;

    private Activity activity;
    /**
     * 1 marks a leader, from the "isleader" preference. 0, the default, hides the work-log entry
     * and allows the one-time hint.
     */
    int isLeader = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_myself);
        activity = this;
        // Must be read before initView, which checks it.
        isLeader = PreferenceHelper.getInstance().getIntPref("isleader", 0);
        initView();
        initHeader();
        bindUserInfo();

    }

    private void initHeader() {
        headerView.setTitle("我的帮扶");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCounts();
    }

    private void bindUserInfo() {
        // Uses the default face image when the session head image is null or empty.
        if (UserSession.getHeadImg() != null && !UserSession.getHeadImg().equals("")) {
            ImageLoader2.loadImage(UserSession.getHeadImg(), activity, photoView);
        } else {
            photoView.setImageResource(R.mipmap.default_face_man);
        }
        // The alternative name label is always hidden; nameView shows the "name" extra instead.
        nameHintView.setVisibility(View.GONE);
        nameView.setText(getIntent().getStringExtra("name"));
        String workname = getIntent().getStringExtra("workname");
        // An empty "workname" extra shows placeholder text instead. A missing (null) extra does
        // not equal "" and is passed to setText unchanged.
        if (TextUtils.equals("", workname)) {
            workname = "暂无信息";
        }
        departmentView.setText(workname);

        // show the work hint once for non-leaders
        if (isLeader == 0&&PreferenceHelper.getInstance().getIntPref("firsthintganbu", 0) == 0) {
            PreferenceHelper.getInstance().putIntPref("firsthintganbu", 1);
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, 2);
            // The listener body is empty, so confirming adds no action of its own.
            confirmDialog.setConfirmButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {

                }
            });
            confirmDialog.setMessage(getString(R.string.workhint));
            confirmDialog.show();
        }
    }

    //请求帮扶统计数据
    private void loadCounts() {
        // Requests the counts for the session's mobile number; only a zero message code is
        // handled.
        PovertyApi.getHelpCount(UserSession.getMobile(), new NetCallback() {
            @Override
            public void onResponse(int msgCode, com.alibaba.fastjson.JSONObject p, String msg, int id) {

                if (msgCode == 0) {
                    try {
                        String recordCount = p.getString("recordCount");
                        // A count is shown only when it is present and not "0". For empty or zero
                        // values the view keeps whatever text it already had, so a count that
                        // drops to 0 is not reset.
                        if (!StringUtils.isEmpty(recordCount) && !recordCount.equals("0")) {
                            recordCountView.setText(recordCount);
                        }
                        String demandCount = p.getString("demandCount");
                        if (!StringUtils.isEmpty(demandCount) && !demandCount.equals("0")) {
                            lovehelpCountView.setText(demandCount);
                        }

                        String helplogCount = p.getString("helploggerCount");
                        if (!StringUtils.isEmpty(helplogCount) && !helplogCount.equals("0")) {
                            userSpaceCountView.setText(helplogCount);
                        }

                    } catch (Exception e) {
                        // Read errors only print a stack trace, and any counts already set keep
                        // their new values.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        photoView = findViewById(R.id.iv_leader_photo);
        nameHintView = findViewById(R.id.tv_leader_name1);
        effectView = findViewById(R.id.tv_effect);
        editView = findViewById(R.id.tv_edit);
        nameView = findViewById(R.id.tv_leader_name);
        lovehelpTitleView = findViewById(R.id.tv_item_lovehelp);
        departmentView = findViewById(R.id.tv_leader_department);
        workLogView = findViewById(R.id.tv_work_log);
        recordCountView = findViewById(R.id.txt_put_knowall);
        putLayout = findViewById(R.id.llayout_put);
        putLayout.setOnClickListener(this);
        // The work-log entry is visible, and gets a click listener, only for leaders.
        if (isLeader == 1) {
            workLogView.setVisibility(View.VISIBLE);
            workLogView.setOnClickListener(this);
        } else {
            workLogView.setVisibility(View.GONE);
        }
        // The effect entry appears only when the app source is "android_xiangxi".
        if (AppConfig.APP_SOURCE.equals("android_xiangxi")) {
            effectView.setVisibility(View.VISIBLE);
        }else{
            effectView.setVisibility(View.GONE);
        }

        userSpaceCountView = findViewById(R.id.txt_user_space);
        userSpaceLayout = findViewById(R.id.llayout_user_space);
        archiveView = findViewById(R.id.tv_poverty_archive);
        recordView = findViewById(R.id.tv_poverty_record);
        lovehelpCountView = findViewById(R.id.tv_lovehelp);
        lovehelpLayout = findViewById(R.id.ll_lovehelp);

        userSpaceLayout.setOnClickListener(this);
        lovehelpTitleView.setOnClickListener(this);
        effectView.setOnClickListener(this);
        archiveView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        editView.setOnClickListener(this);
        lovehelpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_edit) {
            PovertyNavigator.toEditInfo(activity);
        } else if (id == R.id.tv_poverty_archive) {
            PovertyNavigator.toPovertyArchive(activity);
        } else if (id == R.id.llayout_user_space) {
            // Each record-list entry passes a type string: "help", "visit", "helpDemand",
            // "workRecord", or a single space for tv_poverty_record. Both the love-help title and
            // its layout open "helpDemand".
            PovertyNavigator.toRecordList(activity, "help");
        } else if (id == R.id.llayout_put) {
            PovertyNavigator.toRecordList(activity, "visit");
        } else if (id == R.id.ll_lovehelp) {
            PovertyNavigator.toRecordList(activity, "helpDemand");
        } else if (id == R.id.tv_item_lovehelp) {
            PovertyNavigator.toRecordList(activity, "helpDemand");
        } else if (id == R.id.tv_poverty_record) {
            //帮扶动态
            PovertyNavigator.toRecordList(activity, " ");
        } else if (id == R.id.tv_effect) {
            // Opens a web page whose URL is built from the session user id and the default city
            // code.
            PovertyNavigator.toWebPage(activity, UrlBuilder.getPovertyEffectUrl(UserSession.getUserId(), UserSession.defaultCityCode), "扶贫成效");
        } else if (id == R.id.tv_work_log) {
            PovertyNavigator.toRecordList(activity,"workRecord");
        }
    }
}
