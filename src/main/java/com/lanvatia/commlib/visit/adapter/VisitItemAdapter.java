/*
 * Flattens a list of section models into RecyclerView rows, using each model's itemType as the
 * view type. The last section can expand into several rows: the news list for type 8 when the
 * party identity is 0, or the event records for type 6 otherwise. Positions at or past
 * items.size() therefore reuse the last section's type, and a row's index inside that section is
 * position - items.size() + 1. For example, with 5 sections where the last is type 6 holding 3
 * records, the count is 5 - 1 + 3 = 7, and positions 4, 5 and 6 read records 0, 1 and 2. The
 * expanding section must therefore be the last element of items.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.help.holder.AreaSelectViewHolder;
import com.lanvatia.commlib.help.holder.EmptyHelpHolder;
import com.lanvatia.commlib.help.holder.OrderHolder;
import com.lanvatia.commlib.help.holder.OrderSortHolder;
import com.lanvatia.commlib.help.holder.VisitAreaViewHolder;
import com.lanvatia.commlib.help.holder.VisitGridHolder;
import com.lanvatia.commlib.help.holder.VisitItemViewHolder;
import com.lanvatia.commlib.help.holder.VisitRecordViewHolder;
import com.lanvatia.commlib.help.holder.VisitServiceInfoHolder;
import com.lanvatia.commlib.home.holder.NewsItemHolder;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.VisitItemModel;
import com.lanvatia.commlib.visit.model.VisitRecordResultModel;
import com.lanvatia.commlib.visit.view.activity.HelpDetailActivity;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.List;

public class VisitItemAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private List<VisitItemModel> items;
    /**
     * Refreshed from preferences on every type-6 bind and then passed to OrderHolder.
     */
    private int userType;

    public VisitItemAdapter(BaseActivity activity, List<VisitItemModel> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Linear scan that returns the first section whose itemType matches, or null if there is none.
     * It is called again for every lookup, including several times per bind.
     */
    protected VisitItemModel findItemByType(int type) {
        for (VisitItemModel model : items) {
            if (model.itemType == type) {
                return model;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The identity read here decides which section is expanded, so the count and the binding
        // must agree with the data currently held in items.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 0) {
            if (findItemByType(8) == null) {
                return items.size();
            }
            return items.size() - 1 + findItemByType(8).news.size();
        } else {
            if (findItemByType(6) == null) {
                return items.size();
            }
            // Reads the records from the last element of items while binding uses
            // findItemByType(6), so the two match only when the type-6 section is last.
            return items.size() - 1 + items.get(items.size() - 1).eventRecordModels.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            // Any extra position past the section list takes the type of the last section.
            return items.get(items.size() - 1).itemType;
        }
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0://服务主页中辖区信息
                ((VisitServiceInfoHolder) viewHolder).bindData(findItemByType(0));
                break;
            // Requires a type-0 section in items, because its user and poverty id are read here.
            case 1://我的联系人、负责人
                ((VisitItemViewHolder) viewHolder).bindWithSecretary(findItemByType(1),
                        findItemByType(0).userPo,
                        (findItemByType(0).getPovertyId()));
                break;
            case 2:
                ((VisitGridHolder) viewHolder).bindData(findItemByType(0));
                break;
            case 3://辖区选项列表
                ((AreaSelectViewHolder) viewHolder).bind("");
                break;
            case 4://走访记录
                // Uses the same offset as the other expanded types: the first overflow row, at
                // items.size() - 1, maps to index 0.
                int adpPosition = position - items.size() + 1;
                final VisitRecordResultModel.VisitRecordModel record = findItemByType(4).friendListBeans.get(adpPosition);
                ((VisitRecordViewHolder) viewHolder).bind(position, record);
                // The listener is set again on each bind, so a recycled view opens the detail for
                // the record it now shows.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, HelpDetailActivity.class);
                        intent.putExtra("id", record.id);
                        activity.startActivity(intent);
                    }
                });
                break;
            case 5://走访记录排序
                ((OrderSortHolder) viewHolder).bind(findItemByType(5).getFilterData());
                break;
            case 6://走访记录列表
                int pos = position - items.size() + 1;
                EventRecordListModel.EventRecordModel eventRecordModel = findItemByType(6).eventRecordModels.get(pos);
                userType = PreferenceHelper.getInstance().getPartyIdentity();
                ((OrderHolder) viewHolder).bindWithPosition(eventRecordModel, position, userType);
                break;
            case 7://空数据
                ((EmptyHelpHolder) viewHolder).bind("");
                break;
            case 8:
                ((NewsItemHolder) viewHolder).bindData(findItemByType(8).news.get(position - items.size() + 1));
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 9 rows are only created here; the binding switch has no case for them.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = VisitServiceInfoHolder.create(viewGroup.getContext(), viewGroup);
                break;
            case 1:
                holder = VisitItemViewHolder.create(viewGroup.getContext(), viewGroup);
                break;
            case 2:
                holder = VisitGridHolder.create(viewGroup.getContext(), viewGroup);
                break;
            case 3:
                holder = AreaSelectViewHolder.create(activity, viewGroup);
                break;
            case 4:
                holder = VisitRecordViewHolder.create(this, activity, viewGroup);
                break;
            case 5:
                holder = OrderSortHolder.create(activity, viewGroup);
                break;
            case 6:
                holder = OrderHolder.create(activity, viewGroup);
                break;
            case 7:
                holder = EmptyHelpHolder.create(activity, viewGroup);
                break;
            case 8:
                holder = NewsItemHolder.create(activity, viewGroup);
                break;
            case 9:
                holder = VisitAreaViewHolder.create(activity, viewGroup);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }
}
