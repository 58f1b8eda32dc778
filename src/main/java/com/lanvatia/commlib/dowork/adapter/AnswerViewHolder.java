/*
 * Draws one answer row of a question feed and handles that row's overflow menu. bind fills the
 * title, avatar, badges, HTML body, link preview and either a single image, a video cover or an
 * image grid, and routes taps to the question or answer detail. Tapping the menu stores the answer
 * in menuAnswer and opens FriendActions.showMenu with this holder as the ItemActionListener, so
 * the chosen action returns through onItemAction. Report, follow, unfollow and chat hand off
 * elsewhere; block, shield and delete edit the list owned by the AnswerDataSource and then ask it
 * to refresh.
 */
package com.lanvatia.commlib.dowork.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.AnswerListBean.Answer;
import com.lanvatia.commlib.question.model.AnswerListBean.Question;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.FriendActions;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.listener.ItemActionListener;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class AnswerViewHolder extends RecyclerView.ViewHolder implements ItemActionListener {
    /**
     * Kept as an Activity because the constructor casts the given Context; reporting, dialogs and
     * navigation all use it.
     */
    private Activity context;
    public TextView titleView, nameView, contentView, dateView, roleView, moreView;
    public ImageView partyView, adoptedView, singleImageView, playView;
    public FrameLayout menuLayout;
    public URLContainerView urlView;
    public RoundedImageView avatarView;
    public NineGridLayout imageGrid;
    /**
     * Owner of the answer list this row belongs to; onItemAction edits that list and then calls
     * refresh so the rows are redrawn.
     */
    private AnswerDataSource dataSource;
    /**
     * Answer whose menu was opened last; written in bind's menu click handler and read when an
     * action arrives.
     */
    private Answer menuAnswer;

    public AnswerViewHolder(View itemView, Context context, AnswerDataSource dataSource) {
        super(itemView);
        this.context = (Activity) context;
        titleView = itemView.findViewById(R.id.title_tv);
        avatarView = itemView.findViewById(R.id.avatar_img);
        nameView = itemView.findViewById(R.id.name_tv);
        roleView = itemView.findViewById(R.id.role_tv);
        contentView = itemView.findViewById(R.id.content_tv);
        dateView = itemView.findViewById(R.id.date_tv);
        menuLayout = itemView.findViewById(R.id.menu_fl);
        adoptedView = itemView.findViewById(R.id.adopte_img);
        partyView = itemView.findViewById(R.id.party_img);
        urlView = itemView.findViewById(R.id.url_container_view);
        moreView = itemView.findViewById(R.id.tv_more);
        singleImageView = itemView.findViewById(R.id.single_img);
        playView = itemView.findViewById(R.id.play_img);
        imageGrid = itemView.findViewById(R.id.image_grid);
        this.dataSource = dataSource;
    }

    @Override
    public void onItemAction(int actionType, Object data) {
        // Cast without a check, so the menu must hand back the FriendListBean built in bind's menu
        // click handler.
        FriendListBean listBean = (FriendListBean) data;
        // Captured now because the network callbacks run later; if the holder is rebound and
        // another menu opened meanwhile, menuAnswer would point at a different answer.
        final Answer target = menuAnswer;
        switch (actionType) {
            case 101:
                MobclickAgent.onEvent(context, "action_tip_off");
                TimePickerHelper.openReport(context, "beautyvillage_tip_off", listBean.id, "6");
                break;
            case 102:
                MobclickAgent.onEvent(context, "action_focus");
                FriendActions.follow(listBean);
                break;
            case 103:
                MobclickAgent.onEvent(context, "action_cancel_focus");
                FriendActions.unfollow(listBean);
                break;
            case 104:
                // Blocking is local: after confirmation the user is saved as blocked and every
                // answer by that userId is dropped from the list, with no network callback
                // involved.
                FriendActions.showShieldDialog(context, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        MobclickAgent.onEvent(context, "action_shielding");
                        ValidUtils.saveBlockedUser(listBean.userId, listBean.userNick, listBean.headimg);
                        removeByUser(listBean.userId);
                    }
                });
                break;
            case 105: {
                //屏蔽用户
                if (!UserSession.isLoggedIn()) {
                    // Signed-out users are sent to login, and returning leaves onItemAction with
                    // no request sent.
                    AppRouter.toLogin();
                    return;
                }
                NetCallback callback = new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject, String message, int id) {
                        if (code == 0) {
                            // The list changes only on flag 0. The answer whose menu was opened is
                            // removed wherever it now is. A clickPos of -1 means no row, so
                            // nothing is removed.
                            if (dataSource.getAnswers() == null || listBean.clickPos == -1) {
                                return;
                            } else {
                                dataSource.getAnswers().remove(target);
                                dataSource.refresh();
                                ToastUtils.show("屏蔽成功");
                            }
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                };
                // The list is edited only inside the callback, after the server answers, never
                // before the request.
                FriendActions.shield(context, listBean, callback);
                break;
            }
            case 108:
                ChatNavigator.getInstance().openChat(context, listBean.userId);
                break;
            case 109: {
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                    return;
                }
                NetCallback deleteCallback = new NetCallback() {

                    @Override
                    public void onResponse(int code, JSONObject jsonObject, String message, int id) {
                        if (code == 0) {
                            // Same guard as the shield branch: a missing list or a clickPos of -1
                            // leaves everything unchanged, and a non-zero code shows the server
                            // message instead.
                            if (dataSource.getAnswers() != null && listBean.clickPos != -1) {
                                dataSource.getAnswers().remove(target);
                                ToastUtils.show("删除成功");
                                dataSource.refresh();
                            }
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                };
                FriendActions.delete(context, listBean, deleteCallback);
                break;
            }
        }
    }

    private void removeByUser(String userId) {
        // Removes through the iterator so the list can shrink while being walked. getAnswers()
        // must be non-null here and every answer must have a non-null userId, since equals is
        // called on it; answers by users a, b, a with userId a leave only b's answer.
        Iterator<Answer> iterator = dataSource.getAnswers().iterator();
        while (iterator.hasNext()) {
            Answer answer = iterator.next();
            if (answer.userId.equals(userId)) {
                iterator.remove();
            }
        }
        // One refresh after the loop, however many answers were dropped, including none.
        dataSource.refresh();
    }

    /**
     * Removals are made directly on the list getAnswers returns and then refresh is called, so
     * that list must be the one refresh redraws from.
     */
    public interface AnswerDataSource {

        void refresh();

        List<Answer> getAnswers();
    }

    public void bind(final Answer answer, final int position) {
        // Each view's visibility is set in both branches because the holder is reused for other
        // answers and would otherwise keep the previous row's state.
        Question question = answer.question;
        if (question != null && !TextUtils.isEmpty(question.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(question.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ImageLoader2.loadAvatar(context, answer.userAvatar, avatarView);
        // The adopted badge shows when this answer's id equals the question's adoptid; answer.id
        // must be non-null, as equals is called on it.
        if (question != null && answer.id.equals(answer.question.adoptid)) {
            adoptedView.setVisibility(View.VISIBLE);
        } else {
            adoptedView.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the party badge; any other value, null included, hides
        // it.
        if ("1".equals(answer.isPartyMember)) {
            partyView.setVisibility(View.VISIBLE);
        } else {
            partyView.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(answer.villageJob)) {
            roleView.setVisibility(View.GONE);
        } else {
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(answer.villageJob);
        }
        // textField is parsed as HTML and must be non-null, here and in the length check below.
        contentView.setText(Html.fromHtml(answer.textField));

        dateView.setText(DateUtils.formatTime(answer.timestamp));
        if (StringUtils.isBlank(answer.userNick)) {
            nameView.setText("匿名");
        } else {
            nameView.setText(answer.userNick);
        }
        // A fresh bean is built per click. The delete and shield callbacks later remove the answer
        // kept in menuAnswer.
        menuLayout.setOnClickListener(v -> {
            FriendListBean listBean = new FriendListBean();
            listBean.id = answer.id;
            listBean.userId = answer.userId;
            listBean.areacode = answer.areacode;
            listBean.userNick = answer.userNick;
            listBean.headimg = answer.userAvatar;
            // This is the bind-time position; the callbacks only test it against -1 and remove by
            // object, so a later shift in the row's index does not change what gets removed.
            listBean.clickPos = position;
            menuAnswer = answer;
            FriendActions.showMenu(context, listBean, AnswerViewHolder.this);
        });
        titleView.setOnClickListener(view -> {
            if (answer.question != null) {
                QuestionRouter.openQuestionDetail(context, answer.question.id);
            }
        });
        contentView.setOnClickListener(view -> {
            if (answer.question != null && !StringUtils.isBlank(answer.id)) {
                QuestionRouter.openAnswerDetail(context, answer.id);
            }
        });
        if (StringUtils.isBlank(answer.url)) {
            urlView.setVisibility(View.GONE);
        } else {
            urlView.setVisibility(View.VISIBLE);
            urlView.setContent(answer.url, answer.thumbnail, answer.title);
        }

        // Counts the raw textField, markup included, not the rendered text: 150 characters of
        // source show the more link, 100 do not.
        if (answer.textField.length() > 100) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        moreView.setOnClickListener(view -> QuestionRouter.openAnswerDetail(context, answer.id));
        // 图片处理
        if (answer.content == null || answer.content.imgs == null || answer.content.imgs.size() <= 0) {
            // With no images at all, the cover, grid and play icon are all hidden even if videos
            // exist, because a video's cover is the first image.
            singleImageView.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
        } else {
            if (answer.content.videos != null && answer.content.videos.size() > 0) {
                // With a video, the first image is the cover and the play icon marks it;
                // bindSingleImage hides the grid even when there are several images.
                playView.setVisibility(View.VISIBLE);
                bindSingleImage(answer);
            } else {
                playView.setVisibility(View.GONE);
                if (answer.content.imgs.size() == 1) {
                    // Without video, one image shows on its own and two or more go to the grid.
                    bindSingleImage(answer);
                } else if (answer.content.imgs.size() > 1) {
                    bindImageGrid(answer);
                }
            }
        }

    }

    private void bindSingleImage(final Answer answer) {
        singleImageView.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
        // Only the first image is loaded, however many the list holds.
        ImageLoader2.loadImage(context, answer.content.imgs.get(0), singleImageView);
        singleImageView.setOnClickListener(view -> {
            if (answer.content.videos != null && answer.content.videos.size() > 0) {
                // Videos are checked again at tap time: with one, the first video plays with share
                // data built from the answer; otherwise the answer detail opens.
                IntentNavigator.playVideoWithShare(context, answer.content.videos.get(0), answer.textField, answer.id, 6, VideoShareModel.build(answer.getShareTitle(), answer.getShareContent(), answer.getShareUrl(), answer.getShareImgUrl()), answer.thumbnail);
            } else {
                QuestionRouter.openAnswerDetail(context, answer.id);
            }

        });
    }

    private void bindImageGrid(Answer answer) {
        singleImageView.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        // A new grid adapter is built from the answer's image list on every bind.
        NineGridLayout.NineGridAdapter adapter = new NineGridLayout.NineGridAdapter(context, answer.content.imgs);
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every cell opens the same answer detail; the tapped position is not used.
                QuestionRouter.openAnswerDetail(context, answer.id);
            }
        });

    }

    public static AnswerViewHolder create(Context context, AnswerDataSource dataSource) {
        // Inflated with no parent so the holder can be built before it joins a list; context must
        // be an Activity for the constructor's cast.
        View view = LayoutInflater.from(context).inflate(R.layout.item_farmwork_question_delagate, null, false);
        return new AnswerViewHolder(view, context, dataSource);
    }
}
