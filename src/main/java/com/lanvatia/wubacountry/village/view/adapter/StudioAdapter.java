package com.lanvatia.wubacountry.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.VillageInfoBean;

import java.util.List;

/**
 * The opinions given to a studio (the posts of its theme): who gave it, the text, its first picture
 * and when; in area mode (2) also the village it came from.
 */
public class StudioAdapter extends BaseAdapter {
    private final Context context;
    private final List<VillageInfoBean> infos;
    private int mode;
    private int displayMode;

    public StudioAdapter(Context context, List<VillageInfoBean> infos, String themeAlias, int mode) {
        this.context = context;
        this.infos = infos;
        this.mode = mode;
    }

    /**
     * 1 the user's village, 2 an area picked.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * 1 for a cadre of the area, 2 for the others.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_studio, parent, false);
        }
        VillageInfoBean info = infos.get(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(info.userNick != null ? info.userNick : info.username);
        TextView area = view.findViewById(R.id.txt_area);
        area.setText(info.areaname);
        area.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.txt_content)).setText(info.textField);
        ((TextView) view.findViewById(R.id.txt_time)).setText(DateUtils.formatTimestamp(info.timestamp));
        ImageLoader2.loadImage(info.userAvatar, context, (ImageView) view.findViewById(R.id.img_avatar));
        ImageView photo = view.findViewById(R.id.img_photo);
        boolean hasPhoto = info.content != null && info.content.imgs != null && !info.content.imgs.isEmpty();
        photo.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        if (hasPhoto) {
            ImageLoader2.loadImage(info.content.imgs.get(0), context, photo);
        }
        return view;
    }
}
