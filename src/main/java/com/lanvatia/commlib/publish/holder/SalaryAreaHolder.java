/*
 * Binds a row with two choices: a salary picked from the item's dictionary in a popup list, and an
 * area chosen on a separate region screen opened through AppRouter. A salary pick reports code 1
 * with the entry's id and name. The area click only launches the region screen with request code
 * 4, and this class does not receive its result.
 */
package com.lanvatia.commlib.publish.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.detail.adapter.DetailAdapter;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.commlib.publish.model.RequirementItem;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.ListPickerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向 薪资
 *
 */
public class SalaryAreaHolder extends DetailAdapter.DetailViewHolder{

    private final TextView salaryView;
    private final TextView areaView;
    private TextView titleView;

    public SalaryAreaHolder(View itemView) {
        super(itemView);
        salaryView=itemView.findViewById(R.id.tv_salary);
        areaView=itemView.findViewById(R.id.tv_area);
        titleView=itemView.findViewById(R.id.title);
    }
    /**
     * Does nothing for a null or empty dictionary. The names are collected in dictionary order, so
     * a picked index maps straight back to the same entry for its id.
     */
    private void showPicker(Context mContext, final ZiDian ziDian) {
        if (ziDian != null && ziDian.result.size() > 0) {
            final List<String> items = new ArrayList<>();
            int len = ziDian.result.size();
            for (int index = 0; index < len; index++) {
                items.add(ziDian.result.get(index).name);
            }
            ListPickerPopup tmpPickerPopup = new ListPickerPopup(mContext, items);
            tmpPickerPopup.show();
            tmpPickerPopup.setOnItemPickListener(new ListPickerPopup.OnItemPickListener() {
                @Override
                public void onItemPicked(int index) {
                    salaryView.setText(items.get(index));
                    // Example: with entries (3,"3-5k") and (7,"5-8k"), picking index 1 sets the
                    // text to "5-8k" and sends ["7","5-8k"].
                    if (listener!=null)listener.onItemSelected(1,new String[]{ziDian.result.get(index).id+"",ziDian.result.get(index).name});
                }
            });

        }
    }
    @Override
    protected void bindItem(final Context context, DetailItem2 item) {
        RequirementItem requirementItem = (RequirementItem) item;

        if (requirementItem.getDictionary()==null)return;
        titleView.setText(requirementItem.getName());
        // The dictionary is fetched from the item when clicked, not captured at bind time.
        salaryView.setOnClickListener(view -> showPicker(context,requirementItem.getDictionary()));
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for this cast to succeed. "asset", the title and
                // 4 are passed through unchanged.
                AppRouter.openRegionSelect((Activity) context,"asset","选择地区",4);
            }
        });
        // Both texts are reset from the item on every bind, so a salary picked but not stored back
        // on the item is shown as the item's value after a rebind.
        areaView.setText(requirementItem.getRegionName());
        salaryView.setText(requirementItem.getRequirement());
    }

    @Override
    protected void onRecycled() {

    }
}
