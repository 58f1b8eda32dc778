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
    private String title;

    public ConvenientAdapter(Activity activity, List<ConvenientOpration> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * The title the opened pages carry (the host's title); by default each operation's own.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The host's arguments: the pages opened carry the name of the "content" author they hold.
     */
    public void setArguments(android.os.Bundle arguments) {
        com.lanvatia.commlib.richeditor.model.EContenBean content = arguments == null ? null : arguments.getParcelable("content");
        if (content != null) {
            title = content.author;
        }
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
                AppRouter.openWebPage(opration.getUrl(), title == null || title.isEmpty() ? opration.getTitle() : title);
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
