/*
 * Supplies tag views for a flow layout of cached history entries and shows each entry's key as the
 * tag text. It reports at most six tags. Views are inflated with the context passed in, or with
 * the parent layout's context when the one-argument constructor was used.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CacheHistoryModel;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

public class CacheHistoryTagAdapter extends TagAdapter<CacheHistoryModel> {
    private Context context;
    /**
     * Upper bound on the count that getCount reports: a list of ten history entries still reports
     * six, and a list of four reports four.
     */
    protected static final int MAX_DISPLAY_COUNT = 6;
    public CacheHistoryTagAdapter(List<CacheHistoryModel> mTagDatas) {
        super(mTagDatas);
    }

    public CacheHistoryTagAdapter(List<CacheHistoryModel> mTagDatas, Context context) {
        super(mTagDatas);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero tags instead of failing on size().
        if (datas == null)
            return 0;
        if (datas.size() <= MAX_DISPLAY_COUNT) {
            return datas.size();
        }
        return MAX_DISPLAY_COUNT;
    }

    @Override
    public View getView(FlowLayout parent, int position, CacheHistoryModel cacheHistoryModel) {
        View view = View.inflate(context != null ? context : parent.getContext(), R.layout.item_help_history_tag, null);
        ((TextView)view.findViewById(R.id.name_tv)).setText(cacheHistoryModel.key);
        return view;
    }
}
