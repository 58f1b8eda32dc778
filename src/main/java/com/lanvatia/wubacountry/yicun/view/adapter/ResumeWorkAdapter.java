package com.lanvatia.wubacountry.yicun.view.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.lanvatia.wubacountry.common.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 工作经验 of a resume; a tapped entry opens for editing.
 */
public class ResumeWorkAdapter extends ResumeListAdapter {

    public ResumeWorkAdapter(Activity activity, List<Map<String, String>> data, ListView listView, String resumeId) {
        super(activity, data, listView, resumeId);
    }

    @Override
    protected void edit(Activity activity, String id) {
        ToastUtil.startWorkEdit(activity, resumeId, id, "1");
    }
}
