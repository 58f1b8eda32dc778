/*
 * Heads a household search list. With no search key it shows saved search history as clickable
 * tags; with a key it shows a result count line instead. Callers use showHistory, which stores the
 * list and the search event and then calls bind. A tag tap writes its key into that stored event
 * and posts it. The delete icon removes stored history of type 1, empties the list and posts an
 * UnBindEvent. With no key and no history the row is collapsed to zero height.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CacheHistoryModel;
import com.lanvatia.commlib.visit.adapter.CacheHistoryTagAdapter;
import com.lanvatia.commlib.footprint.CacheHistoryManager;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.HelpSearchEvent;
import com.lanvatia.commlib.visit.model.UnBindEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class HelpHistoryHolder extends ListViewHolders.BaseHolder<List<CacheHistoryModel>> implements
        View.OnClickListener {
    private TagFlowLayout keyFlow;
    private Context context;
    private ImageView deleteImg;
    /**
     * This is the same object passed to showHistory, not a copy. Tag taps change its key and post
     * it again, so the caller's reference sees the new key too.
     */
    private HelpSearchEvent searchEvent;
    /**
     * The same list instance the tag adapter is built from; the delete icon clears it in place.
     */
    private List<CacheHistoryModel> historyList;
    /**
     * 根布局
     */
    private LinearLayout rootLayout;
    /**
     * 搜索记录
     */
    private LinearLayout historyLayout;
    /**
     * 共计条数
     */
    private TextView countTv;

    public HelpHistoryHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        deleteImg = itemView.findViewById(R.id.delete_img);
        deleteImg.setOnClickListener(this);
        keyFlow = itemView.findViewById(R.id.key_flow);
        keyFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int thePosition, FlowLayout parent) {
                // thePosition indexes historyList, the list stored by showHistory. Positions
                // therefore match the shown tags only when the row was filled through showHistory,
                // not through bind alone.
                searchEvent.key = historyList.get(thePosition).key;
                EventBusUtils.post(searchEvent);
                return false;
            }
        });
        rootLayout = itemView.findViewById(R.id.root_ll);
        historyLayout = itemView.findViewById(R.id.history_ll);
        countTv = itemView.findViewById(R.id.count_tv);
    }

    public static HelpHistoryHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_help_hisotry, parent, false);
        return new HelpHistoryHolder(context, itemView);
    }

    @Override
    public void bind(List<CacheHistoryModel> model) {
        // A new adapter is built on every bind, so the tags always show the list passed in. bind
        // itself sets neither historyList nor searchEvent.
        CacheHistoryTagAdapter adapter = new CacheHistoryTagAdapter(model, context);
        keyFlow.setAdapter(adapter);
    }

    public void showHistory(List<CacheHistoryModel> model, HelpSearchEvent searchEvent, int count) {
        historyList = model;
        this.searchEvent = searchEvent;
        bind(model);
        // A non-empty key means a search has run: history is hidden and the count line is shown.
        // For example, a count of 12 shows the opening text, an orange 12, then the closing text.
        if (!TextUtils.isEmpty(searchEvent.key)) {
            historyLayout.setVisibility(View.GONE);
            countTv.setVisibility(View.VISIBLE);
            // The height is reset to WRAP_CONTENT because the no-key branch below may have set it
            // to 0 on an earlier call.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("群众户搜索结果(共");
            spannableStringBuilder.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + count + "</font>"));
            spannableStringBuilder.append("条)");
            countTv.setText(spannableStringBuilder);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A null or empty list gives the row zero height. The header stays in the list but
            // takes no space.
            if (model == null || model.isEmpty()) {
                layoutParams.height = 0;
                itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            itemView.setLayoutParams(layoutParams);
            countTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_img) {
            // Removes the stored entries of type 1 and empties the in-memory list the adapter
            // holds, then posts UnBindEvent. The tags themselves are not redrawn here.
            CacheHistoryManager.getInstance().deleteByType(1);
            historyList.clear();
            EventBusUtils.post(new UnBindEvent());
        }
    }
}
