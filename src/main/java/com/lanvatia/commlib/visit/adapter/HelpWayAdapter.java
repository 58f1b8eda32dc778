/*
 * Lists service measures with date, name and result, each row carrying a delete button. Tapping it
 * opens a confirm dialog, and on confirm the record id is sent in a remove request. Only a
 * response state of zero triggers the registered DeleteCallback, which leaves refreshing the list
 * to the callback's owner.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.model.HelpWayModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.List;

/**
 * 服务措施列表适配器
 *
 */
public class HelpWayAdapter extends SingleTypeAdapter<HelpWayModel> {
    /**
     * Optional: when it is null, a successful delete still happens but nothing is notified.
     */
    public DeleteCallback deleteCallback;
    public HelpWayAdapter(Context context, @LayoutRes int layoutReferenceId, List<HelpWayModel> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelpWayModel model, int position) {
        holder.setText(R.id.date_tv, model.getFormatTime());
        holder.setText(R.id.type_tv, model.name);
        holder.setText(R.id.desc_tv, model.wayresult);
        // A new listener per bind captures this row's model, so the id deleted is the one from the
        // row's latest bind.
        holder.getView(R.id.delete_img).setOnClickListener(new DeleteClickListener(model));
    }

    protected void deleteWay(String recordId) {
        NflibApi.removePovertyRecord(recordId, new NetCallback() {
            @Override
            public void onResponse(int state, com.alibaba.fastjson.JSONObject jsonObject, String desc, int id) {
                // A nonzero state is ignored: the callback is not called and nothing is reported
                // here.
                if (state == 0) {
                    if (deleteCallback != null) {
                        deleteCallback.onDeleted();
                    }
                }
            }
        });
    }

    public void setDeleteCallback(DeleteCallback callback) {
        this.deleteCallback = callback;
    }

    public  interface DeleteCallback {
        void onDeleted();
    }

    /**
     * It is an inner class so it can reach the adapter's context and deleteWay.
     */
    class DeleteClickListener implements View.OnClickListener {
        private final HelpWayModel model;

        DeleteClickListener(HelpWayModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            AlertDialogHelper.confirm(context, "温馨提醒", "确认删除？",
                    "确认", "取消", new DeleteConfirmListener()).show();
        }

        class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {

            @Override
            public void onConfirm() {
                deleteWay(model.id);
            }
        }
    }
}
