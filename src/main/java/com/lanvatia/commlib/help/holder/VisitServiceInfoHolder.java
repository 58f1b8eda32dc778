/*
 * Fills one list row with either an identity's own card or a service-centre contact card, and
 * handles the row's call, navigate and shortcut taps. bindData stores the model in visitItem. When
 * the identity has a non-empty id, bindData picks a section layout by part (0 village, 1 family, 2
 * poverty) and sets the cadre badge. Otherwise it titles the row from the village info or the
 * global area name and fills the contact from userPo. bindContact is the shared step that masks
 * the phone, keeps the raw number in the phone view's tag and swaps enabled or disabled icons.
 * onClick reads visitItem and that tag, so it depends on bindData having run first.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.home.holder.BaseHolder;
import com.lanvatia.commlib.visit.model.VisitItemModel;
import com.lanvatia.commlib.visit.view.activity.MyHelpObjActivity;
import com.lanvatia.commlib.visit.view.activity.MassesInfoActivity;
import com.lanvatia.commlib.visit.view.activity.VisitConnectActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.MapNavigator;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

/**
 * 走访服务信息列表项
 *
 */

public class VisitServiceInfoHolder extends BaseHolder<VisitItemModel> implements View.OnClickListener {

    private Context context;
    private TextView serviceNameView, nameView, jobView, phoneView, addressView;
    private ImageView avatarView;
    private LinearLayout serviceLayout, phoneLayout, writeLayout;
    private RelativeLayout memberLayout;
    private TextView visitRecordView, memberCountView, secretaryView;

    private FrameLayout lineLayout;
    private TextView callView, navView;

    private ImageView partyImage;

    /**
     * Model from the latest bindData, null included; the show methods and onClick read through
     * this field rather than taking parameters.
     */
    private VisitItemModel visitItem;

    public VisitServiceInfoHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        serviceNameView = itemView.findViewById(R.id.service_name_tv);
        avatarView = itemView.findViewById(R.id.avatar_img);
        nameView = itemView.findViewById(R.id.name_tv);
        jobView = itemView.findViewById(R.id.job_tv);
        phoneView = itemView.findViewById(R.id.phone_tv);
        addressView = itemView.findViewById(R.id.address_tv);
        serviceLayout = itemView.findViewById(R.id.service_ll);
        partyImage = itemView.findViewById(R.id.party_img);
        phoneLayout = itemView.findViewById(R.id.phone_ll);

        writeLayout = itemView.findViewById(R.id.write_ll);
        memberLayout = itemView.findViewById(R.id.member_rl);
        visitRecordView = itemView.findViewById(R.id.visit_record_tv);
        lineLayout = itemView.findViewById(R.id.line_fl);

        callView = itemView.findViewById(R.id.call_tv);
        callView.setOnClickListener(this);

        navView = itemView.findViewById(R.id.nav_tv);
        navView.setOnClickListener(this);
        // The connect, my-help and archives views are not kept as fields, since only their clicks
        // are used.
        itemView.findViewById(R.id.connect_tv).setOnClickListener(this);
        itemView.findViewById(R.id.my_help_tv).setOnClickListener(this);
        itemView.findViewById(R.id.archives_ll).setOnClickListener(this);

        memberCountView = itemView.findViewById(R.id.member_count_tv);
        secretaryView = itemView.findViewById(R.id.secretary_tv);

    }

    public static VisitServiceInfoHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visit_service_info, parent, false);
        return new VisitServiceInfoHolder(context, view);
    }

    @Override
    public void bindData(VisitItemModel model) {
        super.bindData(model);
        // Assigned before the null check, so a null model also replaces the previously bound item.
        visitItem = model;
        if (model == null){
            return;
        }
        // An identity with a non-empty id takes this branch and returns before the service-centre
        // title and userPo contact logic below.
        if (model.identityResultModel != null && !TextUtils.isEmpty(model.identityResultModel.data.id)) {
            // Part 0 shows the village layout without setting name or avatar. Any other part first
            // sets name and avatar from the identity. A part other than 0, 1 or 2 leaves the
            // section visibilities as the previous bind set them.
            if (model.identityResultModel.part == 0) {
                showVillageInfo();
            } else {
                nameView.setText(visitItem.identityResultModel.data.name);
                ImageLoader2.loadImage(avatarView.getContext(),visitItem.identityResultModel.data.getAvatar(), avatarView);

                if (model.identityResultModel.part == 1) {
                    showFamilyInfo();
                } else if (model.identityResultModel.part == 2) {
                    //脱贫户

                    showPovertyInfo();
                }
            }
            // INVISIBLE rather than GONE keeps the badge's space when it is hidden.
            if (model.identityResultModel.iscadre) {
                //干部
                secretaryView.setVisibility(View.VISIBLE);
            } else {
                secretaryView.setVisibility(View.INVISIBLE);
            }
            return;
        } else if (model.villageInfoModel != null) {
            if (TextUtils.isEmpty(model.villageInfoModel.businessName)) {
                serviceNameView.setText(UserSession.getGlobalAreaName() + "便民服务中心");
            } else {
                serviceNameView.setText(model.villageInfoModel.businessName);
            }
        } else {
            serviceNameView.setText(UserSession.getGlobalAreaName() + "便民服务中心");
        }
        // A userPo counts only when its userid is non-empty; job, name and contact then come from
        // it.
        if (model.userPo != null && !TextUtils.isEmpty(model.userPo.userid)) {
            jobView.setText(model.userPo.job);
            nameView.setText(model.userPo.name);
            bindContact(model.userPo.mobile, model.userPo.village);
        } else {
            // Called with empty strings, bindContact sets the disabled icons and leaves the phone
            // text untouched. It also writes the address label, so the placeholder texts must be
            // set after this call, overwriting the address.
            bindContact("", "");
            nameView.setText("暂无数据");
            jobView.setText("党组织书记");
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText("暂无数据");
            addressView.setVisibility(View.VISIBLE);
            addressView.setText("暂无数据");
        }
    }

    /**
     * Household layout: shows the divider and member row and hides the write, phone, service and
     * party sections. The job line carries the simple address in grey, and a familys value of "4"
     * shows as "4人"; an empty value hides the count.
     */
    protected void showFamilyInfo() {
        lineLayout.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        writeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);
        partyImage.setVisibility(View.GONE);
        jobView.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        jobView.setText(visitItem.identityResultModel.data.getSimpleAddress());
        if (TextUtils.isEmpty(visitItem.identityResultModel.data.familys)) {
            memberCountView.setVisibility(View.GONE);
        } else {
            memberCountView.setVisibility(View.VISIBLE);
            memberCountView.setText(visitItem.identityResultModel.data.familys + "人");
        }
    }

    /**
     * Village layout: shows the phone, party icon and service sections and hides the member and
     * write rows. The job line always carries the fixed secretary title in orange.
     */
    protected void showVillageInfo() {
        lineLayout.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.GONE);
        writeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        partyImage.setVisibility(View.VISIBLE);
        serviceLayout.setVisibility(View.VISIBLE);

        // With no village info the title falls back to area name plus "便民服务中心", and the contact
        // fields are reset to their empty state.
        if (visitItem.villageInfoModel == null) {
            serviceNameView.setText(UserSession.getGlobalAreaName() + "便民服务中心");
            jobView.setText("村党组织书记");
            jobView.setTextColor(context.getResources().getColor(R.color.nf_orange));
            bindContact("", "");
            phoneView.setText("暂无数据");
            return;
        }
        // Unlike bindData's fallback, businessName is used here even when empty.
        serviceNameView.setText(visitItem.villageInfoModel.businessName);
        jobView.setText("村党组织书记");
        jobView.setTextColor(context.getResources().getColor(R.color.nf_orange));
        bindContact(visitItem.villageInfoModel.mobile, visitItem.villageInfoModel.getSimpleAddress());
    }

    /**
     * Poverty-household layout: shows the write row and divider and hides the member, phone, party
     * and service sections. The job line carries the simple address in grey.
     */
    protected void showPovertyInfo() {
        memberLayout.setVisibility(View.GONE);
        writeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        partyImage.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);
        lineLayout.setVisibility(View.VISIBLE);
        jobView.setText(visitItem.identityResultModel.data.getSimpleAddress());
        jobView.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        // The record text is cleared when no description is present.
        if (!TextUtils.isEmpty(visitItem.visitRecordDesc)) {
            visitRecordView.setText(visitItem.visitRecordDesc);
        } else {
            visitRecordView.setText("");
        }
        if (visitItem.povertyFamily != null) {
            memberCountView.setVisibility(View.VISIBLE);
            // Shows povertyFamily.total as it is, without the "人" suffix that the family layout
            // appends.
            memberCountView.setText(visitItem.povertyFamily.total);
        } else {
            memberCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Public, so callers outside bindData can set the contact. The phone and the address each
     * choose their icon by emptiness alone.
     */
    public void bindContact(String phone, String address) {
        Drawable mobileDrawable;
        if (TextUtils.isEmpty(phone)) {
            mobileDrawable = context.getResources().getDrawable(R.mipmap.ic_mobile_disable);
        } else {
            mobileDrawable = context.getResources().getDrawable(R.mipmap.ic_mobile_enable);
        }
        // The tag keeps the unmasked number, empty included, for the call confirmation to dial.
        phoneView.setTag(phone);
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three characters and everything from index 7: "13812345678" becomes
            // "138****5678". When the phone is empty, the phone text is not touched.
            // Numbers shorter than seven characters are shown unmasked.
            phoneView.setText("联系方式：" + (phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : phone));
        }
        mobileDrawable.setBounds(0, 0, mobileDrawable.getMinimumWidth(), mobileDrawable.getMinimumHeight());
        callView.setCompoundDrawablesWithIntrinsicBounds(mobileDrawable, null, null, null);
        // Puts a 7dp gap between icon and text, converted to pixels for the device density.
        callView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 7.0F));

        Drawable addressDrawable;
        if (TextUtils.isEmpty(address)) {
            addressDrawable = context.getResources().getDrawable(R.mipmap.ic_location_disable);
        } else {
            addressDrawable = context.getResources().getDrawable(R.mipmap.ic_location_enable);
        }
        // Always rewritten, so an empty address leaves just the label prefix.
        addressView.setText("服务中心：" + address);
        addressDrawable.setBounds(0, 0, addressDrawable.getMinimumWidth(), addressDrawable.getMinimumHeight());
        navView.setCompoundDrawablesWithIntrinsicBounds(addressDrawable, null, null, null);
        navView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 7.0F));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.call_tv) {
            // Compares the displayed text. A real number always shows with the label prefix, so
            // only the bare placeholder set by bindData or showVillageInfo blocks the dialog.
            if ("暂无数据".equals(phoneView.getText().toString())) {
                return;
            }
            AlertDialogHelper.confirm(context, "温馨提醒", "是否拨打电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Dials the raw number from the tag, not the masked text, through the
                    // application instance.
                    PhoneCaller.call(BaseApplication.getInstance(), (String) phoneView.getTag());
                }
            }).show();
        } else if (view.getId() == R.id.nav_tv) {
            // Navigation needs village info, and the dialog appears only when businessName is
            // non-empty; otherwise the tap does nothing.
            if (visitItem.villageInfoModel == null) {
                return;
            }
            if (!TextUtils.isEmpty(visitItem.villageInfoModel.businessName)) {
                AlertDialogHelper.confirm(context, "确认前往" + visitItem.villageInfoModel.businessName + "?", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Reads visitItem when the user confirms, so if the row is rebound before
                        // confirming, it navigates to the newly bound item's name and coordinates.
                        MapNavigator.openMap(view.getContext(), visitItem.villageInfoModel.businessName, visitItem.villageInfoModel.latitude, visitItem.villageInfoModel.longitude);
                    }
                }).show();
            }
        } else if (view.getId() == R.id.connect_tv) {
            // The connect screen receives name, job, orgName (as "unit") and mobile from the bound
            // identity.
            Intent intent = new Intent(context, VisitConnectActivity.class);
            intent.putExtra("name", visitItem.identityResultModel.data.name);
            intent.putExtra("job", visitItem.identityResultModel.data.job);
            intent.putExtra("unit", visitItem.identityResultModel.data.orgName);
            intent.putExtra("mobile", visitItem.identityResultModel.data.mobile);
            context.startActivity(intent);
        }else if (view.getId() == R.id.my_help_tv) {
            Intent intent = new Intent(context, MyHelpObjActivity.class);
            // Same "areaCode" extra as the grid holder's help-objects tile, taken from the
            // identity's region.
            intent.putExtra("areaCode", visitItem.identityResultModel.data.region);
            context.startActivity(intent);
        }else if (view.getId() == R.id.archives_ll) {
            Intent intent = new Intent(context, MassesInfoActivity.class);
            // Opens the masses archive with isParty false and the bound identity's id.
            intent.putExtra("isParty", false);
            intent.putExtra("id", visitItem.identityResultModel.data.id);
            context.startActivity(intent);
        }
    }


}
