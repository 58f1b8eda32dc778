/*
 * Shows a detail page as a list of typed form rows: each DetailItem2's type selects one of six
 * holder classes and layouts, and the adapter hands each holder its item to draw. The single
 * ItemSelectListener set on the adapter is copied into each holder when that holder is created, so
 * setListener must come before the list creates its holders for them to report selections. Holders
 * draw tag labels through the shared bindLabel, which flips each ResultBean's isSelect flag on tap
 * and reports the chosen ids with the row's index. Recycled holders are told through onRecycled.
 */
package com.lanvatia.commlib.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.publish.holder.AuthorFormHolder;
import com.lanvatia.commlib.publish.holder.CarLabelHolder;
import com.lanvatia.commlib.publish.holder.IntroduceTagHolder;
import com.lanvatia.commlib.publish.holder.SalaryAreaHolder;
import com.lanvatia.commlib.publish.holder.TitleFormHolder;
import com.lanvatia.commlib.publish.holder.UploadFormHolder;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    /**
     * Held by reference, not copied; setItems swaps it, and position and count are read straight
     * from it.
     */
    private List<DetailItem2> items;
    private Context context;
    /**
     * Passed to holders only when onCreateViewHolder builds them; holders made before setListener
     * was called keep the older value, possibly null.
     */
    private ItemSelectListener listener;

    public DetailAdapter(Context context, List<DetailItem2> items) {
        this.context = context;
        this.items = items;
    }

    // The view type is the item's own type, which picks the holder.
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public DetailAdapter.DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DetailViewHolder viewHolder = null;
        // The view type is the item's type, so a holder is only ever reused for an item of its own
        // type.
        switch (viewType) {
            //兼职信息
            case 0:
                // Every case does the same two steps: inflate the layout against the parent
                // without attaching it, since RecyclerView attaches rows itself, then hand over
                // the current listener.
                viewHolder = new CarLabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job, parent, false));
                viewHolder.setListener(listener);
                break;
            // 工资
            case 1:
                viewHolder = new SalaryAreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treat_ment, parent, false));
                viewHolder.setListener(listener);
                break;
            //详情
            case 2:
                viewHolder = new IntroduceTagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self_introduce, parent, false));
                viewHolder.setListener(listener);
                break;
            //标题
            case 3:
                viewHolder = new TitleFormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
                viewHolder.setListener(listener);
                break;
            //详情图片
            case 4:
                viewHolder = new UploadFormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_introduce, parent, false));
                viewHolder.setListener(listener);
                break;
            //联系人交流
            case 5:
                viewHolder = new AuthorFormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
                viewHolder.setListener(listener);
                break;

        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        // Drawing is left to the holder subclass, which gets the adapter's context rather than the
        // parent's.
        holder.bindItem(context, items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull DetailViewHolder holder) {
        // Gives the holder subclass a chance to reset what bindItem set up before the view is
        // reused for another item.
        super.onViewRecycled(holder);
        holder.onRecycled();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setItems(List<DetailItem2> items) {
        this.items = items;
        // No diffing: every visible row is rebound, and since view types come from the items, a
        // row whose type changed gets a holder of the new type.
        notifyDataSetChanged();
    }

    /**
     * Base for the six row holders; subclasses implement bindItem and onRecycled and read listener
     * when a label is selected.
     */
    public abstract static class DetailViewHolder extends RecyclerView.ViewHolder {
        protected ItemSelectListener listener;

        public DetailViewHolder(View itemView) {
            super(itemView);
        }

        public void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Draws one tag label for resultBean inside view and wires its tap. index goes back to the
         * listener unchanged so the receiver knows which form row fired; beans is the whole tag
         * group, used to clear other flags in single mode and to gather selected ids in multi
         * mode; adapter redraws the group after each tap.
         */
        protected void bindLabel(Context context, int index, View view, ResultBean resultBean, TagAdapter adapter, List<ResultBean> beans, boolean singleSelection) {
            TextView labelTv = view.findViewById(R.id.tv_label);
            labelTv.setText(resultBean.name);
            // Selected labels are orange with white text, unselected ones white with a gray border
            // and gray text; the tap handler below uses the same two styles.
            if (resultBean.isSelect) {
                labelTv.setBackgroundResource(R.drawable.nf_orange_bg);
                labelTv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                labelTv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                labelTv.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
            labelTv.setOnClickListener(v -> {
                // In single mode every flag in the group is cleared first. If resultBean is one of
                // beans its own flag is cleared too, so the check below then takes the select path
                // and a tap never deselects the label.
                if (singleSelection && beans != null && beans.size() > 0) {
                    for (ResultBean bean : beans) {
                        bean.isSelect = false;
                    }
                }
                if (resultBean.isSelect) {
                    labelTv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    labelTv.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    labelTv.setBackgroundResource(R.drawable.nf_orange_bg);
                    labelTv.setTextColor(context.getResources().getColor(R.color.white));
                    if (singleSelection) {
                        if (listener != null) {
                            // Single mode reports the tapped label as a pair of its id and its
                            // name, for example {"7", name}.
                            listener.onItemSelected(index, new String[]{String.valueOf(resultBean.id), String.valueOf(resultBean.name)});
                        }
                    } else {
                        if (listener != null) {
                            // Multi mode reports every id now selected. resultBean is still
                            // unselected at this point, so its id is appended after the loop: with
                            // id 3 already chosen and a tap on id 7, the listener gets {"3", "7"}.
                            // Deselecting takes the branch above and only restyles, with no
                            // callback.
                            List<String> selectIds = new ArrayList<>();
                            if (beans != null && beans.size() > 0) {
                                for (ResultBean bean : beans) {
                                    if (bean.isSelect) {
                                        selectIds.add(String.valueOf(bean.id));
                                    }
                                }
                            }
                            selectIds.add(String.valueOf(resultBean.id));
                            String[] dest = new String[selectIds.size()];
                            dest = selectIds.toArray(dest);
                            listener.onItemSelected(index, dest);
                        }
                    }
                }
                // The flag flips only after the listener call, and notifyDataChanged then redraws
                // the whole group from the flags, so the direct restyling above is repainted from
                // the same state.
                resultBean.isSelect = !resultBean.isSelect;
                adapter.notifyDataChanged();
            });
        }

        protected abstract void bindItem(Context context, DetailItem2 item);

        protected abstract void onRecycled();

    }

    public interface ItemSelectListener {
        void onItemSelected(int index, String[] extra);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
