/*
 * Renders one trip record per row: start and end addresses, a summary line, and an action label
 * chosen from the record's status and location id. A separator view is shown only when a row's
 * date equals the previous row's date, so in a date-ordered list only the rows after the first of
 * each day show it.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FootPrintListModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class FootPrintAdapter extends SingleTypeAdapter<FootPrintListModel.FootPrintModel> {
    public FootPrintAdapter(Context context, int layoutId, List<FootPrintListModel.FootPrintModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FootPrintListModel.FootPrintModel item, int position) {
        holder.setText(R.id.start_tv,item.beginAddress);
        TextView end_tv = holder.getView(R.id.end_tv);
        end_tv.setText(item.endAddress);

        // The summary joins the distance with a kilometre unit, a dot, the formatted begin and end
        // times joined by a dash, two spaces, and the total time.
        holder.setText(R.id.desc_tv,item.distance +"公里"+" · "+ DateUtils.formatTime(item.beginTime)+"-"+
                DateUtils.formatTime(item.endTime)+"  "+item.getTotalTime());
        TextView still_tv = holder.getView(R.id.still_tv);

        // Status 1 is a record still in progress: its end address is greyed and the label offers
        // to continue recording.
        if(item.status == 1){
            still_tv.setVisibility(View.VISIBLE);
            still_tv.setText("继续记录");
            end_tv.setTextColor(context.getResources().getColor(R.color.mygray));
        }else{
            end_tv.setTextColor(context.getResources().getColor(R.color.black));
            // For a finished record, location id 0 shows the upload label, and any other id hides
            // the label.
            if(item.locationId == 0){
                still_tv.setText("上传记录");
                still_tv.setVisibility(View.VISIBLE);
            }else{
                still_tv.setVisibility(View.GONE);
            }
        }
        View date_tv = holder.getView(R.id.line_tv);
        // The first row has no predecessor, so its line is always hidden. For example, if rows 3
        // and 4 share a date, row 4 shows the line.
        if(position > 0){
            // 与上一条同一天时显示分隔线
            if(item.getDate().equals(data.get(position - 1).getDate())){
                date_tv.setVisibility(View.VISIBLE);
            }else{
                date_tv.setVisibility(View.GONE);
            }
        }else{
            date_tv.setVisibility(View.GONE);
        }
    }
}
