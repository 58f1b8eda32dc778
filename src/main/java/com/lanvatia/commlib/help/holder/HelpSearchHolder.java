/*
 * A search bar row that edits one shared HelpSearchEvent and posts it on the event bus whenever
 * the keyword or area changes. bindData takes the event and shows its area and keyword. The search
 * button copies the typed text into event.key, the clear button empties it, and the area dialog
 * sets areaLevel and areaStr. Each change updates the bound object in place before posting it, so
 * listeners receive the instance the caller passed in. All three paths depend on bindData having
 * set event first.
 */
package com.lanvatia.commlib.help.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.CacheHistoryManager;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.HelpSearchEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.ClearEditText;

public class HelpSearchHolder extends ListViewHolders.BaseHolder<HelpSearchEvent> implements View.OnClickListener {
    private BaseActivity activity;
    private TextView areaTv;
    private ClearEditText keywordEt;

    private HelpSearchEvent event;

    public HelpSearchHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        areaTv = itemView.findViewById(R.id.tv_area);
        areaTv.setOnClickListener(this);
        keywordEt = itemView.findViewById(R.id.content_et);
        // Posts only if the key held text, so clearing an already empty search sends nothing.
        keywordEt.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                if (!TextUtils.isEmpty(event.key)) {
                    event.key = "";
                    EventBusUtils.post(event);
                }
            }
        });

        itemView.findViewById(R.id.search_tv).setOnClickListener(this);
    }

    public static HelpSearchHolder create(BaseActivity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_help_search, parent, false);
        return new HelpSearchHolder(activity, view);
    }

    @Override
    public void bindData(HelpSearchEvent helpSearchEvent) {
        super.bindData(helpSearchEvent);
        areaTv.setText(helpSearchEvent.areaStr);
        event = helpSearchEvent;
        if (!TextUtils.isEmpty(helpSearchEvent.key)) {
            keywordEt.setText(helpSearchEvent.key);
            // Places the cursor at the end of the restored keyword.
            keywordEt.setSelection(helpSearchEvent.key.length());
        }
    }

    protected void showAreaDialog() {
        BottomDialog bottomListDialog = BottomDialog.newInstance("选择区域", AppConfig.TOWN_LEVEL_NAMES);
        bottomListDialog.show(activity.getSupportFragmentManager(), "dialog");
        // The listener is attached after show(). A choice maps its list index pos to areaLevel = 5
        // - pos, so pos 0 gives 5 and pos 2 gives 3. areaStr takes the name at the same index.
        bottomListDialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                // 选择区域
                event.areaLevel = 5 - pos;
                event.areaStr = AppConfig.TOWN_LEVEL_NAMES[pos];
                EventBusUtils.post(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_tv) {
            // The key is set and posted even when the field is empty. Only a non-empty keyword is
            // saved to the history cache.
            event.key = keywordEt.getText().toString();
            if (!TextUtils.isEmpty(keywordEt.getText().toString()))
                CacheHistoryManager.getInstance().saveRecord(event.key, 1);
            EventBusUtils.post(event);
        } else if (v.getId() == R.id.tv_area) {
            showAreaDialog();
        }

    }
}
