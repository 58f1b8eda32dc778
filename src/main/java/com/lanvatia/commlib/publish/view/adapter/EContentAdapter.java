package com.lanvatia.commlib.publish.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.view.acitivty.RichEditTextActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The paragraphs of an article: text or a picture each; the last row adds a paragraph.
 */
public class EContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int REQUEST_TEXT = 1004;
    private static final int REQUEST_IMAGE = 1002;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;
    private final Activity activity;
    private final List<EContent> contents;

    public EContentAdapter(Activity activity, List<EContent> contents) {
        this.activity = activity;
        this.contents = contents;
    }

    @Override
    public int getItemCount() {
        return contents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == contents.size() ? TYPE_ADD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ADD ? R.layout.item_econtent_add : R.layout.item_econtent;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_ADD) {
            view.findViewById(R.id.tv_add_text).setOnClickListener(v ->
                    activity.startActivityForResult(new Intent(activity, RichEditTextActivity.class), REQUEST_TEXT));
            view.findViewById(R.id.tv_add_image).setOnClickListener(v -> AppRouter.pickImages(activity, 9, REQUEST_IMAGE));
            return;
        }
        EContent content = contents.get(position);
        TextView textView = view.findViewById(R.id.tv_content);
        ImageView imageView = view.findViewById(R.id.iv_content);
        if (content.getUrl() == null) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(Html.fromHtml(content.getText()));
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(content.getUrl(), activity, imageView);
        }
        view.findViewById(R.id.iv_delete).setOnClickListener(v -> {
            contents.remove(holder.getAdapterPosition());
            notifyDataSetChanged();
        });
    }

    /**
     * A written paragraph (1004) or pictures picked (1002) are added at the end.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TEXT && data != null) {
            EContent content = new EContent();
            content.setHtml(data.getStringExtra("html"));
            contents.add(content);
        } else if (requestCode == REQUEST_IMAGE) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                EContent content = new EContent();
                content.setUrl(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
                contents.add(content);
            }
        }
        notifyDataSetChanged();
    }
}
