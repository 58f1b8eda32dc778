/*
 * Lists duty activity entries in an AdapterView, one item_duty row per entry, with the entries
 * supplied later through setDuties. getView inflates or reuses a row and caches its child views in
 * a DutyViewHolder kept as the row's tag. It then fills the avatar, content and subject and styles
 * the action button from the constructor's mode. Tapping a row opens that entry's detail page
 * through AppRouter, using a URL built from the entry id and the signed-in user id.
 */
package com.lanvatia.wubacountry.zhengxie.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;

import java.util.List;

public class DutyAdapter extends BaseAdapter {

    /**
     * Must be an Activity: getView casts it to reach the layout inflater, so another Context type
     * throws ClassCastException on the first new row.
     */
    private Context context;
    private int mode;

    public DutyAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Null until setDuties is called; getCount then reports zero, so no row reads from it.
     */
    private List<ZhengXieListBean.DetailActivities> dutyList;

    static class DutyViewHolder {
        TextView statusText;
        ImageView faceImage;
        TextView contentText;
        TextView themeText;
        TextView nameText;
        TextView organizeText;
        TextView delegationText;
        TextView resumeText;
        TextView actionButton;
    }

    /**
     * Finds each child once per inflated row and stores the holder as the row's tag, which getView
     * reads back for recycled rows.
     */
    private void bindViewHolder(DutyViewHolder holder, View view) {
        holder.actionButton = view.findViewById(R.id.txt_1);
        holder.statusText = view.findViewById(R.id.txt_2);
        holder.faceImage = view.findViewById(R.id.img_userface);
        holder.contentText = view.findViewById(R.id.txt_content);
        holder.themeText = view.findViewById(R.id.txt_theme);
        holder.nameText = view.findViewById(R.id.txt_name);
        holder.organizeText = view.findViewById(R.id.txt_organize);
        holder.delegationText = view.findViewById(R.id.txt_delegation);
        holder.resumeText = view.findViewById(R.id.txt_resume);
        view.setTag(holder);
    }

    /**
     * Keeps the caller's list reference; the AdapterView redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setDuties(List<ZhengXieListBean.DetailActivities> duties) {
        this.dutyList = duties;
    }

    @Override
    public int getCount() {
        if (dutyList != null) {
            return dutyList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (dutyList != null) {
            return dutyList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DutyViewHolder holder = null;
        View view = convertView;
        // A null convertView means a fresh row; a recycled one already carries its holder from
        // bindViewHolder.
        if (view == null) {
            holder = new DutyViewHolder();
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.item_duty, null);
            bindViewHolder(holder, view);
        } else {
            holder = (DutyViewHolder) view.getTag();
        }

        // Each field below is rewritten because a recycled row still shows the previous entry's
        // values.
        final ZhengXieListBean.DetailActivities detail = (ZhengXieListBean.DetailActivities) getItem(position);
        // 头像
        if (detail.studiouser != null && !StringUtils.isEmpty(detail.studiouser.photo)) {
            ImageLoader2.loadImage(detail.studiouser.photo, context, holder.faceImage);
        } else if (detail.attachid != null && detail.attachid.size() != 0) {
            ImageLoader2.loadImage(detail.attachid.get(0), context, holder.faceImage);
        } else {
            holder.faceImage.setImageResource(R.mipmap.default_face_man);
        }
        holder.contentText.setText(detail.content);
        holder.themeText.setText("主题：" + detail.subject);
        // 根据模式显示完成、分享或提问
        if (mode == 0 || mode == 1) {
            // Modes 0 and 1 share text and style, mode 2 changes only the text, and any other
            // value gets white text on the orange background.
            holder.actionButton.setText("完成");
            holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            holder.actionButton.setBackgroundResource(R.drawable.button_integral_autidt);
        } else if (mode == 2) {
            holder.actionButton.setText("分享");
            holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            holder.actionButton.setBackgroundResource(R.drawable.button_integral_autidt);
        } else {
            holder.actionButton.setText("提问");
            holder.actionButton.setTextColor(Color.WHITE);
            holder.actionButton.setBackgroundResource(R.drawable.nf_orange_bg);
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A fresh listener on every bind captures this position's entry, not one from the row's
        // earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends showBtn=true as an extra query parameter to the detail URL built from
                // the entry id and UserSession's user id.
                String url = UrlBuilder.buildDetailUrl("zhengxieyun", detail.id, UserSession.getUserId()) + "&showBtn=true";
                AppRouter.openWebPage(url, "值班详情");
            }
        });
        return view;
    }
}
