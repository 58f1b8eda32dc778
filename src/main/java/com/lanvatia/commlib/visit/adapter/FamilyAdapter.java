/*
 * Binds family member records into a single-layout list, one row per member, showing name, sex and
 * relation label, age, masked id card, health, work status and notes.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.model.FamilyResultModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * 家庭成员列表适配器
 *
 */
public class FamilyAdapter extends SingleTypeAdapter<FamilyResultModel.FamilyModel> {
    public FamilyAdapter(Context context, @LayoutRes int layoutReferenceId, List<FamilyResultModel.FamilyModel> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyResultModel.FamilyModel model, int position) {
        // Name, sex text and family status are joined with two spaces, with the status in
        // parentheses, so all three share one text view.
        holder.setText(R.id.name_tv, model.name + "  " + model.getSexStr() + "  (" + model.familyStatusValue + ")");
        holder.setText(R.id.age_tv, model.age + "岁");
        // The id card is shown only in the masked form from getEncryptionIdCard.
        holder.setText(R.id.id_card_tv, model.getEncryptionIdCard());
        holder.setText(R.id.ic_healtv_tv, model.healthValue);
        holder.setText(R.id.work_tv, model.migrantWorkersValue);
        holder.setText(R.id.desc_tv, model.notes);
    }
}
