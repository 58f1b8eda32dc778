package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.adapter.ShareItemAdapter;
import com.lanvatia.nflib.model.ShareItemType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Arrays;

/**
 * Bottom sheet that shares a link (title, text and image) to WeChat, Moments, QQ or QZone.
 */
public class ShareDialog extends Dialog {

    public interface OnShareItemClickListener {
        void onShareItemClick(ShareItemType item);
    }

    /**
     * Shares a picture (a screenshot saved at imagePath).
     */
    public ShareDialog(Context context, String imagePath) {
        this(context, imagePath, null, "", "");
    }

    public ShareDialog(final Context context, final String imgUrl, final String url, final String title, final String content) {
        super(context, R.style.Dialog_Fullscreen_Bottom);
        setContentView(R.layout.nf_dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = findViewById(R.id.rv_share);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(new ShareItemAdapter(context, R.layout.item_share, Arrays.asList(
                new ShareItemType(R.drawable.nf_share_wechat, "微信", SHARE_MEDIA.WEIXIN),
                new ShareItemType(R.drawable.nf_share_moments, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE),
                new ShareItemType(R.drawable.nf_share_qq, "QQ", SHARE_MEDIA.QQ),
                new ShareItemType(R.drawable.nf_share_qzone, "QQ空间", SHARE_MEDIA.QZONE)),
                new OnShareItemClickListener() {
                    @Override
                    public void onShareItemClick(ShareItemType item) {
                        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(imgUrl)) {
                            new ShareAction((Activity) context).setPlatform(item.getMedia()).withMedia(new UMImage(context, new File(imgUrl))).share();
                            dismiss();
                            return;
                        }
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);
                        web.setDescription(content);
                        web.setThumb(TextUtils.isEmpty(imgUrl) ? new UMImage(context, R.mipmap.app_logo) : new UMImage(context, imgUrl));
                        new ShareAction((Activity) context).setPlatform(item.getMedia()).withMedia(web).share();
                        dismiss();
                    }
                }));
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * A link of a kind of content (type: 1 invitation, 2 question or answer...).
     */
    public ShareDialog(Context context, String imgUrl, String url, String title, String content, int type) {
        this(context, imgUrl, url, title, content);
    }
}
