package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.village.model.CMSinfoben;

import java.util.List;

/**
 * Sign-in cards (签到卡片): a picture, a text and the activity's subject; the user's own picture and
 * text replace those of the card. The first card is the one shared.
 */
public class SignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int[] CLICKABLE = {R.id.iv_shareActivity, R.id.iv_close, R.id.iv_next, R.id.iv_ad_img, R.id.tv_content, R.id.ll_edit};
    private final Context context;
    private final List<CMSinfoben> infos;
    private final String subject;
    private String photoPath;
    private String contentText;
    private View.OnClickListener listener;
    private View shareView;

    public SignListAdapter(Context context, List<CMSinfoben> infos, String subject) {
        this.context = context;
        this.infos = infos;
        this.subject = subject;
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        notifyDataSetChanged();
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        notifyDataSetChanged();
    }

    public String getContentText() {
        return contentText;
    }

    public CMSinfoben getCurrentItem() {
        return infos.get(0);
    }

    /**
     * The part of the shown card that is shared as a picture.
     */
    public View getShareView() {
        return shareView;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_card, parent, false);
        for (int id : CLICKABLE) {
            view.findViewById(id).setOnClickListener(v -> {
                if (listener != null) listener.onClick(v);
            });
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CMSinfoben info = infos.get(position);
        View v = holder.itemView;
        if (position == 0) {
            shareView = v.findViewById(R.id.ll_share);
        }
        String picture = !StringUtils.isEmpty(photoPath) ? photoPath : info.coverimg != null && !info.coverimg.isEmpty() ? info.coverimg.get(0) : "";
        ImageLoader2.loadImage(context, picture, (ImageView) v.findViewById(R.id.iv_ad_img));
        ((TextView) v.findViewById(R.id.tv_content)).setText(StringUtils.isEmpty(contentText) ? info.title : contentText);
        ((TextView) v.findViewById(R.id.tv_subject)).setText("#" + subject + "#");
    }
}
