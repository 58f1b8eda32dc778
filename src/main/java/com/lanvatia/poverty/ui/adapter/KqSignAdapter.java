package com.lanvatia.poverty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.KqSignBean;

import java.util.Calendar;

/**
 * The helper's paired households with the months of the year they were visited in; a household
 * opens the form for a visit record.
 */
public class KqSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final KqSignBean signBean;
    private String year;

    public KqSignAdapter(Context context, KqSignBean signBean, String year) {
        this.context = context;
        this.signBean = signBean;
        this.year = year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poor_main_record, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final KqSignBean.PartneredlistBean household = signBean.partneredlist.get(position);
        StringBuilder months = new StringBuilder("已走访: ");
        for (KqSignBean.ListBean sign : household.list) {
            months.append(Integer.parseInt("0" + DateUtils.getMonth(sign.addtime))).append("月 ");
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(household.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(months.toString().trim());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(signBean.partneredKqStandard == null ? "" : "要求: " + signBean.partneredKqStandard);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                AppRouter.start(AppRouter.intent("com.lanvatia.poverty.view.activity.PutRecordSignActivity").putExtra("infotype", "4")
                        .putExtra("year", year).putExtra("startmonth", month).putExtra("endmonth", month)
                        .putExtra("idcard", household.idCard).putExtra("name", household.name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return signBean.partneredlist.size();
    }
}
