package com.lanvatia.wubacountry.village.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.model.VillageFriendHome;

import java.util.List;

/**
 * The sections of a villager's page, each its title and the pictures of his latest posts; a tap
 * opens his posts of that section.
 */
public class VillageFriendHomeAdapter extends RecyclerView.Adapter<VillageFriendHomeAdapter.Holder> {
    private final Activity activity;
    private final List<VillageFriendHome> homeList;
    private final String userId;
    private final String userName;

    public VillageFriendHomeAdapter(Activity activity, List<VillageFriendHome> homeList, String userId, String userName) {
        this.activity = activity;
        this.homeList = homeList;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_vfriend_home, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VillageFriendHome home = homeList.get(position);
        holder.title.setText(home.itemTitle);
        holder.photos.removeAllViews();
        for (int i = 0; i < home.photoList.size() && i < 4; i++) {
            ImageView photo = new ImageView(activity);
            holder.photos.addView(photo, new LinearLayout.LayoutParams(0, 160, 1));
            ImageLoader2.loadImage(String.valueOf(home.photoList.get(i)), activity, photo);
        }
        holder.itemView.setOnClickListener(v -> ToastUtil.startMySubmit(activity, userId, home.type, userName));
    }

    @Override
    public int getItemCount() {
        return homeList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout photos;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            photos = view.findViewById(R.id.llayout_photos);
        }
    }
}
