/*
 * Shows the signed-in user's list of resumes and reloads it on pull-to-refresh. onCreate builds
 * the header and the refresh layout, and initRefresh starts a refresh at once, so onRefresh makes
 * the first loadResumes call. loadResumes requests the list for the stored "userid" and turns each
 * entry into a ResumeManageBean, whose completeness score comes from computeIntegrity. showResumes
 * then puts the rebuilt resumes list on screen. requestMode and the adapter field decide whether
 * that step builds a new adapter or updates the existing one.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.http.RequestException;
import com.lanvatia.nflib.callback.ResponseCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ResumeDictionary;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.widget.LoadingFooterView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.ResumeManageBean;
import com.lanvatia.commlib.recruit.view.adapter.ResumeManageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历管理列表
 */

public class ManageResumeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;
    private ResumeManageAdapter adapter;
    private List<ResumeManageBean> resumes;
    private LoadingDialog loadingDialog;
    private ManageResumeActivity activity;
    // 简历字典
    private ResumeDictionary dictionary;
    private TwinklingRefreshLayout refreshLayout;
    // 0 首次加载（创建适配器），1 之后的刷新（更新数据）
    int requestMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_resume);
        activity = ManageResumeActivity.this;
        initHeader();
        initRefresh();
    }

    public void loadResumes(final int isRefresh) {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("正在加载简历");
        loadingDialog.show();
        try {
            // The callback runs only when the response arrives; a what of 0 is the success path,
            // and any other value only shows a toast.
            ResumeApi.listResume(AppApplication.getPreference("userid", ""), new ResponseCallback() {
                @Override
                public void onResult(int what, JSONObject response, String msg, int errorCode) {
                    loadingDialog.dismiss();
                    // The list is replaced before parsing. On a failed response showResumes is not
                    // called, so the screen keeps the previous rows.
                    resumes = new ArrayList<>();
                    if (what == 0) {
                        // A missing, empty or resume-less response still goes through showResumes
                        // with the empty list, which clears any rows already shown.
                        if (response == null || response.isEmpty() || response.getJSONArray("resumes") == null) {
                            showResumes(isRefresh);
                            return;
                        }
                        JSONArray jsonArray = response.getJSONArray("resumes");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONObject resumeInfo = jsonArray.getJSONObject(i).getJSONObject("info");
                            ResumeManageBean manageBean = new ResumeManageBean();
                            manageBean.resumeid = resumeInfo.getString("id");
                            manageBean.resumeIntegrity = computeIntegrity(jsonArray.getJSONObject(i));
                            try {
                                // The job and work-year codes are parsed as integers and used as
                                // indexes into the dictionary items, e.g. jobs "3" and workyear
                                // "1" give items[3] + " " + items[1]. A non-numeric code, a bad
                                // index or a missing value throws, and the names sent by the
                                // server are used instead.
                                manageBean.resumeName = (String) new ResumeDictionary("jobs").items.get(Integer.parseInt(resumeInfo.getString("jobs"))) + " " +
                                        (String) new ResumeDictionary("workyear").items.get(Integer.parseInt(resumeInfo.getString("workyear")));
                            } catch (Exception e) {
                                manageBean.resumeName = resumeInfo.getString("jobsname") + " " +
                                        resumeInfo.getString("workyearname");
                            }
                            manageBean.resumeTime = resumeInfo.getString("updatetime");
                            // The type and visibility labels are fixed text for every resume, not
                            // read from the response.
                            manageBean.resumeTyp = "全职简历";
                            manageBean.resumeVisibility = "完全可见";

                            try {
                                // Each flag is set to "0" only when its array is present and does
                                // not print as "null". An exception here is printed and leaves the
                                // later flags unset, but the resume is still added.
                                if (jsonObject.getJSONArray("works") != null && !jsonObject.getJSONArray("works").toString().equals("null")) {
                                    if (jsonObject.containsKey("works")) {
                                        manageBean.resumework = "0";
                                    }
                                }
                                if (jsonObject.getJSONArray("schools") != null && !jsonObject.getJSONArray("schools").toString().equals("null")) {
                                    if (jsonObject.containsKey("schools")) {
                                        manageBean.resumeschool = "0";
                                    }
                                }
                                if (jsonObject.getJSONArray("labels") != null && !jsonObject.getJSONArray("labels").toString().equals("null")) {
                                    if (jsonObject.containsKey("labels")) {
                                        manageBean.resumeleble = "0";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            resumes.add(manageBean);
                        }
                        showResumes(isRefresh);
                        return;
                    }
                    ToastUtil.showToast((Context) activity, "无法获取简历");

                }
            });
        } catch (RequestException requestException) {
            requestException.printStackTrace();
            // When the request cannot be sent, the dialog is closed here because no callback will
            // run; the list stays as it was.
            loadingDialog.dismiss();
            ToastUtil.showToast((Context) activity, "无法获取简历");
        }
    }

    private void showResumes(int isRefresh) {
        listView = (ListView) findViewById(R.id.list_resume);
        // A new adapter is built on the first load, or whenever none exists yet. Later refreshes
        // hand the new list to the existing adapter and redraw it.
        if (isRefresh == 0 || adapter == null) {
            adapter = new ResumeManageAdapter(activity, resumes, listView);
            listView.setAdapter(adapter);
        } else {
            // If there is no list to show, nothing is changed.
            if (adapter == null || resumes == null) {
                return;
            }
            adapter.setData(resumes);
            adapter.notifyDataSetChanged();
        }

    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        headerView.setTitle("我的简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header's left icon finishes the activity, which returns to the previous screen.
            case R.id.txt_header_left:
                finish();

                break;
        }
    }

    private String computeIntegrity(JSONObject response) {
        // getString gives null when a key is absent or null, so each present section adds 20. For
        // example, works and labels without schools gives 40 + 20 + 20 = 80, and all three give
        // 100.
        int reIntegrity = 40; // 简历完整度：基础40，工作经历20，教育经历20，标签20
        if (response.getString("works") != null) {
            reIntegrity += 20;
        }
        if (response.getString("schools") != null) {
            reIntegrity += 20;
        }
        if (response.getString("labels") != null) {
            reIntegrity += 20;
        }
        return "" + reIntegrity;
    }

    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new LoadingFooterView(activity));
        //刷新和加载监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // loadResumes returns before the response arrives, so the refresh indicator stops
                // at once while the loading dialog stays up. The mode switches to 1 after the
                // first pull, so later pulls update the existing adapter.
                loadResumes (requestMode);
                refreshLayout.finishRefreshing();
                requestMode = 1;

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more only closes the footer; no further pages are requested.
                refreshLayout.finishLoadmore();
            }
        });
        //第一次显示加载进度条
        refreshLayout.startRefresh();
    }

}
