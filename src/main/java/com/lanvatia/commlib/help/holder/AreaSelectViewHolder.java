/*
 * A list header row whose right-hand tab opens a bottom dialog of four area scopes. Picking a
 * scope relabels the tab and posts a SortEventBean over the event bus so that other parts of the
 * app can react to the chosen level. The activity supplies the fragment manager that the dialog
 * needs, and create inflates the row without attaching it to the parent.
 */
package com.lanvatia.commlib.help.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.SortEventBean;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;

public class AreaSelectViewHolder extends ListViewHolders.BaseHolder<String> implements View.OnClickListener {

    /**
     * The position of each label in this array is the value the dialog returns, and onClick turns
     * that position into an area level.
     */
    final String[] areaNames = {"本市(州)", "本区(市、县)", "本乡镇(街道)", "本村(社区)"};
    private BaseActivity activity;

    private TextView rightTabView;

    public AreaSelectViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        rightTabView = itemView.findViewById(R.id.tv_tab_right);
        rightTabView.setOnClickListener(this);
    }

    public static AreaSelectViewHolder create(BaseActivity activity, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_menu_sort, viewGroup, false);
        return new AreaSelectViewHolder(activity, itemView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_right) {
            // A new dialog is built on every tap, so the tab text is the only place this holder
            // keeps the previous choice.
            BottomDialog dialog = BottomDialog.newInstance("请选择区域", areaNames);
            dialog.show(activity.getSupportFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    rightTabView.setText(areaNames[position]);
                    SortEventBean eventBean = new SortEventBean();
                    // The level is the option index plus two: the first entry sends 2 and the
                    // last, at index 3, sends 5.
                    eventBean.areaLevel = 2 + position;
                    EventBusUtils.post(eventBean);
                }
            });
        }
    }
}
