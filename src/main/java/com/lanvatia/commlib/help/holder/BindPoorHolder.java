/*
 * Shows one household in a list row and lets the user pair with it or end the pairing. bindData
 * fills in the name, tags, notes, address, phone and avatar, and styles the button from the
 * record's bound state. The button asks for confirmation, then calls bindPoorPerson or
 * unbindPoorPerson. Each of these sends a network request and, on a zero response code, sets the
 * record's isbind field and posts an UnBindEvent. Tapping the info area opens MassesInfoActivity
 * for the same record. The poorRecome field is shared by all of these paths and is set only in
 * bindData, so it is null until the first bind.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.adapter.StringTagAdapter;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.UnBindEvent;
import com.lanvatia.commlib.visit.view.activity.MassesInfoActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSONObject;

public class BindPoorHolder extends ListViewHolders.BaseHolder<PoorRecome> implements View.OnClickListener {

    /**
     * Holds the record from the latest bindData call. Click handlers and both network calls read
     * it, so it changes when the row is recycled for another record.
     */
    private PoorRecome poorRecome;
    private BaseActivity activity;
    private TextView nameTv;
    private TagFlowLayout tagLayout;
    private TextView descTv;
    private TextView addressTv;
    private TextView bindTv;
    private TextView phoneTv;
    private ImageView avatarImg;

    /**
     * Registers both clickable views, the bind button and the info area, with this holder's
     * onClick. The activity is kept to resolve colours and to start the detail screen.
     */
    public BindPoorHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        nameTv = itemView.findViewById(R.id.name_tv);
        tagLayout = itemView.findViewById(R.id.tag_fl);
        descTv = itemView.findViewById(R.id.desc_tv);
        addressTv = itemView.findViewById(R.id.address_tv);
        bindTv = itemView.findViewById(R.id.bind_tv);
        bindTv.setOnClickListener(this);
        phoneTv = itemView.findViewById(R.id.phone_tv);
        avatarImg = itemView.findViewById(R.id.avatar_img);
        itemView.findViewById(R.id.info_ll).setOnClickListener(this);
    }

    /**
     * Inflates with attachToRoot false, so the list adds the view to parent rather than the
     * inflater.
     */
    public static BindPoorHolder create(BaseActivity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.help_objs_holder, parent, false);
        return new BindPoorHolder(activity, view);
    }

    public void bindPoorPerson() {
        // Captures the record now. If the row is rebound to another record before the reply
        // arrives, the update still goes to the record the request was for.
        final PoorRecome record = poorRecome;
        NflibApi.submitPovertyHelp(record.idCard, new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String msg, int id) {
                // Only code 0 counts as success; any other code leaves the record and the views
                // unchanged. The row's views are not redrawn here, so the UnBindEvent is the only
                // notice that the state changed.
                if (responseCode == 0) {
                    record.isbind = "1";
                    EventBusUtils.post(new UnBindEvent());
                }
            }
        });
    }

    @Override
    public void bindData(PoorRecome poorRecome) {
        super.bindData(poorRecome);
        this.poorRecome = poorRecome;
        nameTv.setText(poorRecome.name);
        StringTagAdapter adapter2 = new StringTagAdapter(poorRecome.massesPropertyList, activity);
        tagLayout.setAdapter(adapter2);
        descTv.setText(poorRecome.notes);
        // A null or empty address shows a fixed placeholder text instead of a blank field.
        if (TextUtils.isEmpty(poorRecome.address)) {
            addressTv.setText("暂无数据");
        } else {
            addressTv.setText(poorRecome.address);
        }
        // Bound rows get the filled background, orange text and the end-pairing label. Unbound
        // rows get the outline background, white text and the pair label.
        if (poorRecome.isbind()) {
            bindTv.setBackgroundResource(R.drawable.button_visit_write);
            bindTv.setTextColor(activity.getResources().getColor(R.color.nf_orange));
            bindTv.setText("解除结对");
        } else {
            bindTv.setBackgroundResource(R.drawable.button_visit_write_stroke);
            bindTv.setTextColor(Color.WHITE);
            bindTv.setText("结对他");
        }
        phoneTv.setText(poorRecome.mobile);
        ImageLoader2.loadImage(itemView.getContext(), poorRecome.getAvatar(), avatarImg);
    }

    public void unbindPoorPerson() {
        final PoorRecome record = poorRecome;
        // Unlike the bind request, this one also sends the signed-in user's id and a fixed "2"
        // argument. On success it sets isbind to "0" and posts the same event type as binding.
        NflibApi.cancelPovertyHelp(UserSession.getUserId(), record.idCard, "2", new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String msg, int id) {
                if (responseCode == 0) {
                    record.isbind = "0";
                    EventBusUtils.post(new UnBindEvent());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_tv) {
            // The dialog and the action follow the state at click time, so each tap offers the
            // opposite of the current pairing.
            if (poorRecome.isbind()) {
                AlertDialogHelper.confirm(v.getContext(), "确认解除结对？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        unbindPoorPerson();
                    }
                }).show();
            } else {
                AlertDialogHelper.confirm(v.getContext(), "确认结对？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        bindPoorPerson();
                    }
                }).show();
            }
        } else if (v.getId() == R.id.info_ll) {
            Intent intent = new Intent(activity, MassesInfoActivity.class);
            // isParty is always true from this row. isBind and id let the detail screen show the
            // same record and its state.
            intent.putExtra("isParty", true);
            intent.putExtra("isBind", poorRecome.isbind());
            intent.putExtra("id", poorRecome.id);
            activity.startActivity(intent);
        }
    }
}
