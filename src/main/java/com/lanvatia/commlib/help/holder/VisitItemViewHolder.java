/*
 * One card on a visit page. It shows a title and description, then one of three states: a prompt
 * to get verified, an empty pairing state, or a nested list of paired party members. The party
 * identity stored in preferences decides which state appears. bindWithSecretary stores the
 * secretary contact and the visit id before binding, because the click handler needs them. The
 * to-help button offers to dial the secretary, and the all button opens the detail screen for the
 * visit id.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.adapter.HelpManResultAdapter;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.SecretaryModel;
import com.lanvatia.commlib.visit.model.VisitItemModel;
import com.lanvatia.commlib.visit.view.activity.MassesDetailActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

public class VisitItemViewHolder extends ListViewHolders.BaseHolder<VisitItemModel> implements View.OnClickListener {
    private Context context;

    private TextView titleView;
    private TextView descView;
    private RecyclerView recyclerView;
    private TextView countView;
    private LinearLayout emptyLayout;

    private TextView allButton;
    private TextView toHelpButton;

    /**
     * The click handler reads this field, and only bindWithSecretary sets it.
     */
    protected SecretaryModel secretaryModel;

    private String visitId;

    public VisitItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.title_tv);
        descView = itemView.findViewById(R.id.desc_tv);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        countView = itemView.findViewById(R.id.count_tv);
        emptyLayout = itemView.findViewById(R.id.empty_ll);
        allButton = itemView.findViewById(R.id.all_tv);
        allButton.setOnClickListener(this);
        toHelpButton = itemView.findViewById(R.id.to_help_tv);
        toHelpButton.setOnClickListener(this);
    }

    public static VisitItemViewHolder create(Context context, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_none_pair, viewGroup, false);
        return new VisitItemViewHolder(context, itemView);
    }

    @Override
    public void bindData(VisitItemModel data) {
        super.bindData(data);
        // The null check comes after super.bindData, so the base holder still receives the null.
        if (data == null) {
            return;
        }
        if (data.resultBean != null) {
            titleView.setText(data.resultBean.name);
            descView.setText("    " + data.resultBean.description);
        }

        // Identity 0 takes the verify branch. It changes the count label and the to-help button
        // text and hides the all button, but leaves the list and the empty layout as they were.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 0) {
            countView.setText("我是联户党员");
            toHelpButton.setVisibility(View.VISIBLE);
            toHelpButton.setText("去认证");
            allButton.setVisibility(View.GONE);
        } else {
            // A missing model or list counts as not paired. The nested adapter is removed, the
            // empty layout is shown, and the method returns before the paired setup runs.
            if (data.helpManResultModel == null || data.helpManResultModel.list == null) {
                toHelpButton.setVisibility(View.VISIBLE);
                allButton.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
                countView.setText("我的联户党员(暂无结对)");
                return;
            }
            // A list that is present but empty still takes this path, so it shows (0) with the
            // empty layout hidden.
            countView.setText("我的联户党员(" + data.helpManResultModel.list.size() + ")");
            // A new adapter is built on every bind instead of updating the existing one.
            HelpManResultAdapter adapter = new HelpManResultAdapter(context, R.layout.item_help_man, data.helpManResultModel.list);
            recyclerView.setAdapter(adapter);
            emptyLayout.setVisibility(View.GONE);
            //结对
            allButton.setVisibility(View.VISIBLE);
            toHelpButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.to_help_tv) {//去结对
            if (secretaryModel != null && !TextUtils.isEmpty(secretaryModel.mobile)) {
                // Numbers of seven or more characters are masked: the first three are kept, the
                // next four are replaced by ****, and the rest are kept, so 13812345678 shows as
                // 138****5678. Shorter numbers appear unmasked, and dialing always uses the full
                // number.
                AlertDialogHelper.confirm(v.getContext(), "请拨打村党组织书记电话咨询联户党员结对问题，" + secretaryModel.name + " " + (secretaryModel.mobile.length() >= 7 ? secretaryModel.mobile.substring(0, 3) + "****" + secretaryModel.mobile.substring(7) : secretaryModel.mobile)
                        , "拨号", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PhoneCaller.call(context, secretaryModel.mobile);
                    }
                }).show();
            } else {
                // With no secretary or an empty number, only an information dialog appears and
                // nothing is dialed.
                AlertDialogHelper.create(v.getContext(), "请联系村党组织书记咨询联户党员结对问题，未查询到联系电话").show();
            }
        } else if (id == R.id.all_tv) {
            Intent intent = new Intent(context, MassesDetailActivity.class);
            // visitId is set only in bindWithSecretary, so a holder bound through bindData alone
            // passes whatever value it held before.
            intent.putExtra("id", visitId);
            context.startActivity(intent);
        }
    }

    /**
     * The secretary and visit id are set before bindData runs, so the click handlers use the
     * values that belong to this item.
     */
    public void bindWithSecretary(VisitItemModel t, SecretaryModel secretaryModel, String visitId) {
        this.secretaryModel = secretaryModel;
        this.visitId = visitId;
        bindData(t);
    }

}
