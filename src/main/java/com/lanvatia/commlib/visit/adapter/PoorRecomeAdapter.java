/*
 * Lists recommended households as single-choice cards showing an avatar and a name. A default face
 * is used when the avatar text is null or empty. The row whose position equals selectedIndex gets
 * the checked icon and focus background, and every other row gets the unchecked look.
 * setSelectedIndex stores the index and redraws the whole list, so the previous selection is
 * cleared.
 */
package com.lanvatia.commlib.visit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 推荐可帮扶扶贫户列表适配器
 *
 */
public class PoorRecomeAdapter extends SingleTypeAdapter<PoorRecome> {
    /**
     * -1 matches no position, so nothing starts selected.
     */
    public int selectedIndex = -1;

    public PoorRecomeAdapter(Context context, @LayoutRes int layoutReferenceId, List<PoorRecome> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoorRecome model, int position) {
        ImageView portraitImg = holder.getView(R.id.avatar_img);
        // Both the null and empty cases fall back to the local default image instead of calling
        // the loader.
        if (model.avatar == null || model.avatar.isEmpty()) {
            portraitImg.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(context, model.getAvatar(), (ImageView)holder.getView(R.id.avatar_img));
        }
        ImageView checkImg = holder.getView(R.id.check_img);
        TextView nameTv = holder.getView(R.id.name_tv);
        nameTv.setText(model.name);
        RelativeLayout contentLayout = holder.getView(R.id.content_rl);
        // Both branches set the icon and background, because a recycled view keeps whatever state
        // its last bind gave it.
        if (position == selectedIndex) {
            checkImg.setImageResource(R.mipmap.icon_cardeletyes);
            contentLayout.setBackgroundResource(R.drawable.record_evaluate_focus);
        } else {
            checkImg.setImageResource(R.mipmap.icon_cardeletno);
            contentLayout.setBackgroundResource(R.drawable.editor_background_line_white_solid);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
