/*
 * Shows one issue in two tabs, its content and its progress, and offers whichever header action
 * the issue's type allows. onCreate reads the issue id, url, title, process text and numeric type
 * from the launching Intent and the current user's roles from AppApplication, then builds the
 * pager, the tab strip and finally the header. initHeader sets hasAction and, for type 1, creates
 * an edit and delete popup menu. onClick reads hasAction and type to show either that menu or a
 * confirm dialog. Confirming calls submitAction, which sends the state change and, on success,
 * finishes with result code 10.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AppConstants;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.view.fragment.IssueContentFragment;
import com.lanvatia.wubacountry.village.view.fragment.IssueProgressFragment;
import com.lanvatia.wubacountry.widget.ActionPopupWindow;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:    议题状态页面
 */
public class IssueStateActivity extends FragmentActivity implements View.OnClickListener {
    private Activity activity;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;

    private HeaderView headerView;

    /**
     * Id of the shown issue, taken from the Intent extra "id" and passed to the content fragment,
     * the edit screen, the delete call and the state call.
     */
    public String issueId;
    private String url;
    private String title;
    private String process;
    /**
     * Parsed from the "type" extra: 1 gives the edit and delete menu, 2 the 受理 action, 3 the 审核
     * action, and any other value gives no header action.
     */
    private int type;

    /**
     * When false, choosing 删除 only shows a toast and sends no request.
     */
    public boolean deletable = true;//是否可以删除，有附议爱不可删除
    /**
     * Set only in initHeader; while it is false, a tap on the right header view does nothing.
     */
    private boolean hasAction = false;
    private ActionPopupWindow actionMenu;
    private LoadingDialog loadingDialog;
    /**
     * One-element list holding issueId, the form that deleteIssues takes.
     */
    private ArrayList<String> idList;
    private List<String> roles;
    private IssueContentFragment contentFragment;
    private IssueProgressFragment progressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        // These role names are checked in initHeader against AppConstants.ROLES[0] for type 2 and
        // ROLES[1] for type 3.
        roles = AppApplication.getRoleList();
        url = getIntent().getStringExtra("url");
        issueId = getIntent().getStringExtra("id");
        // Integer.parseInt throws NumberFormatException when the extra is missing or is not a
        // number, so every caller must pass "type".
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        title = getIntent().getStringExtra("title");
        // Compared with "不受理" and "通过" in initHeader for types 2 and 3, so it must be non-null for
        // those types.
        process = getIntent().getStringExtra("process");
        idList = new ArrayList<>();
        idList.add(issueId);


        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(3);
        // The pager gets its adapter before initTabStrip and initHeader run, and setViewPager
        // needs that adapter already in place.
        viewPager.setAdapter(new IssueStatePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        initTabStrip();
        initHeader();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setClickListener(this);
        // A right-side action is added only when both the type and the user's role allow it: for
        // type 2, a user holding ROLES[0] sees 受理 unless process is "不受理"; the same user sees
        // nothing on a type 3 issue unless they also hold ROLES[1].
        switch (type) {
            case 1:
                hasAction = true;
                headerView.setRightIcon(R.mipmap.icon_more);
                // Built once here and reused on every tap; onClick handles its txt_menu1 and
                // txt_menu2 entries as edit and delete.
                actionMenu = new ActionPopupWindow(activity, "编辑", "删除", R.mipmap.icon_bianji, R.mipmap.icon_question_shanchu);
                break;
            case 2:
                if (roles.contains(AppConstants.ROLES[0])) {
                    if (!process.equals("不受理")) {
                        headerView.setRightSecondText("受理");
                        hasAction = true;
                    }
                }
                break;
            case 3:
                if (roles.contains(AppConstants.ROLES[1])) {
                    if (!process.equals("通过")){
                        headerView.setRightSecondText("审核");
                        hasAction = true;
                    }
                }
                break;
        }
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                if (hasAction) {
                    // The dialog is built on every tap but shown only for types 2 and 3; type 1
                    // uses the popup menu instead.
                    final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
                    dialog.setTitleText("提示");
                    dialog.setMessageText("确定通过议题吗?");
                    switch (type) {
                        case 1:
                            // The listener is set again on each tap, replacing the previous one,
                            // before the menu is shown.
                            actionMenu.setOnMenuClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismissed first so the menu closes whether the choice opens
                                    // a screen or sends a request.
                                    actionMenu.dismiss();
                                    switch (view.getId()) {
                                        case R.id.txt_menu1:
                                            ToastUtil.startEditIssue(activity, issueId);
                                            break;
                                        case R.id.txt_menu2:
                                            if (deletable)
                                                VillageApi.deleteIssues(idList, new ResultCallback() {
                                                    @Override
                                                    public void onResponse(int code, JSONObject data, String msg, int id) {
                                                        // A successful delete finishes without setResult, so
                                                        // the caller gets the default canceled result rather
                                                        // than code 10.
                                                        if (code == 0) {
                                                            ToastUtil.showToast(activity, "删除成功");
                                                            finish();
                                                        } else {
                                                            ToastUtil.showToast(activity, "删除失败");
                                                        }
                                                    }
                                                });
                                            else {
                                                ToastUtil.showToast(activity, "不能删除以有附议的议题");
                                            }
                                            break;
                                    }
                                }
                            });
                            // Anchored to the pager at the top of the window with no offset.
                            actionMenu.showAtLocation(viewPager, Gravity.TOP, 0, 0);
                            break;
                        case 2:
                            dialog.setConfirmButton("通过", new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The loading dialog shown here is dismissed in submitAction's
                                    // callback on both success and failure.
                                    loadingDialog.show();
                                    // Sends action "accept" with value "1" for a type 2 issue; the
                                    // type 3 case sends "review" instead.
                                    submitAction(issueId, "accept", "1");
                                }
                            });
                            dialog.setCancelButton("取消", new ConfirmDialog.CancelCallback() {
                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                            break;
                        case 3:
                            dialog.setConfirmButton("通过", new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    loadingDialog.show();
                                    submitAction(issueId, "review", "1");
                                }
                            });
                            dialog.setCancelButton("取消", new ConfirmDialog.CancelCallback() {
                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                            break;
                    }
                }
                break;
        }
    }


    /**
     * 提交议题处理操作
     */
    private void submitAction(String id, String action, String type) {
        // The type parameter is the value sent to the server, and inside this method it hides the
        // activity's type field; the acting user's id comes from UserSession.
        VillageApi.updateIssueState(id, UserSession.getUserId(), action, type,
                new ResultCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            ToastUtil.showToast(activity, "操作成功");
                            // Result code 10 tells the launching activity that the issue's state
                            // changed; it is set before finish so the caller receives it.
                            setResult(10);
                            finish();
                        } else {
                            // On failure the server's message is shown and the activity stays
                            // open, so the user can try again.
                            ToastUtil.showToast(activity, msg);
                        }
                    }
                });
    }

    /**
     * Declared non-static so getItem can read url and issueId and store the fragments in the
     * activity's fields.
     */
    public class IssueStatePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"议题内容", "议题进程"};

        public IssueStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The bundle is built on every call but attached only when the content
                    // fragment is first created, so it carries the url and id known at that
                    // moment.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("id", issueId);
                    if (contentFragment == null) {
                        contentFragment = new IssueContentFragment();
                        contentFragment.setArguments(bundle);
                    }
                    fragment = contentFragment;
                    break;
                case 1:
                    // The progress fragment is created with no arguments.
                    if (progressFragment == null) progressFragment = new IssueProgressFragment();
                    fragment = progressFragment;
                    break;

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid; any other index throws.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
