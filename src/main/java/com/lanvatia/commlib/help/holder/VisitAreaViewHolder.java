/*
 * A list row that shows a selectable area label, using AppConfig.TOWN_LEVEL_NAMES as the choices.
 * bindData fills the label from item.areaStr. Tapping the label opens a bottom sheet of those
 * names. The choice rewrites the label and posts a NewsSortEvent on the event bus, whose level
 * comes from the picked index. Nothing else is written back to the bound item.
 */
package com.lanvatia.commlib.help.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.home.holder.BaseHolder;
import com.lanvatia.commlib.visit.model.NewsSortEvent;
import com.lanvatia.commlib.visit.model.VisitItemModel;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.utils.EventBusUtils;

public class VisitAreaViewHolder extends BaseHolder<VisitItemModel> implements View.OnClickListener{

    private BaseActivity activity;
    private TextView areaTv;
    private VisitItemModel item;

    /**
     * The holder is the label's click listener, and onClick filters by view id, so the listener
     * survives rebinding.
     */
    public VisitAreaViewHolder(BaseActivity activity,View itemView) {
        super(itemView);
        this.activity = activity;
        this.areaTv = itemView.findViewById(R.id.area_tv);
        areaTv.setOnClickListener(this);
    }

    public static VisitAreaViewHolder create(BaseActivity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_visit_news_sort, parent, false);
        return new VisitAreaViewHolder(activity,view);
    }

    /**
     * A new dialog is built on every tap, and "dialog" is the fragment tag used with the
     * activity's fragment manager.
     */
    private void showAreaDialog(){
        BottomDialog dialog = BottomDialog.newInstance("选择区域", AppConfig.TOWN_LEVEL_NAMES);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                // The label changes right away, but the next bindData call resets it to
                // item.areaStr.
                areaTv.setText(AppConfig.TOWN_LEVEL_NAMES[pos]);
                NewsSortEvent event = new NewsSortEvent();
                // The level is the reverse of the list index: pos 0 gives areaLevel 5 and pos 2
                // gives 3, so the order of TOWN_LEVEL_NAMES decides which level each name sends.
                event.areaLevel = 5 - pos;
                EventBusUtils.post(event);
            }
        });
    }

    @Override
    public void bindData(VisitItemModel item) {
        super.bindData(item);
        this.item = item;
        areaTv.setText(item.areaStr);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.area_tv){
            showAreaDialog();
        }
    }
}
