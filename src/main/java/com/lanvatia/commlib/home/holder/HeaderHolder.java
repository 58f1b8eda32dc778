/*
 * Binds the home page's top header: a label strip filled from ZiDian results, a banner counting
 * unread "remark" messages from MessageStore, a dynamic-feed entry and an optional preferences
 * row. Label data is pushed into the LableView at most once per holder, guarded by dataLoaded and
 * the view's own emptiness, while selection state, click listeners and the message banner are
 * refreshed on every bind. Nothing at all is bound when data or its result list is null.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.MessageStore;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.LableView;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public LableView lableView;
    public TextView msgCount;
    public LinearLayout msgLayout;
    public TextView dynamicView;

    private Context context;
    private RelativeLayout preferencesLayout; //偏好设置

    public HeaderHolder(Context context, View itemView) {
        this(context, itemView, true);
    }

    public static HeaderHolder createDefault(Context context, ViewGroup parent) {
        return create(context, parent, true);
    }

    public static HeaderHolder create(Context context, ViewGroup parent, boolean showPreference) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_recyclerhead, parent, false);
        return new HeaderHolder(context, view, showPreference);
    }

    /**
     * Set after the first setData and never reset, so result lists from later binds are not pushed
     * into the label view.
     */
    public boolean dataLoaded = false;

    public void bind(LableView.OnLableClickListener listener, ZiDian data, int lableCode, int size, boolean showAll) {
        if (data != null && data.result != null) {
            if (!dataLoaded && data.result != null && data.result.size() > 0 && lableView.isEmpty()) {
                dataLoaded = true;
                lableView.setData(data.result);
            }
            // Runs on every bind so the selection state follows lableCode, size and showAll even
            // when the labels were loaded earlier.
            lableView.updateState(size, lableCode, showAll, false);
            lableView.setLableClickListener(new LableView.OnLableClickListener() {
                @Override
                public void onLableClick(int id, boolean isOpen, int position) {
                    if (listener != null) {
                        listener.onLableClick(id, isOpen, position);
                    }
                    // The analytics name is looked up by position in the result list captured at
                    // this bind.
                    Analytics.onEvent("home_circle_area", data.result.get(position).name);
                }
            });
            // Re-read from MessageStore on each bind; a count of zero hides the banner.
            int count = MessageStore.getCountByType("remark");
            if (count == 0) {
                msgLayout.setVisibility(View.GONE);
            } else {
                msgLayout.setVisibility(View.VISIBLE);
                msgCount.setText(count + "条新消息");
                msgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the remarks screen clears the stored "remark" count and then
                        // posts the integer event 10000 on the shared EventBus.
                        AccountNavigator.openRemark(context);
                        MessageStore.clearCount("remark");
                        EventBus.getInstance().post(10000);
                    }
                });
            }
            dynamicView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionRouter.openDynamic(context);
                        }
                    }
            );
        }
    }

    public HeaderHolder(Context context, View itemView, boolean showPreference) {
        super(itemView);
        this.context = context;
        lableView = itemView.findViewById(R.id.lv_lable);
        msgLayout = itemView.findViewById(R.id.msg_ll);
        msgCount = itemView.findViewById(R.id.msg_count);
        dynamicView = itemView.findViewById(R.id.tv_dynamic);
        preferencesLayout = itemView.findViewById(R.id.rl_preferences);
        // showPreference only sets the row's visibility; no listener is attached to it in this
        // class.
        if (showPreference) {
            preferencesLayout.setVisibility(View.VISIBLE);
        } else {
            preferencesLayout.setVisibility(View.GONE);
        }
    }
}
