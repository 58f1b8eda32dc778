/*
 * Binds one visit record to a list row: author, region, interview details, content, one image,
 * location, time, a line of liker names and a comment list. The menu icon opens a popup whose like
 * state is fetched from the server each time. Liking or unliking changes model.priseList and
 * model.selfLikeId in place and rebuilds only the liker line. Comment taps go to a
 * CommentClickListener if one is set; otherwise they go to showCommentMenu, which deletes the
 * user's own comment or opens the reply screen. Record deletion is confirmed first and only
 * reported through RecordDeleteEvent.
 */
package com.lanvatia.commlib.help.holder;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.home.holder.BaseHolder;
import com.lanvatia.commlib.visit.model.RecordDeleteEvent;
import com.lanvatia.commlib.visit.model.VisitRecordResultModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.listener.ItemClickListener;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.comment.CommentAdapter;
import com.lanvatia.nflib.widget.span.TextSpanBuilder;
import com.lanvatia.nflib.widget.span.item.SpanItem;
import com.lanvatia.nflib.widget.span.listener.SpanClickListener;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class VisitRecordViewHolder extends BaseHolder<VisitRecordResultModel.VisitRecordModel> implements View.OnClickListener {
    private ImageView avatarImg;
    private TextView nameTv;
    private TextView addressTv;
    private TextView wayTv;
    private TextView helpDateTv;
    private TextView helpTargetTv;
    private TextView contentTv;
    private ImageView imageView;
    private TextView locationTv;
    private TextView dateTv;
    private TextView deleteTv;
    private ImageView menuImg;
    private LinearLayout priseLayout;
    private TextView likeNamesTv;
    private ListView commentListView;
    /**
     * The record bound most recently. Click handlers and network callbacks read this field when
     * they run, so a response that arrives after the holder is rebound acts on the new record.
     */
    private VisitRecordResultModel.VisitRecordModel model;

    private BaseActivity activity;
    /**
     * Set only by bind(). A direct bindData() call leaves it at its old value, and the comment
     * routing and CommentClickListener read it at click time.
     */
    private int position;
    /**
     * Used only to call notifyDataSetChanged after a comment is deleted.
     */
    private RecyclerView.Adapter adapter;
    public interface CommentClickListener{
        void onCommentClick(int pos, int childPos);
    }

    /**
     * Null unless setCommentListener was called; while null, comment taps open showCommentMenu.
     */
    private CommentClickListener commentListener;

    /**
     * The image and delete views use the holder as listener and are told apart by id in onClick;
     * the menu icon gets its listener in bindData.
     */
    public VisitRecordViewHolder(RecyclerView.Adapter adapter,BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.adapter=adapter;
        this.avatarImg = itemView.findViewById(R.id.avatar_img);
        this.nameTv = itemView.findViewById(R.id.name_tv);
        this.addressTv = itemView.findViewById(R.id.address_tv);
        this.wayTv = itemView.findViewById(R.id.way_tv);
        this.helpDateTv = itemView.findViewById(R.id.help_date_tv);
        this.helpTargetTv = itemView.findViewById(R.id.help_target_tv);
        this.contentTv = itemView.findViewById(R.id.content_tv);
        this.imageView = itemView.findViewById(R.id.image);
        imageView.setOnClickListener(this);
        this.locationTv = itemView.findViewById(R.id.location_tv);
        this.dateTv = itemView.findViewById(R.id.date_tv);
        this.deleteTv = itemView.findViewById(R.id.delete_tv);
        deleteTv.setOnClickListener(this);
        this.menuImg = itemView.findViewById(R.id.menu_img);
        this.priseLayout = itemView.findViewById(R.id.prise_ll);
        this.likeNamesTv = itemView.findViewById(R.id.like_names_tv);
        this.commentListView = itemView.findViewById(R.id.conment_listview);
    }

    public static VisitRecordViewHolder create(RecyclerView.Adapter adapter,BaseActivity activity, ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_visit, parent, false);
        return new VisitRecordViewHolder(adapter,activity, view);
    }

    public void bind(final int position, final VisitRecordResultModel.VisitRecordModel item) {
        bindData(item);
        // Set after bindData(). The handlers created there read the field when clicked, not when
        // bound.
        this.position = position;
    }

    @Override
    public void bindData(VisitRecordResultModel.VisitRecordModel item) {
        super.bindData(item);
        this.model = item;
        ImageLoader2.loadImage(activity, item.headimg, avatarImg);
        nameTv.setText(item.cadrename);
        addressTv.setText(item.regionName);
        wayTv.setText(item.getInterViewStr());
        helpDateTv.setText(item.getHelpDateStr());
        helpTargetTv.setText(item.getHelpTargetStr());
        contentTv.setText(item.content);
        ImageLoader2.loadImage(item.getSingleImage(), activity, imageView);
        locationTv.setText(item.address);
        dateTv.setText(item.getFormalTime());
        // bindPrises hides the liker line when there are no likes.
        bindPrises(item);
        // A null or empty remarkList hides the list; otherwise each bind builds a fresh
        // CommentAdapter.
        if (item.remarkList != null && !item.remarkList.isEmpty()) {
            commentListView.setVisibility(View.VISIBLE);
            bindComments(item.remarkList);
        } else {
            commentListView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one from the previous record.
        menuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

    }

    // 自己的评论可删除，他人的评论进入评论详情
    protected void showCommentMenu(final VisitRecordResultModel.CommentModel comment, final int pos){
        // The comment belongs to the current user when its userid equals the session user id.
        if (UserSession.getUserId().equals(comment.userid)){
            BottomDialog dialog = BottomDialog.newInstance("编辑", new String[]{"删除"});
            dialog.show(activity.getSupportFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int pos) {
                  // The sheet has one option, so index 0 is the delete action.
                  if (pos == 0){
                      NflibApi.removeRecord(comment.id, new NetCallback() {
                          @Override
                          public void onResponse(int errno, JSONObject data, String errmsg, int id) {
                              if (errno == 0){
                                  // Removing the object from remarkList and notifying the outer
                                  // adapter rebinds the rows. bindComments then rebuilds the list
                                  // from the shorter remarkList and hides it if it is now empty.
                                  model.remarkList.remove(comment);
                                  adapter.notifyDataSetChanged();
                              }else {
                                  ToastUtils.showToast(errmsg);
                              }
                          }
                      });
                  }
                }
            });
        }else {
            FriendListBean bean = new FriendListBean();
            bean.commentList = VisitRecordResultModel.CommentModel.conver(model.remarkList);
            bean.id = model.id;
            // Posted sticky, so the reply screen can still read the comment list after it
            // subscribes later.
            EventBusUtils.postSticky(bean);
            // pos indexes model.remarkList, the same list bindComments received. Tapping the third
            // comment passes pos 2 and the string form of remarkList.get(2).id.
            QuestionRouter.toReply(activity, position, pos, "" + model.remarkList.get(pos).id, "poverty");
        }
    }
    protected void bindComments(final List<VisitRecordResultModel.CommentModel> comments) {
        CommentAdapter commentAdapter = new CommentAdapter(activity, VisitRecordResultModel.CommentModel.conver(comments), "");
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
               // The listener is checked at tap time, so a listener set after binding still takes
               // effect.
               if (VisitRecordViewHolder.this.commentListener == null){
                   showCommentMenu(comments.get(pos), pos);
               }else {
                   // Forwards the row position stored by bind() and the index of the tapped
                   // comment.
                   VisitRecordViewHolder.this.commentListener.onCommentClick(position, pos);
               }
            }
        });
    }

    /**
     * Builds one clickable span per liker, joined by commas. Likers A, B and C give "A,B,C": three
     * spans and two commas. Any exception is printed, and the line keeps its previous text.
     */
    protected void bindPrises(VisitRecordResultModel.VisitRecordModel item) {
        try {
            // The early return hides the line but leaves its old text in place.
            if (item.priseList == null || item.priseList.isEmpty()){
                priseLayout.setVisibility(View.GONE);
                return;
            }else {
                priseLayout.setVisibility(View.VISIBLE);
            }

            TextSpanBuilder builder = new TextSpanBuilder(BaseApplication.getInstance(), likeNamesTv);
            List<VisitRecordResultModel.PriseModel> priseModels = item.priseList;
            int size = priseModels.size();
            for (int i =0 ; i < size; i++){
                final int index = i;
                // The two branches differ only in the comma added after every name except the
                // last.
                if (i == size - 1){
                    builder.append(new SpanItem(priseModels.get(i).usernick).setClickStyle(false, 0xffe6e6e6, new SpanClickListener() {
                        @Override
                        public void onSpanClick(TextView textView, String content) {
                            // The user is looked up in item.priseList when the span is clicked,
                            // using the index captured at build time.
                            AppRouter.openUserHome(item.priseList.get(index).userid);
                        }
                    }).setTextColor(0xff556b94));
                }else {
                    builder.append(new SpanItem(priseModels.get(i).usernick).setClickStyle(false, 0xffe6e6e6, new SpanClickListener() {
                        @Override
                        public void onSpanClick(TextView textView, String content) {
                            AppRouter.openUserHome(item.priseList.get(index).userid);
                        }
                    }).setTextColor(0xff556b94));
                    builder.append(",");
                }
            }
            likeNamesTv.setText(builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete the record but does not remove the row itself. On errno 0 it only
     * posts RecordDeleteEvent so listeners can refresh, and other errno values do nothing.
     */
    public void deleteRecord() {
        NflibApi.removePovertyRecord(model.id, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject data, String errmsg, int id) {
                if (errno == 0) {
                    EventBusUtils.post(new RecordDeleteEvent());
                }
            }
        });
    }


    /**
     * Linear scan that returns the first entry whose userid matches, or null if none does. The
     * unlike path uses it to find the current user's own entry.
     */
    public VisitRecordResultModel.PriseModel findPriseByUserId(String userId){
        for (VisitRecordResultModel.PriseModel prise : model.priseList){
            if (prise.userid.equals(userId)){
                return prise;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs only from onConfirm; cancelling does nothing.
        if (v.getId() == R.id.delete_tv) {
            AlertDialogHelper.confirm(v.getContext(), "确认删除？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    deleteRecord();
                }
            }).show();
        } else if (v.getId() == R.id.image) {
            // Opens the same single image that bindData loaded into this view.
            AppRouter.openImage(model.getSingleImage());
        }
    }

    public void setCommentListener(CommentClickListener listener) {
        this.commentListener = listener;
    }




    //点赞   评论
    protected void showPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setContentView(view);
        window.setBackgroundDrawable(new BitmapDrawable());
        final TextView likeView = view.findViewById(R.id.txt_village_like);
        TextView commentView = view.findViewById(R.id.clicktxt_village_comment);
        // The popup appears only after this request succeeds, so on an error nothing is shown. The
        // request also refreshes model.selfLikeId, which the like button reads.
        NflibApi.getByPath(model.id, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject data, String errmsg, int id) {
                if (errno == 0) {
                    // 0:赞  1：取消
                    if (data.getInteger("ispraise").intValue() == 1) {
                        likeView.setText("取消");
                    } else {
                        likeView.setText("点赞");
                    }
                    model.selfLikeId = data.getString("id");
                    // The view is measured with UNSPECIFIED specs before showing, so its size is
                    // known. With a 300×120 px popup the offsets are -300 and -120, placing it
                    // left of menuImg with its bottom edge level with the icon's bottom.
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // 按弹窗自身宽高向左上偏移
                    int offsetX = -view.getMeasuredWidth();
                    int offsetY = -view.getMeasuredHeight();
                    window.showAsDropDown(menuImg, offsetX, offsetY);
                }
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(model.selfLikeId)){
                    NflibApi.addRecordRemark("", "0", model.id, "", new NetCallback() {
                        @Override
                        public void onResponse(int errno, JSONObject data, String errmsg, int requestId) {
                            if (errno == 0){
                                // The server's new remark id is kept, and a local PriseModel is
                                // built from the session so the liker line updates without
                                // reloading the record.
                                model.selfLikeId = "" + data.getJSONObject("remark").get("id");
                                VisitRecordResultModel.PriseModel priseModel = new VisitRecordResultModel.PriseModel();
                                priseModel.id = model.selfLikeId;
                                priseModel.userid = UserSession.getUserId();
                                priseModel.usernick = UserSession.getNickname();
                                priseModel.useravatar = UserSession.getHeadImg();
                                priseModel.circleid = Integer.parseInt(model.id);
                                priseModel.addtime = System.currentTimeMillis();
                                model.priseList.add(priseModel);
                                bindPrises(model);
                                // The popup closes only on success; on failure it stays open and
                                // the model is unchanged.
                                window.dismiss();
                            }
                        }
                    });
                }else {
                    NflibApi.removeRecord(model.selfLikeId, new NetCallback() {
                        @Override
                        public void onResponse(int errno, JSONObject data, String errmsg, int id) {
                            if (errno == 0){
                                // Clears the own-like id and removes the current user's entry,
                                // found by user id, before the liker line is rebuilt.
                                model.selfLikeId = "";
                                VisitRecordResultModel.PriseModel priseModel = findPriseByUserId(UserSession.getUserId());
                                model.priseList.remove(priseModel);
                                bindPrises(model);
                                window.dismiss();
                            }
                        }
                    });
                }
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in go to login, and users with an empty nickname get a
                // toast. Only the remaining users reach the comment screen.
                if (!UserSession.isLoggedIn()) {
                    AppRouter.openLogin();
                } else if (UserSession.getNickname().equals("")) {
                    ToastUtils.showToast("请完善名称");
                } else {
                    QuestionRouter.toComment(activity, position, "poverty");
                    FriendListBean bean = new FriendListBean();
                    bean.commentList = VisitRecordResultModel.CommentModel.conver(model.remarkList);
                    bean.id = model.id;
                    // Posted after routing, so the comment screen relies on the sticky event to
                    // get the list; the popup then closes.
                    EventBusUtils.postSticky(bean);
                    window.dismiss();
                }
            }
        });
    }


}
