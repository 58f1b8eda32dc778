package com.lanvatia.commlib.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of rolling adverts; a tap opens the advert's link.
 */
public class BannerHolder extends RecyclerView.ViewHolder {
    private final Banner banner;

    /**
     * ratio is the banner's width over its height.
     */
    public static BannerHolder create(Context context, ViewGroup parent, double ratio) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_banner, parent, false);
        view.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
        return new BannerHolder(view);
    }

    public BannerHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
    }

    public void bind(final List<BannerBean> banners) {
        List<String> images = new ArrayList<>();
        for (BannerBean bean : banners) {
            images.add(bean.image);
        }
        banner.setImages(images).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.loadImage(String.valueOf(path), context, imageView);
            }
        }).setOnBannerListener(position -> QuestionRouter.openBanner(itemView.getContext(), banners.get(position).url, "")).start();
    }
}
