/*
 * Shows a row of entry tiles and opens the help-objects screen from one of them. The static
 * factory inflates the row layout, and the constructor registers this holder as the click listener
 * on all three tiles. bindData stores the model's identity result and shows the help-objects tile
 * only when the identity's part is neither 0 nor 1. Tapping that tile starts MyHelpObjActivity
 * with the identity's region as "areaCode", but only after a non-null identity has been bound.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.home.holder.BaseHolder;
import com.lanvatia.commlib.visit.model.VisitIdentityResultModel;
import com.lanvatia.commlib.visit.model.VisitItemModel;
import com.lanvatia.commlib.visit.view.activity.MyHelpObjActivity;

/**
 * 走访功能入口
 *
 */

public class VisitGridHolder extends BaseHolder<VisitItemModel> implements View.OnClickListener {

    private Context context;
    private LinearLayout interpretLayout, wishLayout, myHelpObjLayout;
    /**
     * Written only by bindData; a later bind with a null model or null identity returns early and
     * leaves the previous value in place.
     */
    private VisitIdentityResultModel identity;

    public VisitGridHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        wishLayout = itemView.findViewById(R.id.wish_ll);
        wishLayout.setOnClickListener(this);
        interpretLayout = itemView.findViewById(R.id.interpret_ll);
        interpretLayout.setOnClickListener(this);
        myHelpObjLayout = itemView.findViewById(R.id.my_help_obj_ll);
        myHelpObjLayout.setOnClickListener(this);
    }

    public static VisitGridHolder create(Context context, ViewGroup parent) {
        // Inflates with the parent so layout params apply, but passes false so attaching the row
        // is left to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.item_visit_grid, parent, false);
        return new VisitGridHolder(context, view);
    }

    @Override
    public void bindData(VisitItemModel model) {
        super.bindData(model);
        if (model == null || model.identityResultModel == null) {
            return;
        }
        identity = model.identityResultModel;
        // Parts 0 and 1 both hide the tile with INVISIBLE, so it keeps its space; any other part,
        // such as 2, shows it.
        if (model.identityResultModel.part == 0) {
            myHelpObjLayout.setVisibility(View.INVISIBLE);
        } else if (model.identityResultModel.part == 1) {
            myHelpObjLayout.setVisibility(View.INVISIBLE);
        } else {
            myHelpObjLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wish_ll) {

        } else if (view.getId() == R.id.interpret_ll) {

        } else if (view.getId() == R.id.my_help_obj_ll) {
            // Guards taps made before any identity was bound.
            if (identity == null) {
                return;
            }
            Intent intent = new Intent(context, MyHelpObjActivity.class);
            intent.putExtra("areaCode", identity.data.region);
            context.startActivity(intent);
        }
    }
}
