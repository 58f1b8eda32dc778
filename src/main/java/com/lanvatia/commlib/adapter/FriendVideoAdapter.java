/*
 * Binds a feed of FriendListBean posts to full-size video rows. Each row gets the post's first
 * video, routed through the application's caching proxy, plus the poster's name, tagged text,
 * address, counters and avatar, and buttons for follow, share, praise, comments and a menu. Only
 * the first row bound with a video autoplays, because onBindViewHolder clears autoPlayEnabled
 * after starting it; setAutoPlayEnabled arms it again. Praise runs through praise(), and repeat
 * taps are blocked by each post's PariseID together with the praisingPosts set shared by all rows.
 * With setShowComments on, buildCommentItems turns a post's comments and praises into an
 * auto-scrolling list, and its items and adapter are kept on the holder so a new praise can be
 * added to the top.
 */
package com.lanvatia.commlib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.github.clans.fab.FloatingActionMenu;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemVideoComment;
import com.lanvatia.commlib.widget.AutoScrollRecyclerView;
import com.lanvatia.commlib.widget.ScrollSpeedLinearLayoutManger;
import com.lanvatia.commlib.widget.TagTextView;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFListVideoView;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendVideoAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. getItemCount and every bind read it live, so any change to it needs the
     * usual RecyclerView notify calls.
     */
    ArrayList<FriendListBean> friendList;

    /**
     * Read at bind time to decide whether the comment list is built, and read again inside the
     * praise listener when it is tapped.
     */
    private boolean showComments = false;

    /**
     * 是否自动播放：只有第一个绑定的视频会自动播放，其余的需要手动触发。
     */
    boolean autoPlayEnabled = true;

    /**
     * 菜单按钮的点击回调
     */
    private View.OnClickListener itemClickListener;

    /**
     * Posts whose praise request has been sent and not yet answered.
     */
    private final Set<FriendListBean> praisingPosts = new HashSet<>();

    /**
     * Used as the Context for image loading, density lookups, the share dialog and the comment
     * list adapter and layout manager.
     */
    Activity activity;

    public FriendVideoAdapter(Activity activity, ArrayList<FriendListBean> friendList) {
        super();
        this.activity = activity;
        this.friendList = friendList;
        // Jzvd.TOOL_BAR_EXIST is a static field, so this write applies to every Jzvd player in the
        // process, not only to this adapter's rows.
        Jzvd.TOOL_BAR_EXIST = false;
        Jzvd.TOOL_BAR_EXIST = false;
    }

    /**
     * 对内容进行缩略，content长度大于15个字符显示前15个字符"..."
     *
     * @param commentListBean 评论
     * @return 缩略后的内容
     */
    private String abbreviateContent(FriendListBean.CommentListBean commentListBean) {
        // For example, a 20-character comment becomes its first 15 characters followed by "...",
        // while a comment of exactly 15 characters is kept whole. content must not be null.
        String abbreviatedItemContent;
        if (commentListBean.content.length() > 15) {
            abbreviatedItemContent = commentListBean.content.substring(0, 15) + "...";
        } else {
            abbreviatedItemContent = commentListBean.content;
        }
        return abbreviatedItemContent;
    }

    private void praise(final FriendListBean bean, VideoViewHolder holder) {
        // A post that already has a PariseID only shows the pressed heart and sends nothing, so
        // each post is praised at most once.
        if (!StringUtils.isEmpty(bean.PariseID)) {
            holder.praiseIcon.setImageResource(R.mipmap.icon_heart_press);
            return;
        }
        // The post is marked pending before the request so that the LoveLayout listener ignores
        // further taps on it. The mark is removed first thing in the callback, whatever code comes
        // back.
        praisingPosts.add(bean);
        NflibApi.addPraise("", UserSession.getUserId(), bean.id, 0, bean.themealias, new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject obj, String msg, int id) {
                praisingPosts.remove(bean);
                if (code == 0) {
                    holder.praiseIcon.setImageResource(R.mipmap.icon_heart_press);
                    try {
                        // The new praise id is read from remark.id in the response. Storing it in
                        // PariseID makes later binds and taps treat the post as praised.
                        bean.PariseID = "" + obj.getJSONObject("remark").get("id");
                        // A missing count is treated as zero, so the first praise shows 1; a count
                        // of "7" becomes "8". A non-numeric count throws and is swallowed after
                        // PariseID has already been stored, so the old count stays on screen.
                        if (bean.praisenum == null) {
                            bean.praisenum = "0";
                        }
                        Integer num = Integer.valueOf(bean.praisenum).intValue();
                        num++;
                        bean.praisenum = String.valueOf(num);
                        holder.praiseNumView.setText(bean.praisenum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 构建评论区内容，包括点赞，评论，评论回复
     *
     * @param bean 动态
     * @return 评论区条目
     */
    @NonNull
    public List<ItemVideoComment> buildCommentItems(FriendListBean bean) {
        // Comments are walked from the end of the list back to the start, which reverses their
        // order. They are followed by all usable praise entries in list order. Null lists give an
        // empty result, never null.
        List<FriendListBean.CommentListBean> commentList = bean.commentList;
        List<FriendListBean.PraiseListBean> praiseList = bean.praiseList;
        List<ItemVideoComment> commentItems = new ArrayList<>();
        if (commentList != null && commentList.size() > 0) {
            for (int i = commentList.size() - 1; i >= 0; i--) {
                FriendListBean.CommentListBean commentListBean = commentList.get(i);
                ItemVideoComment item = new ItemVideoComment();
                item.setId(bean.id);
                item.setUserId(bean.userId);
                item.setThemeAlias(bean.themealias);
                item.setAreacode(bean.areacode);
                // Each comment item carries the post's id, owner, theme alias and area code, plus
                // the comment's own id and author, which serve as the reply target.
                item.setReplyMentionId(commentListBean.id);
                item.setReplyUserId(commentListBean.userId);

                // Type 1 is a reply: it keeps the abbreviated text, and the two nicknames are
                // stored separately. Type 0 below is a plain comment with the author's nickname
                // folded into the text. Entries without a userNick are dropped in both branches.
                if (commentListBean.userB != null) {//回复需要显示回复目标用户名userNickB
                    if (commentListBean.userNick != null) {
                        item.setCommentType(1);
                        item.setContent(abbreviateContent(commentListBean));
                        item.setTimestamp(Long.valueOf(commentListBean.timestamp));

                        item.setUserA(commentListBean.userNick);
                        item.setUserB(commentListBean.userB.userNick);
                        commentItems.add(item);
                    }

                } else {//评论，内容前加上昵称
                    if (commentListBean.userNick != null) {
                        item.setCommentType(0);
                        item.setContent(commentListBean.userNick + " : " + abbreviateContent(commentListBean));
                        item.setTimestamp(Long.valueOf(commentListBean.timestamp));
                        item.setUserA(commentListBean.userNick);
                        commentItems.add(item);
                    }
                }


            }
        }
        // Praise items are type 2 and carry only their text and timestamp, with no ids, so they
        // cannot be replied to.
        if (praiseList != null && praiseList.size() > 0) {
            for (FriendListBean.PraiseListBean praiseListBean : praiseList) {
                if (praiseListBean.userNick != null) {
                    ItemVideoComment itemVideoComment = new ItemVideoComment();
                    itemVideoComment.setCommentType(2);
                    itemVideoComment.setContent(praiseListBean.userNick + "给了一个大大的赞");
                    itemVideoComment.setTimestamp(Long.valueOf(praiseListBean.timestamp));
                    commentItems.add(itemVideoComment);
                }
            }

        }
        return commentItems;
    }

    /**
     * Arms autoplay again, so the next row bound with a video starts playing. It has no effect on
     * rows that are already bound.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final FriendListBean friend = friendList.get(position);
        // This is the shared proxy server of the application, so every row's video URL is
        // rewritten through the same cache.
        com.danikula.videocache.HttpProxyCacheServer loader = BaseApplication.getVideoProxy();

        final VideoViewHolder viewHolder = (VideoViewHolder) holder;

        //加载缩略图和视频
        if (friend.content != null && friend.content.videos != null && friend.content.videos.size() > 0) {
            // Only the first video of a post is played. The proxy URL lets the cache server
            // deliver the stream, so a replay can be served from cached data.
            String url = loader.getProxyUrl(friend.content.videos.get(0));
            viewHolder.videoPlayer.setUp(url, "", 1);

            // A finished playback marks the post's id as read in preferences.
            viewHolder.videoPlayer.setCompleteListener(new NFListVideoView.OnCompleteListener() {
                @Override
                public void onComplete() {
                    PreferenceHelper.getInstance().markVideoRead(friend.id);
                }
            });

            //缩略图居中适应
            viewHolder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The flag is cleared before playback starts, so only the first row bound with a video
            // while the flag is set plays on its own.
            if (autoPlayEnabled) {
                autoPlayEnabled = false;
                viewHolder.videoPlayer.startVideo();
            }

            //加载缩略图
            if (friend.content.imgs != null && friend.content.imgs.size() > 0) {
                ImageLoader2.loadImage(friend.content.imgs.get(0), activity, viewHolder.videoPlayer.thumbImageView);
            } else {
                viewHolder.videoPlayer.thumbImageView.setImageBitmap(null);
            }

        } else {
            // Rows without a video still reset the player, clear its completion listener and blank
            // the thumbnail, so a recycled row shows nothing from its previous post.
            viewHolder.videoPlayer.setUp("", "", 1);
            viewHolder.videoPlayer.setCompleteListener(null);
            viewHolder.videoPlayer.thumbImageView.setImageBitmap(null);
        }
        //设置用户昵称、内容标签和地址信息
        if (!StringUtils.isEmpty(friend.userNick)) {
            viewHolder.nameView.setText("@" + friend.userNick);
        } else {
            viewHolder.nameView.setText("");
        }
        if (!StringUtils.isEmpty(friend.textField)) {
            viewHolder.contentView.setText(friend.textField);
        } else {
            viewHolder.contentView.setText("");
        }
        // Only a non-empty classify value becomes a tag; without one, the text is passed with an
        // empty tag list.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(friend.classify)) {
            tags.add(friend.classify);
        }
        viewHolder.contentView.setTextWithTags(friend.textField, tags);


        viewHolder.contentView.setOnClickListener(v -> {
            AppRouter.openFriendDetail(friend.id);
        });
        if (!StringUtils.isEmpty(friend.address)) {
            viewHolder.addressView.setText(friend.address);
        } else {
            viewHolder.addressView.setText("");
        }
        if (!StringUtils.isEmpty(friend.praisenum)) {
            viewHolder.praiseNumView.setText(friend.praisenum);
        } else {
            viewHolder.praiseNumView.setText("");
        }
        if (!StringUtils.isEmpty(friend.remarknum)) {
            viewHolder.commentNumView.setText(friend.remarknum);
        } else {
            viewHolder.commentNumView.setText("");
        }
        //设置用户头像
        if (!StringUtils.isEmpty(friend.userAvatar)) {
            ImageLoader2.loadAvatar(activity, friend.userAvatar, viewHolder.avatarView);
        } else {
            viewHolder.avatarView.setImageResource(R.mipmap.default_face_man);
        }

        // The heart animation is 120 dp on each side, converted to pixels by the screen density;
        // at density 3.0 that is 360 by 360 px.
        viewHolder.loveLayout.setLoveSize((int) (DensityUtils.getDensity(activity) * 120), (int) (DensityUtils.getDensity(activity) * 120));
        viewHolder.videoPlayer.setLoveLayout(viewHolder.loveLayout);


        // Shown again on every bind, because a recycled row may have hidden it after an earlier
        // follow.
        viewHolder.plusIcon.setVisibility(View.VISIBLE);
        viewHolder.plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NflibApi.follow(friend.userId, UserSession.getUserId(), new NetTypedCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onResult(int code, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                        if (code == 0) {
                            // A successful follow sets ispraise to 1 on the bean and hides the
                            // button for this row. Any other code shows the server's message
                            // instead.
                            friend.ispraise = 1;
                            ToastUtils.show("关注成功");
                            viewHolder.plusIcon.setVisibility(View.GONE);
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(friend.userId)) {
                    AppRouter.openUserHome(friend.userId);
                }
            }
        });

        //分享
        viewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUrls.getShareUrl(friend.id);
                String imgurl = "";
                if (friend.content != null && friend.content.imgs != null && friend.content.imgs.size() > 0) {
                    imgurl = friend.content.imgs.get(0);
                }
                ShareDialog dialog = new ShareDialog(activity, imgurl, url, friend.getShareTitle(), friend.textField);
                dialog.show();
            }
        });

        //点赞
        viewHolder.loveLayout.setOnPaiseLoveLisnter(
                new LoveLayout.OnPraiseListener() {
                    @Override
                    public void onClick() {
                        // Only unpraised posts with no praise pending react. The local praise
                        // entry is added at once, before the request returns.
                        if (StringUtils.isEmpty(friend.PariseID) && !praisingPosts.contains(friend)) {
                            praise(friend, viewHolder);
                            // showComments is read at tap time, but commentItems and
                            // commentAdapter are set only by a bind made while showComments was
                            // true. The new item is added at position 0 with the current user's
                            // nickname and has no timestamp.
                            if (showComments) {
                                ItemVideoComment itemVideoComment = new ItemVideoComment();
                                itemVideoComment.setCommentType(2);
                                itemVideoComment.setContent(UserSession.getNickname() + "给了一个大大的赞");
                                //最新点赞加入显示数据然后更新
                                viewHolder.commentItems.add(0, itemVideoComment);
                                viewHolder.commentAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
        // The heart icon follows PariseID alone, so a post whose praise is still pending shows the
        // normal heart until the response arrives.
        if (StringUtils.isEmpty(friend.PariseID)) {
            viewHolder.praiseIcon.setImageResource(R.mipmap.icon_heart_normal);
        } else {
            viewHolder.praiseIcon.setImageResource(R.mipmap.icon_heart_press);
        }
        viewHolder.praiseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ClickUtils judges too fast are ignored. Otherwise the icon's x and y
                // within its parent are passed to LoveLayout.addLove.
                if (!ClickUtils.isFastClick()) {
                    viewHolder.loveLayout.addLove((int) v.getX(), (int) v.getY());
                }
            }
        });

        //评论
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppRouter.openCommentList(friend.id, friend.themealias, friend.userId, friend.areacode);
            }
        });
        //菜单按钮回调
        viewHolder.menuButton.setOnMenuButtonClickListener(view -> {
            // The callback receives the menu button view rather than the row. When no listener is
            // set, nothing happens.
            if (itemClickListener != null) {
                itemClickListener.onClick(viewHolder.menuButton);
            }
        });

        //评论区域
        if (showComments) {
            // The comment items and their adapter are rebuilt on every bind, so the list always
            // reflects the bean's current comment and praise lists.
            List<ItemVideoComment> commentItems = buildCommentItems(friend);
            viewHolder.commentList.setVisibility(View.VISIBLE);
            //绑定评论列表数据
            VideoCommentAdapter commentAdapter = new VideoCommentAdapter(activity, commentItems);
            viewHolder.commentList.setAdapter(commentAdapter);
            viewHolder.commentList.smoothScrollToPosition(0);

            ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(activity);
            scrollSpeedLinearLayoutManger.setSmoothScrollbarEnabled(true);
            scrollSpeedLinearLayoutManger.setAutoMeasureEnabled(true);
            //调节高度

            if (commentItems.size() == 1) {
                viewHolder.commentList.getLayoutParams().height = DensityUtils.dp2px(activity, 50.0F);
            } else {
                viewHolder.commentList.getLayoutParams().height = DensityUtils.dp2px(activity, 150.0F);
            }
            viewHolder.commentList.setLayoutManager(scrollSpeedLinearLayoutManger);
            //设置固定大小
            viewHolder.commentList.setHasFixedSize(true);
            // Scrolling starts on every bind and is stopped in onViewRecycled, so a row that
            // leaves use does not keep scrolling.
            viewHolder.commentList.startAutoScroll();
            // Stored on the holder so the praise listener can add to this exact list and refresh
            // the adapter that displays it.
            viewHolder.commentItems = commentItems;
            viewHolder.commentAdapter = commentAdapter;
        } else {
            viewHolder.commentList.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.module_item_videolist, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Pairs with startAutoScroll in onBindViewHolder. The comment list is stopped even when
        // comments were hidden for this row.
        super.onViewRecycled(viewHolder);
        ((VideoViewHolder) viewHolder).commentList.stopAutoScroll();
    }

    /**
     * Finds every child view once per row. It hides the player's fullscreen button, current time,
     * seek bar and total time, so the inline player runs without those controls.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public NFListVideoView videoPlayer;

        public TextView nameView, addressView;

        public TagTextView contentView;
        public RoundedImageView avatarView;//访问其他用户的图标
        public View rootView;
        public LinearLayout rightLayout;
        private TextView commentNumView;
        private ImageView praiseIcon;
        private ImageView plusIcon;
        private TextView praiseNumView;
        private ImageView shareIcon;
        private LinearLayout commentLayout;
        private LoveLayout loveLayout;
        private List<ItemVideoComment> commentItems;
        private VideoCommentAdapter commentAdapter;
        private AutoScrollRecyclerView commentList;
        private FloatingActionMenu menuButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            videoPlayer = itemView.findViewById(R.id.videoplayer);
            videoPlayer.findViewById(R.id.fullscreen).setVisibility(View.INVISIBLE);//隐藏全屏按钮
            videoPlayer.findViewById(R.id.current).setVisibility(View.GONE);
            videoPlayer.findViewById(R.id.bottom_seek_progress).setVisibility(View.GONE);
            videoPlayer.findViewById(R.id.total).setVisibility(View.GONE);

            loveLayout = itemView.findViewById(R.id.love_layout);
            loveLayout.setAnim_type(LoveLayout.ANIM_TYPE_VIDEO);//点赞动画类型
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
            contentView = itemView.findViewById(R.id.tv_content);
            avatarView = itemView.findViewById(R.id.riv_photo);

            rightLayout = itemView.findViewById(R.id.ll_right);
            menuButton = itemView.findViewById(R.id.menu_put);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            commentNumView = itemView.findViewById(R.id.tv_commentnum);
            praiseIcon = itemView.findViewById(R.id.iv_praise);
            plusIcon = itemView.findViewById(R.id.iv_plus);
            praiseNumView = itemView.findViewById(R.id.tv_praisenum);
            shareIcon = itemView.findViewById(R.id.iv_share);
            commentList = itemView.findViewById(R.id.rv_comment_list);
        }

        /**
         * Returns the list most recently built for this row, or null if no bind has shown comments
         * yet.
         */
        public List<ItemVideoComment> getCommentItems() {
            return commentItems;
        }
    }
}
