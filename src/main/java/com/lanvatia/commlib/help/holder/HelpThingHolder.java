/*
 * Shows one help event record: title, content, party member and household names, dates, a status
 * label and a horizontal row of action buttons. bind fills the views and builds the buttons from
 * OrderActionBtnModel.getActions with identity 3. A button tap goes to the inherited handleAction
 * together with the row's adapter position. Tapping a name asks for confirmation, then dials that
 * person through PhoneCaller. Status changes go through this class's own updateStatus, which reads
 * the record captured when the call is made and posts its result event with index -1.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.commlib.visit.model.OrderActionBtnModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class HelpThingHolder extends OrderActionHolder<EventRecordListModel.EventRecordModel> implements View.OnClickListener {
    private TextView titleTv;
    private TextView contentTv;
    private TextView partyTv;
    private TextView helpTv;
    private TextView estimateTv;
    private TextView addTimeTv;
    private TextView statusTv;
    private RecyclerView menuRv;

    public HelpThingHolder(Context context, View itemView) {
        // 3 is stored as identity, which handleAction sends to the detail screen; bind passes the
        // same literal 3 to getActions.
        super(itemView, 3);
        // This is the inherited public context field. handleAction and the dialogs read it too, so
        // it must be set before any button is used.
        this.context = context;
        titleTv = itemView.findViewById(R.id.title_tv);
        contentTv = itemView.findViewById(R.id.content_tv);
        partyTv = itemView.findViewById(R.id.party_tv);
        partyTv.setOnClickListener(this);
        helpTv = itemView.findViewById(R.id.help_tv);
        helpTv.setOnClickListener(this);
        estimateTv = itemView.findViewById(R.id.estimate_tv);
        addTimeTv = itemView.findViewById(R.id.add_time_tv);
        statusTv = itemView.findViewById(R.id.status_tv);
        menuRv = itemView.findViewById(R.id.menu_rv);
        // A horizontal layout keeps the action buttons in a single row.
        menuRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The BaseActivity becomes the holder's context, so it is what shows the dialogs and starts
     * the activities.
     */
    public static HelpThingHolder create(BaseActivity context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_help_thing, parent, false);
        return new HelpThingHolder(context, itemView);
    }

    /**
     * 更新事件状态
     *
     * @param status 更新为的状态
     * @param remind 是否提醒
     * @param action 操作行为名称
     * @param index  在列表中的位置
     */
    @Override
    protected void updateStatus(int status, boolean remind, String action, int index) {
        String mobile = null;
        // Only identity 2 adds the stored help mobile to the request; for every other identity
        // mobile stays null.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 2) {
            mobile = PreferenceHelper.getInstance().getPovertyHelpMobile();
        }
        // Copied into a final local so the callback uses the record that was acted on, even if the
        // row is bound to another record before the reply arrives.
        final EventRecordListModel.EventRecordModel record = eventRecord;
        NflibApi.urgeHelpRecord(record.id, status, remind, mobile, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int requestId) {
                if (code == 0) {
                    if (remind) {
                        ToastUtils.show("提醒成功");
                    } else {
                        ToastUtils.show(action + "成功");
                    }
                    // The event carries -1 as the index rather than the index argument. The record
                    // id is still included, so listeners can identify the record.
                    EventBusUtils.post(new HelpOrderReleaseEvent(-1, status, remind, record.id));
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void bind(EventRecordListModel.EventRecordModel model) {
        super.bind(model);
        // onClick and handleAction read eventRecord, so it is set on every bind, before any tap on
        // this row can use it.
        eventRecord = model;
        titleTv.setText(model.eventName + " — " + model.eventTitle);
        contentTv.setText(model.content);
        helpTv.setText("群众：" + model.povertyName);
        // With no cadre name the phone icon is removed, and onClick also returns early, so no call
        // is offered.
        if (TextUtils.isEmpty(model.cadreName)) {
            partyTv.setText("党员：暂无");
            partyTv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable end = ContextCompat.getDrawable(context, R.mipmap.ic_mobile_enable);
            // setCompoundDrawables draws using the drawable's existing bounds. The bounds are
            // therefore set to its minimum size first; without them the icon would not show.
            end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
            partyTv.setCompoundDrawables(null, null, end, null);
            partyTv.setText("党员：" + model.cadreName);
        }
        estimateTv.setText("期待完成时间：" + model.getPublishTime());
        addTimeTv.setText("创建时间：" + model.addtime);
        // status is checked for null before ==1, which unboxes it. An overdue record in any other
        // status shows its normal status text. For example, an overdue record with status 1 shows
        // the overdue label instead of getStatusStr.
        if (model.isOverTime() && model.status != null && model.status==1) {
            statusTv.setText("已超时");
        } else {
            statusTv.setText(model.getStatusStr());
        }
        // Declared final so the click listener can read it. The button list and its adapter are
        // rebuilt on every bind.
        final List<OrderActionBtnModel> actions = OrderActionBtnModel.getActions(model, 3);
        BaseRecyclerAdapter<OrderActionBtnModel> adapter = new OrderActionAdapter(context, R.layout.item_order_menu, actions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // position is the button's place in the menu; the record's place in the outer
                // list, its row's adapter position, is passed on as index.
                handleAction(actions.get(position), getAdapterPosition());
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        menuRv.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.party_tv) {
            // Same rule as in bind: with no cadre name the tap is ignored.
            if (TextUtils.isEmpty(eventRecord.cadreName)) {
                return;
            }
            AlertDialogHelper.confirm(context, "温馨提醒", "是否拨打" + eventRecord.cadreName + "的电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PhoneCaller.call(context, eventRecord.cadreMobile);
                }
            }).show();
        } else if (v.getId() == R.id.help_tv) {
            // The household branch has no empty-name check; the dialog opens for every record and
            // dials povertyMobile once confirmed.
            AlertDialogHelper.confirm(context, "温馨提醒", "是否拨打" + eventRecord.povertyName + "的电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PhoneCaller.call(context, eventRecord.povertyMobile);
                }
            }).show();
        }
    }
}
