package com.lanvatia.wubacountry.yicun.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.resume.view.adapter.MapListAdapter;
import com.lanvatia.wubacountry.common.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 教育经历 of a resume; a tapped entry opens for editing.
 */
public class ResumeListAdapter extends MapListAdapter {
    protected final String resumeId;

    public ResumeListAdapter(final Activity activity, List<Map<String, String>> data, ListView listView, String resumeId) {
        super(activity, data);
        this.resumeId = resumeId;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < getCount()) edit(activity, ResumeListAdapter.this.data.get(position).get("id"));
            }
        });
    }

    protected void edit(Activity activity, String id) {
        ToastUtil.startResumeEdit(activity, resumeId, id, "1");
    }
}
