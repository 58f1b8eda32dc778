/*
 * Draws one order in a list: title, content, a contact person chosen by the user's party identity,
 * expected and placed times, a coloured status, a call button and a horizontal row of action
 * buttons. bindWithPosition stores the list position and identity, which the item click and action
 * buttons read, then calls bindData. A plain bindData call keeps the earlier values, which start
 * at -1 for position. bindData also sets eventRecord, shared with OrderActionHolder. It rebuilds
 * every listener on each bind, so each listener captures the current model.
 */
package com.lanvatia.commlib.help.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.OrderActionBtnModel;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.List;

public class OrderHolder extends OrderActionHolder<EventRecordListModel.EventRecordModel> {
    private TextView titleTv;
    private TextView contentTv;
    private TextView nameTv;
    private TextView callTv;
    private TextView estimateTv;
    private TextView addTimeTv;
    private TextView statusTv;
    private RecyclerView menuRv;
    /**
     * List position of the bound order, -1 until bindWithPosition sets it; passed to openDetail
     * and handleAction.
     */
    private int position = -1;

    public OrderHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleTv = itemView.findViewById(R.id.title_tv);
        contentTv = itemView.findViewById(R.id.content_tv);
        nameTv = itemView.findViewById(R.id.name_tv);
        callTv = itemView.findViewById(R.id.call_tv);
        estimateTv = itemView.findViewById(R.id.estimate_tv);
        addTimeTv = itemView.findViewById(R.id.add_time_tv);
        statusTv = itemView.findViewById(R.id.status_tv);
        menuRv = itemView.findViewById(R.id.menu_rv);
        // Uses a horizontal linear layout so the action buttons sit in a single row.
        menuRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public static OrderHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_order, parent, false);
        return new OrderHolder(context, view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(EventRecordListModel.EventRecordModel dataModel) {
        super.bindData(dataModel);
        eventRecord = dataModel;
        String phone = "";
        titleTv.setText(dataModel.eventName + " — " + dataModel.eventTitle);
        contentTv.setText(dataModel.content);
        // Identity 1 uses the cadre's mobile and name with the party member label. Any other
        // identity uses the household's mobile and name.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 1) {
            phone = dataModel.cadreMobile;
            nameTv.setText("联户党员 " + dataModel.getCadreName());
        } else {
            phone = dataModel.povertyMobile;
            nameTv.setText("群众户 " + dataModel.getPovertyName());
        }
        estimateTv.setText("期待完成时间： " + dataModel.getPublishTime());
        // finalPhone only picks the call icon below. The click handler chooses the number again
        // when tapped.
        final String finalPhone = phone;
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone;
                // The number is chosen again at click time: identity 1 dials the cadre and any
                // other value dials the household. An empty number returns without showing a dialog.
                if (PreferenceHelper.getInstance().getPartyIdentity() != 1) {
                    phone = dataModel.povertyMobile;
                } else {
                    phone = dataModel.cadreMobile;
                }
                if (TextUtils.isEmpty(phone))
                    return;

                AlertDialogHelper.confirm(context, "温馨提醒", "是否拨打电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PhoneCaller.call(BaseApplication.getInstance(), phone);
                    }
                }).show();
            }
        });
        Drawable drawable;
        // An empty number gets the disabled mobile icon; otherwise the enabled icon is used.
        if (TextUtils.isEmpty(finalPhone)) {
            callTv.setText("暂无数据");
            drawable = context.getResources().getDrawable(R.mipmap.ic_mobile_disable);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.ic_mobile_enable);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        callTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        callTv.setText("拨号");
        // Sets a 2dp gap between the label and the icon, converted to pixels for the device's
        // density.
        callTv.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2.0F));
        addTimeTv.setText("下单时间：" + dataModel.addtime);
        // An overdue order with status 1 shows the overtime label in red, which takes precedence
        // over the normal status text. Otherwise status 1 is blue, 4 is grey and any other value
        // is dark grey. A null status leaves the text colour the view already had.
        if (dataModel.isOverTime() && dataModel.status != null && dataModel.status == 1) {
            statusTv.setText("已超时");
            statusTv.setTextColor(Color.parseColor("#FF0201"));
        } else {
            statusTv.setText(dataModel.getStatusStr());
            if (dataModel.status != null) {
                switch (dataModel.status) {
                    case 1:
                        statusTv.setTextColor(Color.parseColor("#037AFF"));
                        break;
                    case 4:
                        statusTv.setTextColor(Color.parseColor("#999999"));
                        break;
                    default:
                        statusTv.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
                        break;
                }
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });

        // The buttons depend on both the order and the identity given to bindWithPosition. The
        // click listener looks up the tapped button by pos in the same list the adapter shows.
        final List<OrderActionBtnModel> actions = OrderActionBtnModel.getActions(dataModel, identity);
        BaseRecyclerAdapter<OrderActionBtnModel> adapter = new OrderActionAdapter(context, R.layout.item_order_menu, actions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                handleAction(actions.get(pos), position);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });

        menuRv.setAdapter(adapter);
    }

    /**
     * Sets position and identity before bindData, so the listeners and the action list built there
     * see the new values.
     */
    public void bindWithPosition(EventRecordListModel.EventRecordModel casePictureModel, int position, int identity) {
        this.position = position;
        this.identity = identity;
        bindData(casePictureModel);
    }
}
