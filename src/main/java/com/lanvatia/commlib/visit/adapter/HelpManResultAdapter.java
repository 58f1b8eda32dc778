/*
 * Lists help contacts with avatar, name and a masked phone number. Tapping the call area opens a
 * confirmation dialog, and the unmasked model number is dialled only after the user confirms.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.model.HelpManResultModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.List;

/**
 * 帮扶联系人列表适配器
 *
 */
public class HelpManResultAdapter extends SingleTypeAdapter<HelpManResultModel.HelpManModel> {
    public HelpManResultAdapter(Context context, @LayoutRes int layoutReferenceId, List<HelpManResultModel.HelpManModel> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HelpManResultModel.HelpManModel model, final int position) {
        ImageView portraitImg = holder.getView(R.id.avatar_img);
        ImageLoader2.loadImage(context, model.avatar, portraitImg);

        holder.setText(R.id.name_tv, model.name);
        // The row shows the masked form from getEncryptMobile, while the call made on confirm uses
        // the raw mobile field.
        holder.setText(R.id.mobile_tv, model.getEncryptMobile());
        holder.getView(R.id.call_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the tapped view's context, while the call itself uses
                // the adapter's context.
                AlertDialogHelper.confirm(v.getContext(), "确认拨打电话？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PhoneCaller.call(context, model.mobile);
                    }
                }).show();

            }
        });
    }
}
