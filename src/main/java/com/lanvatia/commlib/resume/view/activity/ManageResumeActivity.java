/*
 * Shows the signed-in user's resumes in a pull-to-refresh list. onCreate builds the header and
 * refresh layout, and startRefresh fires the first onRefresh. That calls loadResumes, whose
 * ResumeApi callback turns each JSON entry into a ResumeManageBean and hands the list to
 * showResumes to bind or update the adapter. The shared loadMode field is 0 for the first load, so
 * a new adapter is created, and 1 afterwards, so the existing adapter is refreshed.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.recruit.view.adapter.ResumeManageAdapter;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.wubacountry.yicun.model.ResumeManageBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.RefreshBottomView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/resume")
public class ManageResumeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before initHeader and initRefresh, which use it to build views and show
     * toasts.
     */
    private ManageResumeActivity context;
    private HeaderView headerView;
    private ResumeManageAdapter resumeAdapter;
    private ListView listView;
    private List<ResumeManageBean> resumes;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Read by onRefresh before it is set to 1, so only the first refresh passes 0 to loadResumes.
     */
    int loadMode = 0;

    // Base score of 40, plus 20 for each filled section
    private String computeIntegrity(JSONObject respionse) {
        // Example: works and labels present and schools missing gives 40 + 20 + 20 = 80, returned
        // as "80"; all three present gives "100".
        int integrity = 40;
        // A section counts as filled when its key maps to a non-null value; a missing key also
        // gives null.
        if (respionse.getString("works") != null) {
            integrity += 20;
        }
        if (respionse.getString("schools") != null) {
            integrity += 20;
        }
        if (respionse.getString("labels") != null) {
            integrity += 20;
        }
        return integrity + "";
    }

    private void initHeader() {
        headerView = findViewById(R.id.resume_head);
        String title = getIntent().getStringExtra("title");
        // When StringUtils.isEmpty reports the optional "title" extra as empty, the default title
        // is shown.
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("我的简历");
        } else headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Clicks are routed to onClick, which closes the screen only for the left header item.
        headerView.setClickListener(this);
    }

    private void showResumes(int refreshMode) {
        listView = findViewById(R.id.list_resume);
        // Mode 0, or any mode while no adapter exists yet, binds a new adapter to the current list.
        // Other modes update the existing adapter, and only when there is a list to give it.
        if (refreshMode == 0 || resumeAdapter == null) {
            resumeAdapter = new ResumeManageAdapter(context, resumes, listView);
            listView.setAdapter(resumeAdapter);
        } else if (resumes != null) {
            resumeAdapter.setData(resumes);
            resumeAdapter.notifyDataSetChanged();
        }
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        RefreshBottomView footerView = new RefreshBottomView(context);
        refreshLayout.setBottomView(footerView);
        // finishRefreshing is called right after loadResumes returns, not from the network
        // callback; the loading dialog covers the rest of the wait.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                loadResumes(loadMode);
                refreshLayout.finishRefreshing();
                loadMode = 1;
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // There is no paging, so load-more closes the footer at once without fetching
                // anything.
                refreshLayout.finishLoadmore();
            }
        });
        // Triggers onRefresh so resumes load as soon as the screen opens.
        refreshLayout.startRefresh();
    }

    public void loadResumes(int mode) {
        try {
            showLoading("正在加载简历");
            ResumeApi.getResumes(UserSession.getUserId(), new NetCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                    dismissLoadingDialog();
                    // The list is replaced before the error check, but on error showResumes is not
                    // called, so the adapter keeps showing its previous data.
                    resumes = new ArrayList<>();
                    if (errorCode != 0) {
                        ToastUtils.show(context, "无法获取简历");
                        return;
                    }
                    // A null response or a missing "resumes" array takes the else branch, which
                    // shows the new empty list.
                    JSONArray jsonArray = response == null ? null : response.getJSONArray("resumes");
                    if (jsonArray != null && !response.isEmpty()) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject resumeJson = jsonArray.getJSONObject(i);
                            JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("info");
                            ResumeManageBean bean = new ResumeManageBean();
                            bean.resumeid = jsonObject.getString("id");
                            // Integrity is scored from the whole resume entry, not from its "info"
                            // object.
                            bean.resumeIntegrity = computeIntegrity(jsonArray.getJSONObject(i));
                            try {
                                // Numeric codes index the ResumeList tables; for example, jobs "3"
                                // and workyear "1" join entries 3 and 1 with a space. A
                                // non-numeric code or an out-of-range index throws and falls back
                                // to the server's name fields.
                                bean.resumeName = new ResumeList("jobs").list.get
                                        (Integer.parseInt(jsonObject.getString("jobs"))) + " " +
                                        new ResumeList("workyear").list.get
                                                (Integer.parseInt(jsonObject.getString("workyear")));

                            } catch (Exception e) {
                                bean.resumeName = jsonObject.getString("jobsname") + " " + jsonObject.getString("workyearname");
                            }
                            bean.resumeTime = jsonObject.getString("updatetime");
                            // Every resume gets the same fixed type and visibility labels.
                            bean.resumeTyp = "全职简历";
                            bean.resumeVisibility = "完全可见";
                            try {
                                // Each flag is set to "0" only when its array is present and not
                                // the text "null"; otherwise this block leaves it unset.
                                if (resumeJson.getJSONArray("works") != null && !resumeJson.getJSONArray("works").toString().equals("null") && resumeJson.containsKey("works")) {
                                    bean.resumework = "0";
                                }
                                if (resumeJson.getJSONArray("schools") != null && !resumeJson.getJSONArray("schools").toString().equals("null") && resumeJson.containsKey("schools")) {
                                    bean.resumeschool = "0";
                                }
                                if (resumeJson.getJSONArray("labels") != null && !resumeJson.getJSONArray("labels").toString().equals("null") && resumeJson.containsKey("labels")) {
                                    bean.resumeleble = "0";
                                }
                            } catch (Exception e) {
                                // A failure while reading the section arrays is only logged, and
                                // the bean is still added with the flags set so far.
                                e.printStackTrace();
                            }
                            resumes.add(bean);
                        }
                        showResumes(mode);
                    } else {
                        showResumes(mode);
                    }
                }
            });

        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.show(context, "无法获取简历");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_resume);
        // Must come before the init calls, which pass context to new views.
        context = this;
        initHeader();
        initRefresh();
    }
}
