package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * The services of one section: icon and name each, closer together when compact; a tapped service
 * is handed to the screen listening for it, else opened by its code.
 */
public class ServiceGridAdapter extends SingleTypeAdapter<BaseTitleGridBean> {
    private final boolean compact;

    public ServiceGridAdapter(final Context context, int layoutId, final List<BaseTitleGridBean> data, boolean compact) {
        super(context, layoutId, data);
        this.compact = compact;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                // A screen listening for the tapped service (the visit home's order grid) handles it.
                if (org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(BaseTitleGridBean.class)) {
                    com.lanvatia.nflib.utils.EventBusUtils.post(data.get(position));
                } else {
                    QuestionRouter.openGridMenu(data.get(position), context);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseTitleGridBean item, int position) {
        holder.setText(R.id.tv_name, item.TitleName);
        int padding = (int) (holder.getItemView().getResources().getDisplayMetrics().density * (compact ? 6 : 12));
        holder.getItemView().setPadding(padding, padding, padding, padding);
        if (TextUtils.isEmpty(item.iconUrl)) {
            holder.setImage(R.id.iv_icon, item.icon);
        } else {
            holder.setImage(R.id.iv_icon, item.iconUrl);
        }
    }
}
