/*
 * Shows one village post, fetched by the "id" intent extra, with its author, text, time, images,
 * likes and comments, and lets the user like, unlike and comment on it. onCreate runs initView
 * first, because loadDetail and initInput both use the bound view fields. The detail callback
 * parses the response into villageBean and calls showDetail. showDetail points villageInfo at that
 * same bean and praiseUsers at its praiseList, so later edits to either list show up in the
 * adapters after notifyDataSetChanged. The like popup and the send button change those lists in
 * place, and isNotAllowed gates each commenting path.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.utils.DensityUtil;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.VillageInfoBean;
import com.lanvatia.nflib.widget.comment.CommentAdapter;
import com.lanvatia.wubacountry.village.view.adapter.ImageAdapter;
import com.lanvatia.commlib.village.adapter.PraiseAdapter;
import com.lanvatia.wubacountry.widget.CommentMenuDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.wubacountry.yicun.model.eventbean.PartyStatusEvent;
import com.lanvatia.wubacountry.yicun.view.activity.ImglookActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VIllageInfoActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private ImageView photoImage;
    private TextView nameText;
    private TextView contentText;
    private TextView timeText;
    private ImageView moreButton;
    private NoScrollListView commentListView;
    private NoScrollGridView imageGrid;
    private ImageView singleImage;
    private TextView deleteText;
    private NoScrollGridView faceGrid;
    LinearLayout likeLayout;
    private LinearLayout commentLayout;
    private EditText commentEdit;
    private TextView sendView;
    private RelativeLayout touchLayout;
    private FrameLayout contentFrame;
    private View emptyLayout;
    private TextView emptyText;
    /**
     * Replaced by the parsed response in loadDetail; showDetail then makes villageInfo refer to
     * this same object, so both names see the same lists.
     */
    VillageInfoBean villageBean = new VillageInfoBean();
    Activity activity;
    public PopupWindow popupWindow;
    private CommentAdapter commentAdapter;
    /**
     * Filled once in initInput from the "userid" preference, defaulting to an empty string; the
     * like, unlike and own-comment checks compare against it.
     */
    String userId;
    private String villageId;
    String themeAlias;
    private LoadingDialog loadingDialog;
    /**
     * Set to true by the more button when the current user appears in praiseList, and reset by the
     * unlike callback; showPopup reads it to choose between like and cancel.
     */
    boolean liked = false;
    PraiseAdapter praiseAdapter;
    /**
     * Refers to the same list as villageInfo.praiseList, not a copy, so removals in showDetail and
     * changes made by the popup reach the PraiseAdapter built on it.
     */
    List<VillageInfoBean.PraiseListBean> praiseUsers;
    VillageInfoBean villageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_info);
        activity = this;
        // initView must run before the other two, since loadDetail's callback and initInput both
        // dereference the view fields it assigns.
        initView();
        loadDetail();
        initInput();
    }


    private void initInput() {
        userId = AppApplication.getPref("userid", "");


        sendView.setBackgroundResource(R.drawable.button_headview_right);
        sendView.setTextColor(getResources().getColor(R.color.textgray));
        // Send starts with no listener, so tapping it does nothing until the watcher below sees
        // non-blank text.
        sendView.setOnClickListener(null);
        commentEdit.setHint("评论");
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps whitespace-only input such as "   " counted as empty; any other
                // text attaches this activity as the listener, and its onClick routes the send
                // view's id to the comment branch.
                if (s.toString().trim().equals("")) {
                    sendView.setTextColor(getResources().getColor(R.color.mygray));
                    sendView.setOnClickListener(null);
                } else {
                    sendView.setTextColor(getResources().getColor(R.color.nf_orange));
                    sendView.setOnClickListener(VIllageInfoActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(commentEdit);
                // Returning false hides the keyboard without consuming the touch, so the views
                // under this layout still receive it.
                return false;
            }
        });
    }

    private void loadDetail() {
        // The dialog is stored in a field because the send branch of onClick later reuses it with
        // a new message.
        loadingDialog = new LoadingDialog((this));
        loadingDialog.show();
        themeAlias = getIntent().getStringExtra("themealias");
        villageId = getIntent().getStringExtra("id");

        VillageApi.getDetail(villageId, new ResultCallback() {
            @Override
            public void onResult(int i, JSONObject jsonObject, String s, int i1) {
                // dismiss comes first, so the dialog closes even if parsing or showDetail throws;
                // any exception is only printed.
                try {
                    loadingDialog.dismiss();
                    // Code 0 is treated as success: the "friend" object becomes the bean and the
                    // content frame is hidden; any other code shows the empty layout with the
                    // server's message.
                    if (i == 0) {
                        villageBean = jsonObject.getJSONObject("friend").toJavaObject(VillageInfoBean.class);
                        contentFrame.setVisibility(View.GONE);
                        showDetail();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDetail() {
        // This local copy shadows the field and is used only for the ownership check; the delete
        // dialog below passes the field instead.
        String userId = AppApplication.getPref("userid", "");

        if (villageBean != null) {
            // Missing lists become empty ones so that later size(), add() and iteration calls on
            // them need no null checks.
            if (villageBean.commentList == null) {
                villageBean.commentList = new ArrayList<VillageInfoBean.CommentListBean>();
            }
            if (villageBean.praiseList == null) {
                villageBean.praiseList = new ArrayList<VillageInfoBean.PraiseListBean>();
            }

            villageInfo = villageBean;
            if (villageInfo != null) {
                this.praiseUsers = villageInfo.praiseList;

                // The delete option shows only when the stored user id equals the post author's
                // id.
                if (userId.equals(villageBean.userId)) {
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    deleteText.setVisibility(View.GONE);
                }


                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CommentMenuDialog(activity, VIllageInfoActivity.this.userId, villageBean).show();
                    }
                });


                if (villageInfo != null && !StringUtils.isEmpty(villageInfo.userAvatar)) {
                    ImageLoader.load(villageBean.userAvatar, this, photoImage);
                    photoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = villageInfo.userId;
                            String name = StringUtils.isEmpty(villageInfo.userNick) ? "" : villageInfo.userNick;
                        }
                    });
                }

                // A non-empty username overwrites userNick, so the name shown is username first,
                // falling back to userNick.
                if (!StringUtils.isEmpty(villageInfo.username)) {
                    villageInfo.userNick = villageInfo.username;
                }
                if (!StringUtils.isEmpty(villageInfo.userNick)) {
                    nameText.setText(villageInfo.userNick);
                    nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = villageInfo.userId;
                            String s = StringUtils.isEmpty(villageInfo.userNick) ? "" : villageInfo.userNick;
                        }
                    });
                }

                if (villageInfo.textField != null && !villageInfo.textField.equals("")) {
                    contentText.setText(villageInfo.textField);
                } else {
                    contentText.setVisibility(View.GONE);
                }


                // The timestamp is a string of seconds, scaled to milliseconds for formatting; for
                // example "1500" becomes 1500000. A non-numeric value throws here, and
                // loadDetail's catch stops the rest of showDetail.
                timeText.setText(DateUtils.formatTime(Long.valueOf(villageInfo.timestamp) * 1000));

                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The praise list is rescanned on every tap, so a like added through the
                        // popup is found the next time it opens.
                        for (int i = 0; i < villageInfo.praiseList.size(); i++) {
                            if (villageInfo.praiseList.get(i).userId.equals(AppApplication.getPref("userid", ""))) {
                                liked = true;
                            }
                        }
                        showPopup(moreButton, VIllageInfoActivity.this);
                    }
                });


                // Entries missing a userId or an id are dropped. remove(i--) steps back so the
                // element shifted into slot i is checked too; for example, with [bad, bad, ok],
                // index 0 is tested twice and only ok remains.
                for (int i = 0; i < praiseUsers.size(); i++) {
                    if (praiseUsers.get(i).userId == null || praiseUsers.get(i).userId.equals("") || praiseUsers.get(i).id == null || praiseUsers.get(i).id.equals("")) {
                        praiseUsers.remove(i--);
                    }
                }
                praiseAdapter = new PraiseAdapter(this, praiseUsers, themeAlias);
                faceGrid.setAdapter(praiseAdapter);
                // The like row is hidden when no valid praise is left; the like callback makes it
                // visible again.
                if (praiseUsers.size() == 0) {
                    likeLayout.setVisibility(View.GONE);
                }
                // Two or more images use the grid with ImageAdapter, and exactly one uses the
                // single image view; in each case the other view is hidden. Both paths open the
                // viewer with the full URL list and the tapped index.
                if (villageInfo.content.imgs != null && villageInfo.content.imgs.size() != 0) {
                    if (villageBean.content.imgs.size() > 1) {
                        ImageAdapter adapter = new ImageAdapter(activity, villageBean.content);
                        imageGrid.setAdapter(adapter);
                        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                openImages(i, (ArrayList<String>) villageInfo.content.imgs);
                            }
                        });
                        singleImage.setVisibility(View.GONE);
                    } else {
                        singleImage.setVisibility(View.VISIBLE);
                        ImageLoader.load(villageInfo.content.imgs.get(0), this, singleImage);
                        singleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openImages(0, (ArrayList<String>) villageInfo.content.imgs);
                            }
                        });
                        imageGrid.setVisibility(View.GONE);
                    }
                } else {
                    singleImage.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.GONE);
                }
                // Comments are shown last, after the praise and image sections have been set up
                // from the same bean.
                showComments();
            }
        }
    }

    /**
     * Called once after the detail loads and again after each successful comment. It filters the
     * list in place, creates the adapter on first use and only refreshes it afterwards.
     */
    private void showComments() {
        if (villageInfo.commentList != null) {
            if (villageInfo.commentList.size() == 0) {
                commentListView.setVisibility(View.GONE);
            } else {
                commentListView.setVisibility(View.VISIBLE);
                // An explicit iterator is used so entries can be removed while the list is being
                // walked.
                Iterator<VillageInfoBean.CommentListBean> it = villageInfo.commentList.iterator();
                while (it.hasNext()) {
                    VillageInfoBean.CommentListBean comment = it.next();

                    // The non-short-circuit | evaluates both checks; a comment is dropped when
                    // either its nick or its user id is empty.
                    if (StringUtils.isEmpty(comment.userNick) | StringUtils.isEmpty(comment.userId)) {
                        it.remove();
                    }
                }
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                } else {
                    commentAdapter = new CommentAdapter(this, villageInfo.commentList, themeAlias);
                    commentListView.setAdapter(commentAdapter);
                }
            }

            // The click position indexes commentList directly, which lines up with the adapter
            // rows because the adapter is built on that same filtered list.
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!isNotAllowed()) {
                        // A tap on the user's own comment opens the menu dialog with the comment
                        // id, position, bean and adapter; a tap on another user's comment posts
                        // the whole post as sticky data and prepares the reply screen.
                        if (villageInfo.commentList.get(i).userId.equals(userId)) {
//删除自己发的评论
                            new CommentMenuDialog(activity, villageBean.commentList.get(i).id + "", i, villageBean, commentAdapter).show();
                        } else {
                            DataCache.postSticky(villageInfo);

                            Intent intent = new Intent(activity, CommentPopupActivity.class);
                            intent.putExtra("mentionid", villageInfo.commentList.get(i).id + "");
                            intent.putExtra("finali", i);
                            intent.putExtra("themealias", themeAlias);
                            // The reply screen is started only for these two theme aliases, with
                            // request code 0; for other themes the intent is built but never sent.
                            if (themeAlias.equals("jianyanxiance") || themeAlias.equals("xianfengluntan")) {
                                activity.startActivityForResult(intent, 0);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Hands the viewer the full URL list and the index of the tapped image, so it can open at that
     * image.
     */
    protected void openImages(int position, ArrayList<String> imageurl) {
        Intent intent = new Intent(activity, ImglookActivity.class);
        intent.putExtra("url", imageurl);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * A new popup is built on each call. The activity parameter shadows the field of the same
     * name, so code inside that refers to the field uses VIllageInfoActivity.this.activity.
     */
    private void showPopup(View v, final VIllageInfoActivity activity) {

        View view = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        // Measuring with zero specs sizes the content view before the window is created with
        // wrap-content bounds.
        view.measure(0, 0);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView like = (TextView) view.findViewById(R.id.txt_village_like);
        // The label reflects the liked flag as the more button left it when the popup opened.
        if (liked) {
            like.setText("取消");
        } else {
            like.setText("赞");
        }


/** 评论 */
        TextView comment = (TextView) view.findViewById(R.id.clicktxt_village_comment);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (!AppApplication.isLogin()) {
                    ToastUtil.requireLogin(VIllageInfoActivity.this.activity);
                    return;
                }
                if (liked) {
                    // Finds the index of the user's own praise; if none matches, it stays 0.
                    // praiseUsers and praiseList are the same list, so the index is valid for
                    // both.
                    int praiseid = 0;
                    for (int i = 0; i < villageInfo.praiseList.size(); i++) {
                        if (villageInfo.praiseList.get(i).userId.equals(userId)) {
                            praiseid = i;
                        }
                    }
                    VillageApi.cancelPraise(userId, praiseUsers.get(praiseid).id, new ResultCallback() {
                        @Override
                        public void onResult(int i, JSONObject jsonObject, String s, int i1) {
                            // Whatever the result, the popup closes, liked becomes false and the
                            // adapter refreshes; only a successful call removes the user's entries
                            // from the list.
                            popupWindow.dismiss();
                            if (i == 0) {
                                for (int j = 0; j < villageInfo.praiseList.size(); j++) {
                                    if (villageInfo.praiseList.get(j).userId.equals(userId)) {
                                        String id = villageInfo.praiseList.get(j).id;
                                        villageInfo.praiseList.remove(j);
                                    }
                                }
                            } else {
                                ToastUtil.show(activity, "取消点赞失败");
                            }
                            liked = false;
                            praiseAdapter.notifyDataSetChanged();
                            if (villageInfo.praiseList.size() == 0) {
                                likeLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // The same remark call serves both actions: a like sends empty text with 0
                    // here, and a comment from the send button sends the typed text with 1.
                    VillageApi.publishRemark("", userId, villageBean.id, 0, themeAlias, new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject jsonObject, String s, int i1) {
                            popupWindow.dismiss();
                            if (code == 0) {
                                try {
                                    VillageInfoBean.PraiseListBean praiseListBean = new VillageInfoBean.PraiseListBean();
                                    praiseListBean.userId = userId;
                                    praiseListBean.userAvatar = AppApplication.getPref("userface", "");
                                    // The server-assigned remark id is turned into a string with +
                                    // "", so a missing id becomes the text "null". The copy posted
                                    // to DataCache also carries the user's nick, which the entry
                                    // added to the list does not.
                                    String praiseId = praiseListBean.id = jsonObject.getJSONObject("remark").get("id") + "";
                                    villageInfo.praiseList.add(praiseListBean);

                                    VillageInfoBean.PraiseListBean praiseListBean1 = new VillageInfoBean.PraiseListBean();
                                    praiseListBean1.userId = userId;
                                    praiseListBean1.userAvatar = AppApplication.getPref("userface", "");
                                    praiseListBean1.id = praiseId;
                                    praiseListBean1.userNick = AppApplication.getUserNick();
                                    DataCache.post(praiseListBean1);
                                } catch (Exception ignored) {
                                }
                            }
                            // These lines run after any response, not just code 0, so the like row
                            // shows and liked becomes true even when the request fails.
                            likeLayout.setVisibility(View.VISIBLE);
                            praiseAdapter.notifyDataSetChanged();
                            liked = true;
                        }
                    });
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The keyboard opens only if commenting is allowed: the edit text is made
                // focusable, given focus, and the soft input toggled.
                if (!isNotAllowed()) {
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) VIllageInfoActivity.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        // 只有这两个主题可以评论，其余主题只显示点赞，弹窗偏移更小
        if (themeAlias.equals("jianyanxiance") || themeAlias.equals("xianfengluntan")) {
            // The popup shifts left by a larger amount when the comment option is shown and by a
            // smaller one when only like is shown; the negative anchor height lifts it to the
            // button's own row.
            popupWindow.showAsDropDown(v, -DensityUtil.dip2px(activity, 170.0F), -v.getHeight());
            comment.setVisibility(View.VISIBLE);
        } else {
            popupWindow.showAsDropDown(v, -DensityUtil.dip2px(activity, 85.0F), -v.getHeight());
            comment.setVisibility(View.GONE);
        }

    }

    private void initView() {
        header = (HeaderView) findViewById(R.id.head_uservillageinfo);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("详情");
        // The header's click listener is this activity; onClick finishes the screen when the left
        // header button is pressed.
        header.setClickListener(this);

        photoImage = (ImageView) findViewById(R.id.img_village_photo);
        nameText = (TextView) findViewById(R.id.txt_village_name);
        contentText = (TextView) findViewById(R.id.txt_village_content);
        timeText = (TextView) findViewById(R.id.txt_village_time);
        moreButton = (ImageView) findViewById(R.id.img_village_more);
        commentListView = (NoScrollListView) findViewById(R.id.village_list);
        imageGrid = (NoScrollGridView) findViewById(R.id.village_grid);
        singleImage = (ImageView) findViewById(R.id.img_village_image);
        deleteText = (TextView) findViewById(R.id.txt_village_delet);
        faceGrid = (NoScrollGridView) findViewById(R.id.grid_face);
        likeLayout = (LinearLayout) findViewById(R.id.linear_like);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentEdit = (EditText) findViewById(R.id.village_linear_edit);
        sendView = (TextView) findViewById(R.id.clicktxt_village_send);
        touchLayout = (RelativeLayout) findViewById(R.id.touch);
        contentFrame = (FrameLayout) findViewById(R.id.ff_content);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clicktxt_village_send:
                // The permission check is repeated at send time, so the rule still holds however
                // the keyboard was opened.
                if (!isNotAllowed()) {
                    loadingDialog.setMessage("正在评论");
                    loadingDialog.show();
                    VillageApi.publishRemark(commentEdit.getText().toString(), AppApplication.getPref("userid", ""), villageBean.id, 1, themeAlias, new ResultCallback() {
                        @Override
                        public void onResult(int i, JSONObject jsonObject, String s, int i1) {
                            if (i == 0) {
                                // Builds the new comment locally from stored preferences and the
                                // server-assigned id, with a timestamp in seconds to match the
                                // format showDetail scales by 1000, then appends it so
                                // showComments can refresh the list.
                                VillageInfoBean.CommentListBean commentListBean = new VillageInfoBean.CommentListBean();
                                commentListBean.userNick = AppApplication.getPref("realname", "");
                                commentListBean.userId = AppApplication.getPref("userid", "");
                                commentListBean.userAvatar = AppApplication.getPref("userface", "");
                                commentListBean.content = commentEdit.getText().toString();
                                String commentId = commentListBean.id = jsonObject.getJSONObject("remark").get("id") + "";
                                commentListBean.timestamp = System.currentTimeMillis() / 1000 + "";
                                villageInfo.commentList.add(commentListBean);


                                VillageInfoBean.CommentListBean commentListBean1 = new VillageInfoBean.CommentListBean();
                                commentListBean1.userNick = AppApplication.getPref("realname", "");
                                commentListBean1.userId = AppApplication.getPref("userid", "");
                                commentListBean1.userAvatar = AppApplication.getPref("userface", "");
                                commentListBean1.content = commentEdit.getText().toString();
                                commentListBean1.id = commentId;
                                commentListBean1.timestamp = System.currentTimeMillis() / 1000 + "";
                                showComments();
                                loadingDialog.dismiss();
                                // Clearing the text triggers the watcher with empty input, which
                                // greys the send view and removes its listener again.
                                commentEdit.setText("");
                                hideKeyboard(commentEdit);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.show(activity, "发布失败");
                            }
                        }
                    });
                }
                break;
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    /**
     * Returns true when the action must be blocked. A user who is not logged in gets a login
     * prompt. For the two comment-enabled themes, only a stored value of exactly 1 allows the
     * action; the default of 3 blocks it, and the blocked case posts a PartyStatusEvent carrying
     * this activity. Logged-in users on every other theme are allowed.
     */
    private boolean isNotAllowed() {
        boolean not;
        if (!AppApplication.isLogin()) {
            not = true;
            ToastUtil.requireLogin(activity);
        } else if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
            int dangyuanrenzheng = SharedPrefs.getInstance().getInt("dangyuanrenzhen", 3);
            if (dangyuanrenzheng == 1) {
                not = false;
            } else {
                not = true;
                PartyStatusEvent partyStatusEvent = new PartyStatusEvent();
                partyStatusEvent.activity = activity;
                DataCache.post(partyStatusEvent);
            }
        } else {
            not = false;
        }
        return not;
    }
}
