/*
 * A conversation-list row that shows an image banner above four shortcut entries. The constructor
 * sizes and configures the banner and wires the shortcuts to onClick, and build inflates
 * item_banner for a parent. layoutViews then loads the banner images from the bound
 * ConversationInfo and starts the banner. onClick opens a screen for whichever shortcut was
 * tapped.
 */
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

public class BannerVH extends ConversationBaseHolder   implements View.OnClickListener {
    public Banner banner;
    public BannerVH(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        //height = screen width/3.75
        params.height = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) / 3.75);
        banner.setLayoutParams(params);

        //设置banner模式
        banner.setBannerStyle(1);

        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each page is loaded through GlideEngine with whatever path object the images
                // list holds.
                GlideEngine.loadImage(imageView, path);
            }
        });

        //设置动画效果
        banner.setBannerAnimation(Transformer.Default);

        //设置自动轮播
        banner.isAutoPlay(true);

        //设置轮播时间
        banner.setDelayTime(3500);

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        itemView.findViewById(R.id.chat_ll).setOnClickListener(this);
        itemView.findViewById(R.id.add_ll).setOnClickListener(this);
        itemView.findViewById(R.id.contact_ll).setOnClickListener(this);
        itemView.findViewById(R.id.sign_ll).setOnClickListener(this);
    }
    public static BannerVH build(Context context,ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        return new BannerVH(itemView);
    }
    @Override
    public void layoutViews(final ConversationInfo conversationInfo, int position) {
        // A null or empty list hides the banner and returns before the images, listener or start
        // are set.
        if(conversationInfo.getBannerDatas() == null||conversationInfo.getBannerDatas().isEmpty()){
            banner.setVisibility(View.GONE);
            return;
        }else{
            banner.setVisibility(View.VISIBLE);
        }
        //设置图片集合
        banner.setImages(conversationInfo.getBannerDatas());

        // The position passed to OnBannerClick is the tapped page index and shadows the row
        // position. It is forwarded, with a null view, to the ConversationInfo's item click
        // listener if one is set.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(conversationInfo.getOnItemClickListener() != null){
                    conversationInfo.getOnItemClickListener().onItemClick(null,position,conversationInfo);
                }
            }
        });
        // start is called on every bind, after the images and the listener are in place.
        banner.start();
    }

    @Override
    public void onClick(View v) {
        // The ids are checked in separate ifs, and each view has one id, so one branch runs per
        // click. The first three branches open a screen through TUICore by activity name with
        // their extras, and the last fires an implicit intent by action.
        if (v.getId() == R.id.chat_ll) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            TUICore.startActivity(v.getContext(),"StartC2CChatActivity", bundle);
        }
        if (v.getId() == R.id.add_ll) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGroup", false);
            TUICore.startActivity(v.getContext(),"AddMoreActivity", bundle);
        }
        if (v.getId() == R.id.contact_ll) {
            TUICore.startActivity(v.getContext(),"TuiContactActivity", null);
        }
        if (v.getId() == R.id.sign_ll) {
            Intent intent = new Intent("android.intent.action.signMain");
            v.getContext().startActivity(intent);
        }
    }
}
