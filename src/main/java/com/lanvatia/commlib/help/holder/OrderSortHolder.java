/*
 * A filter bar for an order list that shows the chosen status with its total and the chosen sort.
 * bindData reads the keys status, total and order from the map. Tapping either bar opens a bottom
 * dialog, whose choice is posted as an OrderStatusChangeEvent or an OrderTimeChangEvent for others
 * to act on; the row's text does not change. The map must hold status and order as integers,
 * because a missing key unboxes null and throws.
 */
package com.lanvatia.commlib.help.holder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.OrderStatusChangeEvent;
import com.lanvatia.commlib.visit.model.OrderTimeChangEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.Map;

public class OrderSortHolder extends ListViewHolders.BaseHolder<Map<String, Integer>> implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * The index in this array is the status code, used directly by bindData and the status dialog,
     * so status must be between 0 and 5.
     */
    private String[] statusNames = new String[]{"全部", "待处理", "待确认", "待归档", "已归档", "已撤销"};
    /**
     * Order values are stored as 2 minus the index: order 2 is the first entry and order 1 is the
     * second.
     */
    private String[] sortNames = new String[]{"按下单时间排序", "按期望时间排序"};
    private TextView statusTv;
    private TextView orderTv;

    public OrderSortHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        itemView.findViewById(R.id.status_ll).setOnClickListener(this);
        itemView.findViewById(R.id.order_ll).setOnClickListener(this);
        statusTv = itemView.findViewById(R.id.status_tv);
        orderTv = itemView.findViewById(R.id.order_tv);
    }

    public static OrderSortHolder create(BaseActivity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_help_order_sort, parent, false);
        return new OrderSortHolder(activity, view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(Map<String, Integer> dataModel) {
        super.bindData(dataModel);
        statusTv.setText(statusNames[dataModel.get("status")] + "(" + String.valueOf(dataModel.get("total")) + ")");
        // Converts the order value back to its index; for example, order 2 gives index 0 and order
        // 1 gives index 1.
        orderTv.setText(sortNames[2 - dataModel.get("order")]);
    }

    protected void showSortDialog() {
        BottomDialog bottomListDialog = BottomDialog.newInstance("请选择排序方式", sortNames);
        bottomListDialog.show(activity.getSupportFragmentManager(), "dialog");
        bottomListDialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                OrderTimeChangEvent event = new OrderTimeChangEvent();
                // Reverses the mapping in bindData: pos 0 posts order 2 and pos 1 posts order 1.
                event.order = 2 - pos;
                EventBusUtils.post(event);
            }
        });
    }

    protected void showStatusDialog() {
        BottomDialog bottomListDialog = BottomDialog.newInstance("请选择状态", statusNames);
        bottomListDialog.show(activity.getSupportFragmentManager(), "dialog");
        bottomListDialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                OrderStatusChangeEvent event = new OrderStatusChangeEvent();
                // The list position is posted unchanged as the status code; for example, the first
                // entry posts 0.
                event.status = pos;
                EventBusUtils.post(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.status_ll) {
            showStatusDialog();
        } else if (v.getId() == R.id.order_ll) {
            showSortDialog();
        }
    }
}
