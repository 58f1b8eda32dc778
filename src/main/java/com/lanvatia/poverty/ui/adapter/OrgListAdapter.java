package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.HelpOrg;
import com.lanvatia.poverty.navigation.PovertyNavigator;

import java.util.List;

/**
 * Help units found: 0 the units opened before (kept under org_record), 1 the title, then the units
 * found, then the footer; a unit opens its page.
 */
public class OrgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 3: the list is shown; 4: the footer shows the tip instead.
     */
    public static int loadState = 3;

    private final Context context;
    private final List<HelpOrg.Org> orgs;
    private final List<HelpOrg.Org> recordOrgs;
    private String emptyText = "";

    public OrgListAdapter(Context context, List<HelpOrg.Org> orgs, List<HelpOrg.Org> recordOrgs) {
        this.context = context;
        this.orgs = orgs;
        this.recordOrgs = recordOrgs;
    }

    public void showEmptyText(String text) {
        this.emptyText = text;
    }

    @Override
    public int getItemCount() {
        return orgs.size() + 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poverty_village, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        holder.itemView.setOnClickListener(null);
        if (position == 0) {
            StringBuilder names = new StringBuilder("最近查看: ");
            for (HelpOrg.Org org : recordOrgs) {
                names.append(org.orgname).append(' ');
            }
            name.setText(names.toString());
        } else if (position == 1) {
            name.setText("帮扶单位");
        } else if (position == getItemCount() - 1) {
            name.setText(loadState == 4 ? emptyText : "");
        } else {
            final HelpOrg.Org org = orgs.get(position - 2);
            name.setText(org.orgname);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordOrgs.removeIf(o -> org.orgid.equals(o.orgid));
                    recordOrgs.add(0, org);
                    PreferenceHelper.getInstance().putStringPref("org_record", JSON.toJSONString(recordOrgs));
                    PovertyNavigator.openVillage(org.orgid, org.orgname, (Activity) context);
                }
            });
        }
    }
}
