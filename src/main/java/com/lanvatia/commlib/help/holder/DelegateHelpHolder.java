/*
 * Shows a household in a delegate help list: name, property tags, notes, three labelled counts
 * (wishes, service measures, family members), phone and address. bindData stores the record, which
 * the click handlers read later. The measures and members labels open MassesInfoActivity through
 * openMassesInfo. The phone label asks for confirmation before dialing the record's mobile number.
 * The context passed to create is used both to inflate the row and to start the detail screen.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.adapter.StringTagAdapter;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.view.activity.MassesInfoActivity;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

public class DelegateHelpHolder extends ListViewHolders.BaseHolder<PoorRecome> implements View.OnClickListener {

    private PoorRecome poorRecome;
    private Context context;
    private TextView nameTv;
    private TagFlowLayout tagLayout;
    private TextView descTv;
    private TextView wishTv;
    private TextView actionTv;
    private TextView memberTv;
    private TextView addressTv;
    private TextView phoneTv;

    /**
     * onClick tells the registered views apart by view id, so one listener instance serves every
     * clickable child.
     */
    public DelegateHelpHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nameTv = itemView.findViewById(R.id.name_tv);
        tagLayout = itemView.findViewById(R.id.tag_fl);
        descTv = itemView.findViewById(R.id.desc_tv);
        wishTv = itemView.findViewById(R.id.wish_tv);
        actionTv = itemView.findViewById(R.id.action_tv);
        actionTv.setOnClickListener(this);

        memberTv = itemView.findViewById(R.id.member_tv);
        memberTv.setOnClickListener(this);
        itemView.findViewById(R.id.phone_tv).setOnClickListener(this);
        addressTv = itemView.findViewById(R.id.address_tv);
        actionTv.setOnClickListener(this);
        phoneTv = itemView.findViewById(R.id.phone_tv);
    }

    public static DelegateHelpHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delegate_help_bind, parent, false);
        return new DelegateHelpHolder(context, view);
    }

    @Override
    public void bindData(PoorRecome poorRecome) {
        super.bindData(poorRecome);
        this.poorRecome = poorRecome;

        nameTv.setText(poorRecome.name);
        StringTagAdapter tagAdapter = new StringTagAdapter(poorRecome.massesPropertyList, context);
        tagLayout.setAdapter(tagAdapter);
        descTv.setText(poorRecome.notes);

        SpannableStringBuilder wish = new SpannableStringBuilder();
        wish.append("他的心愿 ");
        // Each count is wrapped in a font tag whose color is the resolved orange colour int. Only
        // the number is tinted; the label before it stays plain. The same pattern repeats for the
        // measures and members counts.
        wish.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + poorRecome.microWishCount + "</font>"));
        wishTv.setText(wish);

        SpannableStringBuilder action = new SpannableStringBuilder();
        action.append("服务措施 ");
        action.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + poorRecome.wayCount + "</font>"));
        actionTv.setText(action);

        SpannableStringBuilder member = new SpannableStringBuilder();
        member.append("家庭成员 ");
        member.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.nf_orange) + "'>" + poorRecome.familys + "</font>"));
        memberTv.setText(member);

        // A missing phone or address shows the same placeholder text instead of an empty field.
        if (TextUtils.isEmpty(poorRecome.mobile)) {
            phoneTv.setText("暂无数据");
        } else
            phoneTv.setText(poorRecome.mobile);
        if (TextUtils.isEmpty(poorRecome.address)) {
            addressTv.setText("暂无数据");
        } else
            addressTv.setText(poorRecome.address);

    }

    /**
     * index picks the tab the detail screen opens on. The record's id, id card and bound state go
     * along so the screen can load the same household.
     */
    public void openMassesInfo(int index) {
        Intent intent = new Intent(context, MassesInfoActivity.class);
        intent.putExtra("id", poorRecome.id);
        intent.putExtra("isBind", poorRecome.isbind());
        intent.putExtra("idCard", poorRecome.idCard);
        intent.putExtra("tabIndex", index);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The measures label passes tab index 1 and the family members label passes tab index 0.
        if (v.getId() == R.id.action_tv) {
            openMassesInfo(1);
        } else if (v.getId() == R.id.member_tv) {
            openMassesInfo(0);
        } else if (v.getId() == R.id.phone_tv) {
            AlertDialogHelper.confirm(v.getContext(), "温馨提醒", "是否拨打电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Dials with the application instance rather than the row's context. It reads
                    // poorRecome when the dialog is confirmed, so it uses whichever record is
                    // bound at that moment.
                    PhoneCaller.call(BaseApplication.getInstance(), poorRecome.mobile);
                }
            }).show();
        } else if (v.getId() == R.id.wish_tv) {

        }
    }
}
