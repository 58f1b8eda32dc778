/*
 * Shows one feed post as a list card with a rounded cover, an optional tag, highlighted text,
 * author details and a like toggle. The factory inflates the layout and the constructor wires the
 * clicks, while bind() stores the FriendListBean that every later handler reads and writes.
 * Tapping the like row goes to praise() or togglePraise() depending on isPraise. Their network
 * callbacks update PariseID, isPraise and praisenum on that same bean and then redraw through
 * updatePraiseView(), so the bean is the shared state behind both the views and the requests.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.alibaba.fastjson.JSONObject;

public class FeedVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView coverView;
    private ImageView hotImageView;
    private TextView tagView;
    private HeightLightTextView contentView;
    private RoundedImageView avatarView;
    private TextView authorView;
    private TextView likeCountView;
    private ImageView likeImageView;
    private Context context;
    /**
     * Set by bind(); onClick, praise, togglePraise and updatePraiseView all dereference it, so no
     * click may be handled before the first bind.
     */
    private FriendListBean friendBean;
    /**
     * Built once per holder and reused for both the cover and the hot badge, so the two images
     * share one corner transform and one placeholder.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;
    private com.lanvatia.commlib.widget.CornerTransform roundedTransform;
    private ImageView placeholderView;

    public static FeedVideoHolder create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new FeedVideoHolder(view);
    }
    public FeedVideoHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.image);
        hotImageView = itemView.findViewById(R.id.hot_img);
        tagView = itemView.findViewById(R.id.tv_tag);
        contentView = itemView.findViewById(R.id.tv_content);
        avatarView = itemView.findViewById(R.id.img_avatar);
        authorView = itemView.findViewById(R.id.tv_auther);
        likeCountView = itemView.findViewById(R.id.tv_like_count);
        likeImageView = itemView.findViewById(R.id.like_img);
        context = itemView.getContext();
        itemView.findViewById(R.id.ll_auther).setOnClickListener(this);
        itemView.findViewById(R.id.like_ll).setOnClickListener(this);
        // The 5 dp radius is converted to pixels for the current screen density before
        // CornerTransform receives it.
        roundedTransform = new com.lanvatia.commlib.widget.CornerTransform(itemView.getContext(), DensityUtils2.dip2px(5.0F));
        roundedTransform.setCorners(false,false,true,true);
        // The same placeholder image covers both the loading state and a failed load, so a broken
        // URL looks like an image that has not loaded yet.
        requestOptions = new com.bumptech.glide.request.RequestOptions().transform(roundedTransform).placeholder(com.lanvatia.nflib.R.mipmap.image_holder).error(com.lanvatia.nflib.R.mipmap.image_holder);
    }
    public void bind(FriendListBean bean, boolean showTag){
        this.friendBean = bean;
        com.bumptech.glide.Glide.with(context).load(bean.getFirstImgUrl()).apply(requestOptions).into(coverView);
        contentView.setHighLightText(bean.getNoTopicContent(),"#FF5D3B");
        ImageLoader2.loadImage(context,bean.userAvatar,avatarView);
        authorView.setText(bean.userNick);
        // The tag is shown only when showTag is true and classify is non-empty; its text is
        // cleared because a recycled holder would otherwise keep the previous post's tag.
        if(showTag){
            if(TextUtils.isEmpty(bean.classify)){
                tagView.setText("");
                tagView.setVisibility(View.GONE);
            }else{
                tagView.setText(bean.classify);
                tagView.setVisibility(View.VISIBLE);
            }
        }else{
            tagView.setVisibility(View.GONE);
        }
        // Draws the like icon, colour and count from the newly bound bean, so a recycled card
        // never shows the previous post's like state.
        updatePraiseView();
        // The hot badge is hidden when hotPicture is empty and otherwise loaded with the same
        // rounded options as the cover.
        if (TextUtils.isEmpty(bean.hotPicture)) {
            hotImageView.setVisibility(View.GONE);
        } else {
            hotImageView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(bean.hotPicture).apply(requestOptions).into(hotImageView);
        }
    }
    // 取消点赞，没有点赞ID时先查询
    public void togglePraise() {
        // Cancelling needs PariseID, so when it is missing the server is asked first whether this
        // user already liked the post and what the like's id is.
        if(TextUtils.isEmpty(friendBean.PariseID)) {
            NflibApi.queryPraise(friendBean.id,
                    friendBean.areacode,
                    UserSession.getUserId(), new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject result, String desc,int id) {
                            if (code == 0) {
                                Integer status = result.getInteger("ispraise");
                                if(result.containsKey("id")){
                                    friendBean.PariseID = result.getString("id");
                                }
                                if(status.intValue()==1 && !TextUtils.isEmpty(friendBean.PariseID)){
                                    // The second call now has PariseID set and takes the cancel
                                    // branch. It is made only when ispraise is 1 and an id came
                                    // back, so a reply without an id ends the chain.
                                    togglePraise();
                                }
                            }
                        }
                    });
        }else {
            MenuApi.cancelPraise(
                    UserSession.getUserId(),
                    friendBean.PariseID,
                    friendBean.areacode,new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject result, String desc,int id) {
                            if (code == 0) {
                                // After a successful cancel the like id is cleared, so the next
                                // like must fetch a fresh one; praisenum must hold a decimal
                                // integer, and "12" becomes "11".
                                friendBean.PariseID = "";
                                friendBean.isPraise = 0;
                                friendBean.praisenum = (Integer.parseInt(friendBean.praisenum)-1)+"";
                                updatePraiseView();
                            }else{
                                ToastUtils.show(desc);
                            }
                        }
                    });
        }
    }
    protected void updatePraiseView(){
        // Only 0 counts as not liked; any other isPraise value draws the selected icon and orange
        // count.
        if(friendBean.isPraise == 0){
            likeImageView.setImageResource(R.mipmap.ic_like_normal);
            likeCountView.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        }else {
            likeImageView.setImageResource(R.mipmap.ic_like_selected);
            likeCountView.setTextColor(context.getResources().getColor(R.color.nf_orange));
        }

        // praisenum is a String and is shown as is, so the count text follows whatever the
        // callbacks last wrote.
        likeCountView.setText(friendBean.praisenum);
    }
    //点赞
    public void praise() {

        // Only the user id, post id and theme alias vary here; the leading empty string and the 0
        // are fixed for every like sent from this card.
        NflibApi.addPraise("",
                UserSession.getUserId(),
                friendBean.id,
                0,friendBean.themealias, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String desc,int requestId) {
                        if (code == 0) {
                            // If the bean already holds a like id, the reply is dropped, so the
                            // count is not raised a second time.
                            if(!StringUtils.isEmpty(friendBean.PariseID)) {
                                return;
                            }
                            // The new like's id sits inside the remark object and is turned into a
                            // String by concatenation, so a missing id would be stored as the text
                            // "null".
                            String id =""+ result.getJSONObject("remark").get("id");
                            int recommondStatisticsPrise = result.getJSONObject("remark").getIntValue("recommondStatistics");
                            // A non-zero recommondStatistics is the activity bonus earned, and it
                            // is reported in a toast.
                            if (recommondStatisticsPrise != 0) {
                                ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommondStatisticsPrise);
                            }
                            friendBean.PariseID = id;
                            friendBean.isPraise=1;
                            // Same integer rule as the cancel path: a count of "7" becomes "8"
                            // before the view is redrawn.
                            friendBean.praisenum = (Integer.parseInt(friendBean.praisenum)+1)+"";
                            updatePraiseView();
                        }else{
                            ToastUtils.show(desc);
                        }
                    }
                });

    }
    @Override
    public void onClick(View v) {
        // The author row opens the poster's home page. On the like row only an isPraise of exactly
        // 1 cancels, and every other value sends a new like.
        if(v.getId() == R.id.ll_auther){
            AppRouter.openUserHome(friendBean.userId);
        }else if(v.getId() == R.id.like_ll){
            if(friendBean.isPraise==1){
                togglePraise();
            }else{
                praise();
            }
        }
    }
}
