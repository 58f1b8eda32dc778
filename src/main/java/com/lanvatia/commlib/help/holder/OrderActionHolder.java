/*
 * Base class for rows of help event records that carry action buttons. handleAction maps a
 * button's label to one step: a confirm dialog, a direct server call, or opening the edit or
 * detail screen. Subclasses must set context and eventRecord before any action runs, since the
 * branches read them. Server steps go through updateStatus or deleteOrder. On success these post a
 * HelpOrderReleaseEvent with the list index, the new status and the record id, so the list can
 * update that row.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.commlib.visit.model.OrderActionBtnModel;
import com.lanvatia.commlib.visit.view.activity.HelpOrderDetailActivity;
import com.lanvatia.commlib.visit.view.activity.HelpOrderReleaseActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

import com.alibaba.fastjson.JSONObject;

public abstract class OrderActionHolder<T> extends ListViewHolders.BaseHolder<T> {
    /**
     * The record the buttons act on; subclasses assign it in bind.
     */
    public EventRecordListModel.EventRecordModel eventRecord;
    public Context context;
    /**
     * Sent to the detail screen as the identity extra. It stays 0 when the one-argument
     * constructor is used.
     */
    protected int identity;

    public OrderActionHolder(View itemView) {
        super(itemView);
    }

    public OrderActionHolder(View itemView, int identity) {
        super(itemView);
        this.identity = identity;
    }

    /**
     * 根据按钮名称执行对应操作
     */
    protected void handleAction(OrderActionBtnModel action, final int index) {
        // A switch on a String compares with equals, so labels must match exactly, and a null name
        // would throw. An unknown label falls through to default and does nothing.
        switch (action.name) {
            case "删除":
                AlertDialogHelper.confirm(context, "确认删除？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteOrder(index);
                    }
                }).show();
                break;
            // Status codes sent by this switch: 2 here, 3 for 确认完成, 1 for 未完成退回, 4 for 归档, and 5
            // for both revoke labels.
            case "标记处理":
                AlertDialogHelper.confirm(context, "是否确认完成该事件？事件完成后将等待结对群众确认完成，后由村党组织书记审核归档", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        updateStatus(2, false, action.name, index);
                    }
                }).show();
                break;
            // Editing only opens the release screen with the record id and type name. No status
            // call is made, and no list index is passed.
            case "修改":
                Intent intent = new Intent(context, HelpOrderReleaseActivity.class);
                intent.putExtra("id", eventRecord.id);
                intent.putExtra("typeName", eventRecord.eventName);
                context.startActivity(intent);
                break;
            case "确认完成":
                AlertDialogHelper.confirm(context, "确认党员完成该时间？事件将提交村党组织书记核实归档，归档后可对党员服务进行评价", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        updateStatus(3, false, action.name, index);
                    }
                }).show();
                break;
            case "未完成退回":
                AlertDialogHelper.confirm(context, "党员未完成该事件，确认退回？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        updateStatus(1, false, action.name, index);
                    }
                }).show();
                break;
            // Archiving calls the server at once, with no confirm dialog, unlike the other status
            // changes.
            case "归档":
                updateStatus(4, false, action.name, index);
                break;
            // Rating goes through openDetail, which builds the same intent as the 查看 branch: id,
            // index and identity.
            case "评价":
                openDetail(index);
                break;
            case "查看":
                Intent intent1 = new Intent(context, HelpOrderDetailActivity.class);
                intent1.putExtra("id", eventRecord.id);
                intent1.putExtra("index", index);
                intent1.putExtra("identity", identity);
                context.startActivity(intent1);
                break;
            // Both labels fall through to the same revoke confirmation and status 5.
            case "撤销点单":
            case "撤销":
                AlertDialogHelper.confirm(context, "确认撤销？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        updateStatus(5, false, action.name, index);
                    }
                }).show();
                break;
            case "催办":
                // Urging resends the record's current status unchanged with remind set, so success
                // shows the reminder toast. A null status would throw when unboxed.
                updateStatus(eventRecord.status, true, action.name, index);
                break;
            case "催办提醒":
                // The guard reads the button's urgeNum, while the dialog text uses the record's
                // urgeNum. A zero on the button shows nothing.
                if (action.urgeNum == 0) {
                    return;
                }
                ConfirmDialog notice = AlertDialogHelper.create(context, "收到来自群众户以及村党组织书记的催办提醒共" + eventRecord.urgeNum + "次,请尽快处理此事件");
                notice.setTitleText("已收到" + eventRecord.urgeNum + "次催办提醒");
                // Only a confirm button is set, and it has no listener.
                notice.setConfirmButton("我知道了", null);
                notice.show();
                break;
            default:
                break;
        }
    }


    /**
     * 更新事件状态
     *
     * @param status 更新为的状态
     * @param remind 是否提醒
     * @param action 操作行为名称
     * @param index  在列表中的位置
     */
    protected void updateStatus(int status, boolean remind, String action, int index) {
        // Only identity 2 adds the stored help mobile; for every other identity mobile stays null.
        String mobile = null;
        if (PreferenceHelper.getInstance().getPartyIdentity() == 2) {
            mobile = PreferenceHelper.getInstance().getPovertyHelpMobile();
        }
        NflibApi.urgeHelpRecord(eventRecord.id, status, remind, mobile, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int requestId) {
                // The event is posted only when the code is 0. On failure the server message msg is
                // shown and the list is left alone.
                if (code == 0) {
                    if (remind) {
                        ToastUtils.show("提醒成功");
                    } else {
                        ToastUtils.show(action + "成功");
                    }
                    // eventRecord is read when the reply arrives, not when the call was made. The
                    // id is therefore that of whatever record the holder holds at that moment.
                    EventBusUtils.post(new HelpOrderReleaseEvent(index, status, remind, eventRecord.id));
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 打开详情
     */
    protected void openDetail(int index) {
        Intent intent = new Intent(context, HelpOrderDetailActivity.class);
        intent.putExtra("id", eventRecord.id);
        intent.putExtra("index", index);
        intent.putExtra("identity", identity);
        context.startActivity(intent);
    }

    /**
     * 删除事件
     */
    protected void deleteOrder(final int index) {
        // Unlike updateStatus, a failed delete shows no message. A success posts status -2, the
        // value this class uses for a deletion, before the toast.
        NflibApi.deleteOrder(eventRecord.id, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int requestId) {
                if (code == 0) {
                    EventBusUtils.post(new HelpOrderReleaseEvent(index, -2, false, eventRecord.id));
                    ToastUtils.show("删除成功");
                }
            }
        });
    }
}
