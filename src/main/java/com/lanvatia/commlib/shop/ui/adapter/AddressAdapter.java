package com.lanvatia.commlib.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.village.model.CMSinfoben;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;

import java.util.List;

/**
 * Promotion posters (促销海报), one card each: the picture, the title (tapped, edited on the text
 * page), the business's name, phone and address, and the QR code of its page. Each entry keeps
 * its card in view, to be captured; in share mode the card is drawn without the edit hint.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CMSinfoben> posters;
    private final Context context;
    private Bitmap qrCode;
    private ShopBusinesses shop;
    private boolean shareMode;

    public AddressAdapter(List<CMSinfoben> posters, Context context) {
        this.posters = posters;
        this.context = context;
    }

    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    public void bindShop(ShopBusinesses shop) {
        this.shop = shop;
        notifyDataSetChanged();
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cuxiao_haibao, parent, false);
        view.findViewById(R.id.tv_title).setOnClickListener(v -> {
            if (!shareMode) {
                QuestionRouter.openSignTextEdit(context);
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CMSinfoben poster = posters.get(position);
        View v = holder.itemView;
        poster.view = v.findViewById(R.id.ll_poster);
        ImageLoader2.loadImage(context, poster.coverimg != null && !poster.coverimg.isEmpty() ? poster.coverimg.get(0) : "",
                (ImageView) v.findViewById(R.id.iv_poster));
        ((TextView) v.findViewById(R.id.tv_title)).setText(poster.title);
        v.findViewById(R.id.tv_edit_hint).setVisibility(shareMode ? View.GONE : View.VISIBLE);
        ImageView qrView = v.findViewById(R.id.iv_qrcode);
        qrView.setVisibility(qrCode == null ? View.GONE : View.VISIBLE);
        qrView.setImageBitmap(qrCode);
        ((TextView) v.findViewById(R.id.tv_shop_name)).setText(shop == null ? "" : shop.businessName);
        ((TextView) v.findViewById(R.id.tv_shop_phone)).setText(shop == null ? "" : shop.mobile);
        ((TextView) v.findViewById(R.id.tv_shop_address)).setText(shop == null ? "" : shop.address);
    }
}
