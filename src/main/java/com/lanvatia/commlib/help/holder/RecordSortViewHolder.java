/*
 * A filter bar above a record list with three controls, for status, visit target and sort order,
 * each of which opens a bottom dialog. bind must run before any tap, because it stores the shared
 * RecordSortEvent and the target list that the dialogs use. Each dialog changes that event in
 * place and posts it again over the event bus. The status and target views show the current
 * labels, while a choice from the sort icon only changes the event's order field.
 */
package com.lanvatia.commlib.help.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.RecordSortEvent;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.List;

public class RecordSortViewHolder extends ListViewHolders.BaseHolder<List<SimpleHelpTarResultModel.TargetModel>> implements View.OnClickListener {

    private BaseActivity activity;

    private TextView timeView;
    private TextView targetView;

    /**
     * sortEvent.status holds an index into this array, so bind reads the label back by that index
     * and the status must stay within range.
     */
    private String[] statusOptions = {"全部", "待处理", "待确认", "待归档", "已归档", "已撤销"};
    /**
     * showOrderDialog maps option 0 to order 4 and option 1 to order 2, so reordering this array
     * changes which value is sent.
     */
    public static final String[] orderOptions = {"按期望时间排序", "按下单时间排序"};


    /**
     * The event is held by reference and changed by every dialog, so the caller's object sees the
     * same updates that are posted.
     */
    private RecordSortEvent sortEvent;
    private List<SimpleHelpTarResultModel.TargetModel> targets;

    public RecordSortViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;

        timeView = itemView.findViewById(R.id.time_tv);
        timeView.setOnClickListener(this);
        targetView = itemView.findViewById(R.id.target_tv);
        targetView.setOnClickListener(this);
        itemView.findViewById(R.id.sort_img).setOnClickListener(this);
    }

    public static RecordSortViewHolder create(BaseActivity activity, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_record_sort, viewGroup, false);
        return new RecordSortViewHolder(activity, itemView);
    }

    @Override
    public void bindData(List<SimpleHelpTarResultModel.TargetModel> targetModels) {
        super.bindData(targetModels);
        this.targets = targetModels;
    }

    /**
     * Stores the targets through bindData, then the event, then restores both labels from the
     * event so that a row bound again reflects the current filter.
     */
    public void bind(List<SimpleHelpTarResultModel.TargetModel> targetModels, RecordSortEvent sortEvent) {
        bindData(targetModels);
        this.sortEvent = sortEvent;
        //状态
        timeView.setText(statusOptions[sortEvent.status]);
        //对象
        if (sortEvent.targetModel != null) {
            targetView.setText(sortEvent.targetModel.name);
        } else {
            targetView.setText("全部");
        }
    }

    public String[] getTargetNames() {
        // The array is one slot larger than the target list: index 0 is the all entry and target i
        // sits at i + 1. For two targets A and B the result is all, A, B.
        String[] targetNames = new String[targets.size() + 1];
        for (int i = 0; i < targets.size(); i++) {
            targetNames[i + 1] = targets.get(i).name;
        }
        targetNames[0] = "全部";
        return targetNames;
    }

    public void showOrderDialog() {
        BottomDialog dialog = BottomDialog.newInstance("请选择排序", orderOptions);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    // Position 0 sends order 4 and any other position sends order 2.
                    sortEvent.order = 4;
                } else {
                    sortEvent.order = 2;
                }
                EventBusUtils.post(sortEvent);
            }
        });
    }

    protected void showStatusDialog() {
        BottomDialog dialog = BottomDialog.newInstance("请选择状态", statusOptions);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                timeView.setText(statusOptions[position]);
                // The chosen position is stored directly as the status, which is the same index
                // bind uses to label the view.
                sortEvent.status = position;
                EventBusUtils.post(sortEvent);
            }
        });
    }

    public void showTargetDialog() {
        BottomDialog dialog = BottomDialog.newInstance("请选择走访对象", getTargetNames());
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // Position 0 is the all entry and clears the target. Position p selects
                // targets.get(p - 1), which undoes the one-slot shift made in getTargetNames.
                if (position == 0) {
                    targetView.setText("全部");
                    sortEvent.targetModel = null;
                } else {
                    targetView.setText(getTargetNames()[position]);
                    sortEvent.targetModel = targets.get(position - 1);
                }
                // Every pick, including all, posts the same event instance again.
                EventBusUtils.post(sortEvent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of the three views registered in the constructor is sent to its own dialog.
        if (id == R.id.time_tv) {//显示状态
            showStatusDialog();
        } else if (id == R.id.target_tv) {
            showTargetDialog();
        } else if (id == R.id.sort_img) {
            showOrderDialog();
        }
    }
}
