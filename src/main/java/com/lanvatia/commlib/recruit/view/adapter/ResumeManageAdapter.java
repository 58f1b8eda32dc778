package com.lanvatia.commlib.recruit.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.navigation.helper.ResumeNavigator;
import com.lanvatia.wubacountry.yicun.model.ResumeManageBean;

import java.util.List;

/**
 * 我的简历: one row per resume (job and experience, update time, completeness); a tapped row opens its
 * management, 预览 shows it.
 */
public class ResumeManageAdapter extends BaseAdapter {
    private final Activity activity;
    private List<ResumeManageBean> resumes;

    public ResumeManageAdapter(final Activity activity, List<ResumeManageBean> resumes, ListView listView) {
        this.activity = activity;
        this.resumes = resumes;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResumeNavigator.openManage(activity, ResumeManageAdapter.this.resumes.get(position).resumeid);
            }
        });
    }

    public void setData(List<ResumeManageBean> resumes) {
        this.resumes = resumes;
    }

    @Override
    public int getCount() {
        return resumes == null ? 0 : resumes.size();
    }

    @Override
    public Object getItem(int position) {
        return resumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.resume_manage_item, parent, false);
        }
        final ResumeManageBean bean = resumes.get(position);
        ((TextView) view.findViewById(R.id.txt_resume_manage_name)).setText(bean.resumeName);
        ((TextView) view.findViewById(R.id.txt_resume_manage_time)).setText(bean.resumeTime);
        ((TextView) view.findViewById(R.id.txt_resume_manage_type)).setText(bean.resumeTyp + " " + bean.resumeVisibility);
        ((TextView) view.findViewById(R.id.txt_resume_manage_integrity)).setText("完整度 " + bean.resumeIntegrity + "%");
        view.findViewById(R.id.txt_resume_manage_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResumeNavigator.openPreview(activity, bean.resumeid);
            }
        });
        return view;
    }
}
