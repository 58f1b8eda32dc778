/*
 * Binds one role row whose status is 1, showing the model's name and icon and then rebuilding a
 * vertical stack of text lines, one per entry in the model's items. It is one delegate in a
 * multi-type list: matches picks the rows it renders, and NoneRolesDelegate takes every other
 * status.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.RolesItemModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.utils.DensityUtils2;

public class FocusRolesDelegate implements ItemDelegate<RolesItemModel> {


    public Context context;

    public FocusRolesDelegate( Context context) {
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, RolesItemModel rolesItemModel, int position) {
        holder.setText(R.id.name_tv, rolesItemModel.name);
        LinearLayout linearLayout=holder.getView(R.id.container_ll);
        // Recycled holders keep the text views added by an earlier bind, so the container is
        // emptied first; without this, lines from previous rows would pile up.
        linearLayout.removeAllViews();

        ImageView view = holder.getView(R.id.icon_img);
        view.setImageResource(rolesItemModel.getIcon());
        for (String s : rolesItemModel.items) {
            TextView textView=new TextView(context);
            // Each line fills the width, with 15dp padding on both sides and a 10dp bottom margin,
            // converted to pixels for the screen density.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setPadding(DensityUtils2.dp2px(context,15),0,DensityUtils2.dp2px(context,15),0);
            layoutParams.setMargins(0,0,0,DensityUtils2.dp2px(context,10));
            textView.setTextColor(context.getResources().getColor(R.color.black22));
            textView.setText(s);
            linearLayout.addView(textView,layoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_focus_roles_delegate;
    }

    @Override
    public boolean matches(RolesItemModel item, int position) {
        return item.status == 1;
    }
}
