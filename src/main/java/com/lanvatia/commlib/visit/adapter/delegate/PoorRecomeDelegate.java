/*
 * Renders one paired-person card (PoorRecome) for a delegate-based list. The card shows name,
 * property tags, notes, orange-highlighted counts of wishes, measures and family members, and
 * phone and address with enabled or disabled icons. Tapping the wishes count opens a web URL
 * through AppRouter. Measures and family open MassesInfoActivity on tab 1 or tab 0. The write area
 * opens RecordListActivity with a TargetModel built from the row. Cancel goes through
 * CancelBindListener and ConfirmUnbindCallback to unbindPoor, which only posts an UnBindEvent, so
 * refreshing the list is left to that event's subscribers.
 */
package com.lanvatia.commlib.visit.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.adapter.StringTagAdapter;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.commlib.visit.model.UnBindEvent;
import com.lanvatia.commlib.visit.view.activity.MassesInfoActivity;
import com.lanvatia.commlib.visit.view.activity.RecordListActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.nflib.widget.AlertDialogHelper;

import java.util.List;

public class PoorRecomeDelegate implements ItemDelegate<PoorRecome>, View.OnClickListener {
    private Context context;
    /**
     * Used only for its size, to spot the last row for extra bottom margin, so it must be the same
     * list the adapter displays.
     */
    private List<PoorRecome> poorRecomes;

    public PoorRecomeDelegate(Context context, List<PoorRecome> poorRecomes) {
        this.context = context;
        this.poorRecomes = poorRecomes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_help_obj;
    }

    @Override
    public boolean matches(PoorRecome poorRecome, int position) {
        // Accepts every item, so this delegate renders all rows it is registered for.
        return true;
    }

    @Override
    public void convert(BaseViewHolder holder, final PoorRecome poorRecome, int position) {
        ((TextView) holder.getView(R.id.name_tv)).setText(poorRecome.name);
        TagFlowLayout tagFl = holder.getView(R.id.tag_fl);
        // A new tag adapter is created on each bind, so recycled rows never keep the previous
        // person's tags.
        tagFl.setAdapter(new StringTagAdapter(poorRecome.massesPropertyList, holder.getItemView().getContext()));
        ((TextView) holder.getView(R.id.desc_tv)).setText(poorRecome.notes);

        TextView writeTv = holder.getView(R.id.wish_tv);
        // Every listener in this method is reassigned on each bind and captures the final
        // poorRecome, so a recycled view acts on the person it now shows.
        writeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built from the person's userid and name plus the help-area code
                // stored in preferences.
                AppRouter.openUrl(ApiUrls.weixinyuanUrl(poorRecome.userid, poorRecome.name, PreferenceHelper.getInstance().getPovertyHelpAreaCode()));

            }
        });
        SpannableStringBuilder span3 = new SpannableStringBuilder();
        span3.append("他的心愿 ");
        // The colour is the int returned by getColor, concatenated into the font tag, and only the
        // count is wrapped in it.
        span3.append(Html.fromHtml("<font color='" + holder.getItemView().getContext().getResources().getColor(R.color.nf_orange) + "'>" + poorRecome.microWishCount + "</font>"));
        writeTv.setText(span3);

        TextView actionTv = holder.getView(R.id.action_tv);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab index 1 is the measures tab; the family-members handler below opens tab 0 of
                // the same screen.
                openMassesInfo(poorRecome, 1);
            }
        });
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("服务措施 ");
        span.append(Html.fromHtml("<font color='" + holder.getItemView().getContext().getResources().getColor(R.color.nf_orange) + "'>" + poorRecome.wayCount + "</font>"));
        actionTv.setText(span);

        TextView memberTv = holder.getView(R.id.member_tv);
        SpannableStringBuilder span2 = new SpannableStringBuilder();
        span2.append("家庭成员 ");
        span2.append(Html.fromHtml("<font color='" + holder.getItemView().getContext().getResources().getColor(R.color.nf_orange) + "'>" + poorRecome.familys + "</font>"));
        memberTv.setText(span2);
        memberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMassesInfo(poorRecome, 0);
            }
        });
        View cancelTv = holder.getView(R.id.cancel_tv);
        cancelTv.setOnClickListener(new CancelBindListener(this,poorRecome));
        holder.getView(R.id.write_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecordListActivity.class);
                // Only id, name, idCard, mobile and address are copied across; the other
                // TargetModel fields stay at their defaults.
                SimpleHelpTarResultModel.TargetModel targetModel = new SimpleHelpTarResultModel.TargetModel();
                targetModel.id = poorRecome.id;
                targetModel.name = poorRecome.name;
                targetModel.idCard = poorRecome.idCard;
                targetModel.mobile = poorRecome.mobile;
                targetModel.address = poorRecome.address;
                intent.putExtra("targetModel", targetModel);
                context.startActivity(intent);
            }
        });

        TextView phoneTv = holder.getView(R.id.phone_tv);
        TextView callTv = holder.getView(R.id.call_tv);
        Drawable dra59 = null;
        // An empty or null mobile shows the placeholder text and the disabled icon. The number
        // itself is written further down, after the icon is set.
        if (TextUtils.isEmpty(poorRecome.mobile)) {
            phoneTv.setText("暂无数据");
            dra59 = holder.getItemView().getContext().getResources().getDrawable(R.mipmap.ic_mobile_disable);
        } else {
            dra59 = holder.getItemView().getContext().getResources().getDrawable(R.mipmap.ic_mobile_enable);
        }
        // The call listener is attached whether or not a number exists.
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.confirm(v.getContext(), "温馨提醒", "是否拨打电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Uses the application context rather than the dialog's context to place
                        // the call.
                        PhoneCaller.call(BaseApplication.getInstance(), poorRecome.mobile);
                    }
                }).show();
            }
        });
        dra59.setBounds(0, 0, dra59.getMinimumWidth(), dra59.getMinimumHeight());
        callTv.setCompoundDrawablesWithIntrinsicBounds(dra59, null, null, null);
        if (!TextUtils.isEmpty(poorRecome.mobile)) {
            phoneTv.setText(poorRecome.mobile);
        }
        // 2 dp is converted to pixels for the current screen density.
        callTv.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2.0F));

        TextView locationTv = holder.getView(R.id.address_tv);
        TextView navTv = holder.getView(R.id.nav_tv);
        Drawable dra56 = null;
        // The address branch mirrors the phone one: placeholder plus disabled icon when empty,
        // otherwise the address text and the enabled icon.
        if (TextUtils.isEmpty(poorRecome.address)) {
            locationTv.setText("暂无数据");
            dra56 = holder.getItemView().getContext().getResources().getDrawable(R.mipmap.ic_location_disable);
        } else {
            locationTv.setText(poorRecome.address);
            dra56 = holder.getItemView().getContext().getResources().getDrawable(R.mipmap.ic_location_enable);
        }
        navTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.confirm(v.getContext(), "确认前往" + poorRecome.name + "?", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                    }
                }).show();
            }
        });
        dra56.setBounds(0, 0, dra56.getMinimumWidth(), dra56.getMinimumHeight());
        navTv.setCompoundDrawablesWithIntrinsicBounds(dra56, null, null, null);
        if (!TextUtils.isEmpty(poorRecome.address)) {
            locationTv.setText(poorRecome.address);
        }
        navTv.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2.0F));
        LinearLayout menuLl = holder.getView(R.id.menu_ll);
        LinearLayout.LayoutParams rparams = (LinearLayout.LayoutParams) menuLl.getLayoutParams();
        // Only the last row gets a 50 dp bottom margin. For example, with 4 people only position 3
        // gets it. The else branch resets it to 0 because a recycled view may still carry the 50
        // dp.
        if (position == poorRecomes.size() - 1) {
            rparams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 50.0F));
        } else {
            rparams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 0.0F));
        }
        // The params are set back on the view so the margin change takes effect in layout.
        menuLl.setLayoutParams(rparams);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * pos is forwarded as the tabIndex extra, alongside the person's id, bind state and idCard.
     */
    public void openMassesInfo(PoorRecome poorRecome, int pos) {
        Intent intent = new Intent(context, MassesInfoActivity.class);
        intent.putExtra("id", poorRecome.id);
        intent.putExtra("isBind", poorRecome.isbind());
        intent.putExtra("idCard", poorRecome.idCard);
        intent.putExtra("tabIndex", pos);
        context.startActivity(intent);
    }

    public void unbindPoor(String povertycard) {
        // The result is checked only for code 0, which posts UnBindEvent. Other codes and their
        // message are ignored, and the local list is not changed here.
        NflibApi.cancelPovertyHelp(UserSession.getUserId(), povertycard, "2", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int id) {
                if (code == 0) {
                    EventBusUtils.post(new UnBindEvent());
                }
            }
        });
    }
}
