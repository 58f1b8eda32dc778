package com.lanvatia.commlib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.nflib.common.AppRouter;

import java.util.List;

/**
 * A row of quick operations; a tap opens the operation's page.
 */
public class ConvenientAdapter extends RecyclerView.Adapter<ConvenientAdapter.Holder> {
    private final Activity activity;
    private final List<ConvenientOpration> list;

    public ConvenientAdapter(Activity activity, List<ConvenientOpration> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_convenient_opration, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ConvenientOpration opration = list.get(position);
        holder.titleText.setText(opration.getTitle());
        holder.titleText.setBackgroundResource(opration.getBackground());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openWebPage(opration.getUrl(), opration.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;

        Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
