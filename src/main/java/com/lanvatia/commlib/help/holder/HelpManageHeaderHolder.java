/*
 * Renders the header card for a cadre's pairing list: avatar, name, job, short address and the
 * number of paired households. A call button asks for confirmation before dialing. bindData stores
 * the model in headerModel, which the call handler reads when the dialog is confirmed.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.HelpBindListModel;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

public class HelpManageHeaderHolder extends ListViewHolders.BaseHolder<HelpBindListModel.HelpBindModel> implements View.OnClickListener {

    private Context context;
    private ImageView avatarImg;
    private TextView nameTv;
    private TextView jobTv;
    private TextView addressTv;
    private TextView bindCountTv;

    private HelpBindListModel.HelpBindModel headerModel;

    public HelpManageHeaderHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        avatarImg = itemView.findViewById(R.id.avatar_img);
        nameTv = itemView.findViewById(R.id.name_tv);
        // The call view is wired only for clicks; bindData sets no text on it.
        itemView.findViewById(R.id.call_tv).setOnClickListener(this);
        jobTv = itemView.findViewById(R.id.job_tv);
        addressTv = itemView.findViewById(R.id.address_tv);
        bindCountTv = itemView.findViewById(R.id.bind_count_tv);
    }

    public static HelpManageHeaderHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_manage_header, parent, false);
        return new HelpManageHeaderHolder(context, view);
    }

    @Override
    public void bindData(HelpBindListModel.HelpBindModel helpBindModel) {
        super.bindData(helpBindModel);
        headerModel = helpBindModel;

        // An empty or null headimg shows the bundled default face instead of requesting an image.
        // Either branch sets the image, so a recycled row never keeps the previous picture.
        if (TextUtils.isEmpty(helpBindModel.headimg))
            avatarImg.setImageResource(R.mipmap.default_face_man);
        else
            ImageLoader2.loadImage(context, helpBindModel.headimg, avatarImg);
        nameTv.setText(helpBindModel.name);
        jobTv.setText(helpBindModel.job);
        addressTv.setText(helpBindModel.getSimpleAddress());
        // cadreNum is appended as is; for example, 3 gives a label ending in "(3)".
        bindCountTv.setText("他的结对群众户(" + helpBindModel.cadreNum + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_tv) {
            AlertDialogHelper.confirm(v.getContext(), "确认拨打电话？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Reads headerModel at confirm time, so it dials the latest bound model's
                    // number.
                    PhoneCaller.call(context, headerModel.mobile);
                }
            }).show();
        }
    }
}
