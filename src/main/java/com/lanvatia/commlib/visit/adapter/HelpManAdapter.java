/*
 * Binds helper records in a single-layout list. Each row shows avatar, name, job and region, a
 * phone link, and a nested vertical list of service measures that can be collapsed. The collapsed
 * state lives on each model as isPack. Tapping the toggle flips it and asks the adapter to rebind
 * that row, and convert then picks visibility, label and arrow icon from the flag. Rows whose
 * measure list is null or empty hide both the toggle and the nested list and show a count of zero.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.model.HelpManListModel;
import com.lanvatia.commlib.visit.model.HelpWayModel;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 扶贫对象帮扶管理
 *
 */
public class HelpManAdapter extends SingleTypeAdapter<HelpManListModel.HelpManModel> implements View.OnClickListener {
    public HelpManAdapter(Context context, @LayoutRes int layoutReferenceId, List<HelpManListModel.HelpManModel> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void convert(BaseViewHolder holder, final HelpManListModel.HelpManModel model, final int position) {
        ImageView portraitImg = holder.getView(R.id.avatar_img);
        ImageLoader2.loadImage(context, model.avatar, portraitImg);
        holder.setText(R.id.name_tv, model.name);
        holder.setText(R.id.job_tv, model.job);
        holder.setText(R.id.area_tv, model.regionName);

        RecyclerView wayRecyclerView = holder.getView(R.id.way_recycler);
        // A new layout manager and a fresh HelpWayAdapter2 are set on every bind, so a recycled
        // row's nested list always reflects the current model's measures.
        wayRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider =  new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(context.getDrawable(R.drawable.divider));
        // 复用的条目只添加一次分割线
        if (wayRecyclerView.getItemDecorationCount() == 0) {
            wayRecyclerView.addItemDecoration(divider);
        }
        HelpWayAdapter2 wayAdapter2 = new HelpWayAdapter2(context, R.layout.item_service_event, model.way);
        wayRecyclerView.setAdapter(wayAdapter2);
        holder.getView(R.id.mobile_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the adapter's data at the position captured when this
                // row was bound, not from the model parameter.
                PhoneCaller.call(BaseApplication.getInstance(), data.get(position).mobile);
            }
        });
        TextView packTv = holder.getView(R.id.pull_tv);
        List<HelpWayModel> dataList = model.way;
        if (dataList != null && !dataList.isEmpty()) {
            packTv.setVisibility(View.VISIBLE);
            holder.setText(R.id.count_tv, "服务措施(" + model.way.size()+")");
            packTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeping the flag on the model ties the collapsed state to the record, so it
                    // survives scrolling and recycling.
                    model.isPack = !model.isPack;
                    notifyItemChanged(position);
                }
            });
            // When collapsed, the nested list is hidden and the toggle shows the expand label with
            // a down arrow. Otherwise the list is shown and the toggle shows the collapse label
            // with an up arrow.
            if (model.isPack) {
                wayRecyclerView.setVisibility(View.GONE);
                packTv.setText("展开");
                Drawable rightDrawable = context.getResources().getDrawable(R.mipmap.ic_arrow_pack_down);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
                packTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            } else {
                wayRecyclerView.setVisibility(View.VISIBLE);
                packTv.setText("收起");
                Drawable rightDrawable = context.getResources().getDrawable(R.mipmap.ic_arrow_pack_up);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
                packTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
        } else {
            // Visibility is set explicitly because a recycled row may still show the toggle and
            // nested list left from a previous model.
            holder.setText(R.id.count_tv, "服务措施(0)");
            packTv.setVisibility(View.GONE);
            wayRecyclerView.setVisibility(View.GONE);
        }
    }
}
