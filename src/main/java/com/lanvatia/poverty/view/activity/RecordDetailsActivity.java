/*
 * Shows one record's detail screen, with the author's avatar and name, the record text and images,
 * likes and comments, and lets the user comment, reply, delete their own comments, like, share and
 * edit. onCreate finds the views, wires the clicks, reads the "type" and "id" intent extras and
 * sets up the header. Every onResume then builds a new presenter and asks it to load the record,
 * its comments, its likes and the like state for that id. The overridden view methods render
 * whatever data they receive into the shared fields recordInfo, remarkList, praise and isPraised.
 * Comment, reply and delete results are applied to remarkList locally, and like taps are committed
 * after a two-second delay.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.adapter.HeadImageAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewAnimUtils;
import com.lanvatia.nflib.widget.ActionDialog;
import com.lanvatia.nflib.widget.CommentInputDialog;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MenuPopupWindow;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.NoScrollTextView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.RecordDetailsContract;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.poverty.presenter.PovertyPresenterImpl;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.ui.adapter.RemarkAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录详情
 */

@Route(path = "/poverty/recorddetail")
public class RecordDetailsActivity extends BaseActivity implements RecordDetailsContract.DetailView, View.OnClickListener {

    /**
     * Made visible in showRecord, together with bottomLayout and phoneIcon, once a non-null record
     * arrives.
     */
    private ScrollView scrollView;
    /**
     * Set to this in onCreate before any view is built; it is passed to dialogs, adapters, image
     * loading and navigation.
     */
    Activity context;
    private HeaderView headerView;
    private ImageView leaderPhoto;
    private TextView leaderName;
    private TextView leaderDepartment;
    private ImageView phoneIcon;
    private TextView addressText;
    private LinearLayout addressLayout;
    private TextView labelText;
    private NoScrollTextView contentText;
    private ImageView singleImage;
    private NineGridLayout nineGridLayout;
    private TextView siteText;
    private TextView timeText;
    private TextView praiseNumText;
    private RecyclerView praiseImageList;
    private LinearLayout praisePhotoLayout;
    private Button commentButton;
    private TextView commentNumberText;
    private NoScrollListView commentList;
    private LinearLayout commentLayout;
    private LinearLayout fabulousLayout;
    private LinearLayout shareLayout;
    private ImageView fabulousIcon;
    private TextView fabulousText;
    private LinearLayout bottomLayout;
    /**
     * Stays null until showRecord receives non-null data; the edit, share and menu handlers and
     * fabulousRunnable read its fields.
     */
    PovertyRecordInfo.ListBean recordInfo;
    /**
     * Holds the comments currently shown; showRemarks replaces it, and the add and delete
     * callbacks change it in place before calling showRemarks again.
     */
    RemarkListBean remarkList;
    RemarkAdapter commentAdapter;
    PovertyPresenterImpl presenter;
    /**
     * Taken from the "id" intent extra; it keys every presenter load, remark post, share link and
     * list screen opened from here.
     */
    private String itemId;
    private String itemType;
    /**
     * Latest like data; addPraise and removePraise change its count and list in place and then
     * re-render it through showPraises.
     */
    PraiseBean praise;
    /**
     * Local like state: a tap flips it at once, and setPraiseState overwrites it with whatever
     * state it is given.
     */
    boolean isPraised = false;
    // 延迟提交点赞状态
    Runnable fabulousRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads isPraised when it runs, not when it was posted, so only the state left after a
            // burst of taps is sent; for example false→true→false within two seconds sends a
            // single cancelPraise.
            if (!StringUtils.isEmpty(recordInfo.id)) {
                if (isPraised) {
                    presenter.praise(recordInfo.id);
                } else {
                    presenter.cancelPraise(recordInfo.id);
                }
            }
        }
    };

    /**
     * Created with the no-argument constructor while the activity is being constructed, so
     * postDelayed runs fabulousRunnable on that same thread.
     */
    Handler handler = new Handler();
    ConfirmDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recorde_details);
        context = this;
        // initView must run before bindClickListeners, which sets listeners on the views it looks
        // up; headerView is only assigned later, in initHeader.
        initView();
        bindClickListeners();
        initData();
        initHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so anything changed on a screen opened from here
        // (edit, remark list, praise list) is reloaded when the user comes back.
        initPresenter();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        commentLayout.setOnClickListener(this);
        praisePhotoLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        fabulousLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        // The header forwards its clicks to this activity's onClick, which handles the
        // txt_header_left (back) and txt_header_right (edit) ids.
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("详情");
        headerView.setOnHeaderClickListener(this);
    }


    /**
     * 初始化传递参数
     */
    private void initData() {
        itemType = getIntent().getStringExtra("type");
        itemId = getIntent().getStringExtra("id");
    }


    /**
     * 初始化view
     */
    private void initView() {
        leaderPhoto = findViewById(R.id.iv_leader_photo);
        scrollView = findViewById(R.id.scroll_view);
        leaderName = findViewById(R.id.tv_leader_name);
        leaderDepartment = findViewById(R.id.tv_leader_department);
        phoneIcon = findViewById(R.id.iv_phone);
        addressText = findViewById(R.id.tv_address);
        addressLayout = findViewById(R.id.ll_address);
        labelText = findViewById(R.id.tv_lable);
        contentText = findViewById(R.id.tv_content);
        singleImage = findViewById(R.id.iv_single);
        nineGridLayout = findViewById(R.id.nineGrid_layout);
        siteText = findViewById(R.id.tv_site);
        timeText = findViewById(R.id.tv_time);
        //点赞
        praiseNumText = findViewById(R.id.text_praisenum);
        praiseImageList = findViewById(R.id.rv_praise_image);
        praisePhotoLayout = findViewById(R.id.ll_praise_photo);
        //评论
        commentNumberText = findViewById(R.id.tv_comment_number);
        commentList = findViewById(R.id.list_view_comment);
        commentLayout = findViewById(R.id.ll_comment);
        //底部
        fabulousIcon = findViewById(R.id.iv_fabulous);
        fabulousText = findViewById(R.id.tv_fabulous);
        fabulousLayout = findViewById(R.id.ll_fabulous);
        shareLayout = findViewById(R.id.ll_share);
        bottomLayout = findViewById(R.id.ll_item_bottom);


        commentButton = findViewById(R.id.btn_toComment);
        // The cast below requires WrapContentLinearLayoutManager to be a LinearLayoutManager; the
        // horizontal orientation lays the liker avatars out in one row.
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        praiseImageList.setLayoutManager(layoutManager);
    }

    /**
     * 操作菜单
     */
    private void showActionMenu(String type, String userId) {
        // Item txt_menu1 opens the editor and txt_menu2 asks for confirmation and then deletes the
        // record; either way the menu is dismissed after the click.
        MenuPopupWindow actionMenu = new MenuPopupWindow(context, type, userId, R.mipmap.put_vote_icon,
                R.mipmap.vote_record_icon);
        actionMenu.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_menu1) {
                    if (!StringUtils.isEmpty(itemId)) {
                        // Records with infotype "5" open the village record editor, and all others
                        // open the general record editor with an empty third argument.
                        if ("5".equals(recordInfo.infotype)) {
                            PovertyNavigator.toEditVillageRecord(context, recordInfo.id);
                        } else {
                            PovertyNavigator.toEditRecord(context, recordInfo.id, "");
                        }
                    }
                } else if (v.getId() == R.id.txt_menu2) {
                    deleteDialog = new ConfirmDialog(context, 0);
                    deleteDialog.setMessage("确认删除？");
                    deleteDialog.show();
                    deleteDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            PovertyApi.deleteRecord(itemId, new NetCallback() {
                                @Override
                                public void onResponse(int responseCode, JSONObject resultObj, String resultDesc, int id) {
                                    if (responseCode == 0) {
                                        // On response code 0 it sets the "isPut" preference to
                                        // true and closes this screen; on any other code the
                                        // callback does nothing.
                                        PreferenceHelper.getInstance().putBoolean("isPut", true);
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                }
                actionMenu.dismiss();
            }
        });
        actionMenu.showAtLocation(headerView, Gravity.TOP, 0, 0);
    }

    /**
     * 发送评论
     */
    private void showCommentInput(String hint, String userId, String sendNick, String sendUserId) {
        // An empty userId posts a top-level comment (type "1"); a non-empty one posts a reply
        // (type "2"), and onItemClick passes the target remark's id in that position.
        CommentInputDialog commentDialog = new CommentInputDialog(context);
        commentDialog.setHint(hint);
        commentDialog.setOnSendListener(new CommentInputDialog.OnSendListener() {
            @Override
            public void send(String content) {
                // The loading dialog and the input dialog are both dismissed at the start of each
                // callback, whatever the response code.
                showLoading();
                if (StringUtils.isEmpty(userId)) {
                    //评论
                    PovertyApi.addRemark(content, "1", itemId, "", new NetCallback() {
                        @Override
                        public void onResponse(int responseCode, JSONObject resultObj, String resultDesc, int id) {
                            dismissLoadingDialog();
                            commentDialog.dismiss();
                            if (responseCode == 0) {
                                try {

                                    // This local holds the id the server gave
                                    // the new remark. A reply needs it later to target or delete
                                    // this remark.
                                    String remarkId = "" + resultObj.getJSONObject("remark").get("id");

                                    RemarkListBean.Remark remark = new RemarkListBean.Remark();
                                    // Stores the local time in whole seconds, the same unit
                                    // showRecord passes to DateUtils for addtime; for example
                                    // 12,345 ms becomes 12.
                                    remark.addtime = System.currentTimeMillis() / 1000l;
                                    remark.content = content;
                                    remark.id = remarkId;
                                    remark.usernick = UserSession.getNickname();
                                    remark.useravatar = UserSession.getHeadImg();
                                    remark.userid = UserSession.getUserId();
                                    // When nothing was shown yet, a new RemarkListBean takes the
                                    // place of the held one; the new remark goes to index 0 so it
                                    // is listed first, and total grows by one.
                                    if (commentAdapter == null || remarkList == null) {
                                        remarkList = new RemarkListBean();
                                    }
                                    remarkList.list.add(0, remark);
                                    remarkList.total += 1;
                                    // Rebuilds the adapter from the updated list, so the new
                                    // comment appears without a reload from the server.
                                    showRemarks(remarkList);
                                    hideKeyboard();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils2.showToast(resultDesc);
                            }
                        }
                    });
                } else {
                    //回复评论
                    PovertyApi.addRemark(content, "2", itemId, userId, new NetCallback() {
                        @Override
                        public void onResponse(int responseCode, JSONObject resultObj, String resultDesc, int id) {
                            dismissLoadingDialog();
                            commentDialog.dismiss();
                            if (responseCode == 0) {
                                try {
                                    String remarkId = "" + resultObj.getJSONObject("remark").get("id");
                                    RemarkListBean.Remark remark = new RemarkListBean.Remark();
                                    remark.addtime = System.currentTimeMillis() / 1000l;
                                    remark.content = content;
                                    remark.id = remarkId;
                                    remark.usernick = UserSession.getNickname();
                                    remark.useravatar = UserSession.getHeadImg();
                                    remark.userid = UserSession.getUserId();
                                    // Attaches the replied-to user's nickname and id as userB,
                                    // taken from the arguments onItemClick passed in.
                                    RemarkListBean.UserB userB = new RemarkListBean.UserB();
                                    userB.usernick = sendNick;
                                    userB.userid = sendUserId;
                                    remark.userB = userB;
                                    if (commentAdapter == null || remarkList == null) {
                                        remarkList = new RemarkListBean();
                                    }
                                    remarkList.list.add(0, remark);
                                    remarkList.total += 1;

                                    showRemarks(remarkList);
                                    hideKeyboard();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils2.showToast(resultDesc);
                            }
                        }
                    });
                }
            }
        });
        // The layout is inflated with no parent and used only as the anchor view for showing the
        // input dialog.
        View popView =
                LayoutInflater.from(context).inflate(R.layout.village_pop, null);
        commentDialog.showAtView(popView);
    }

    @Override
    public void setPraiseState(boolean isPraised, boolean animate) {
        if (animate) {
            ViewAnimUtils.pulseScale(fabulousIcon);
        }
        this.isPraised = isPraised;
        if (isPraised) {
            ImageLoader2.loadResource(R.mipmap.icon_fabulous_2, context, fabulousIcon);
            fabulousText.setTextColor(context.getResources().getColor(R.color.nf_orange));
            fabulousText.setText("已点赞");
        } else {
            ImageLoader2.loadResource(R.mipmap.icon_fabulous_1, context, fabulousIcon);
            fabulousText.setTextColor(context.getResources().getColor(R.color.resume_text9B));
            fabulousText.setText("点赞");
        }
    }

    @Override
    public void showRemarks(RemarkListBean data) {
        remarkList = data;
        if (remarkList != null && remarkList.list != null && remarkList.list.size() != 0) {
            commentList.setVisibility(View.VISIBLE);
            commentAdapter = new RemarkAdapter(context, remarkList.list);
            commentList.setAdapter(commentAdapter);
            commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (remarkList != null && remarkList.list != null) {
                        // The clicked position is used directly as an index into remarkList.list,
                        // the same list the adapter was built on.
                        RemarkListBean.Remark remark = remarkList.list.get(position);
                        // Tapping your own comment offers to delete it; tapping anyone else's
                        // opens a reply box with the hint "回复<nick>:".
                        if (UserSession.getUserId().equals(remark.userid)) {
                            ActionDialog dialog = new ActionDialog(context, true, false, true);
                            dialog.setContent(remark.content);
                            dialog.setConfirmListener(new ActionDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The delete request is sent only while a user id is present.
                                    if (!StringUtils.isEmpty(UserSession.getUserId())) {
                                        PovertyApi.deleteRemark(remark.id, new NetCallback() {
                                            @Override
                                            public void onResponse(int responseCode, JSONObject resultObj, String resultDesc, int id) {
                                                if (responseCode == 0) {
                                                    ToastUtils2.showToast("删除成功");
                                                    try {
                                                        // Removes the exact remark object that was tapped,
                                                        // lowers total by one and re-renders; the action
                                                        // dialog is dismissed whether or not the delete
                                                        // succeeded.
                                                        remarkList.list.remove(remark);
                                                        remarkList.total -= 1;
                                                        showRemarks(remarkList);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    ToastUtils2.showToast(resultDesc);
                                                }
                                                dialog.dismiss();
                                            }
                                        });

                                    }
                                }
                            });
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(true);
                        } else {
                            showCommentInput("回复" + remark.usernick + ":", remark.id, remark.usernick, remark.userid);
                        }
                    }

                }
            });
            // The count label is updated only when total is non-zero; the "more" button appears
            // once total exceeds 10, e.g. total 12 shows "查看更多(12条)评论".
            if (remarkList.total != 0) {
                commentNumberText.setText("最新评论(" + remarkList.total + ")");
                if (remarkList.total > 10) {
                    commentButton.setVisibility(View.VISIBLE);
                    commentButton.setText("查看更多(" + remarkList.total + "条)评论");
                }
            }
        } else {
            // With no comments the list is removed from the layout and the header reads zero.
            commentList.setVisibility(View.GONE);
            commentNumberText.setText("最新评论(0)");
        }
    }

    @Override
    public void showPraises(PraiseBean data) {
        praise = data;
        if (praise != null && praise.list != null && praise.list.size() != 0) {
            praiseImageList.setVisibility(View.VISIBLE);
            if (praise.total != null && praise.total >= 0) {
                praiseNumText.setText("");
            }
            List<String> strings = new ArrayList<>();
            for (PraiseBean.ListBean listBean : praise.list) {
                if (StringUtils.isEmpty(listBean.userAvatar)) {
                    strings.add("");
                } else {
                    strings.add(listBean.userAvatar);
                }
            }
            HeadImageAdapter adapter = new HeadImageAdapter(context, strings);
            praiseImageList.setAdapter(adapter);
        } else {
            praiseNumText.setText("");
            // INVISIBLE rather than GONE, so the avatar row keeps its space when there are no
            // likes.
            praiseImageList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void removePraise() {
        if (praise != null && praise.list != null && praise.list.size() != 0) {
            if (praise.total == null || praise.total == 0) {
                praise.total = 0l;
            } else {
                praise.total--;
            }
            // Walks backwards so removing an entry does not shift entries not yet checked; for [A,
            // me, me], i=2 and i=1 are removed and i=0 is kept.
            for (int i = praise.list.size() - 1; i >= 0; i--) {
                if (UserSession.getUserId().equals(praise.list.get(i).userid)) {
                    praise.list.remove(i);
                }
            }
            showPraises(praise);
        }
    }

    @Override
    public void initPresenter() {
        // The presenter is given this view, and all four loads use the itemId read in onCreate.
        presenter = new PovertyPresenterImpl(this, context);
        presenter.loadRecord(itemId);
        presenter.loadRemarks(itemId);
        presenter.loadPraises(itemId);
        presenter.loadPraiseState(itemId);
    }

    @Override
    public void addPraise(PraiseBean.ListBean data) {
        if (data == null) {
            praise = new PraiseBean();
            if (praise.list == null) {
                praise.list = new ArrayList<>();
            }
            praise.total = 1l;
        } else {
            if (praise.list == null) {
                praise.list = new ArrayList<>();
            }
            praise.list.add(data);
            if (praise.total == null || praise.total == 0) {
                praise.total = 1l;
            } else {
                praise.total++;
            }
        }
        showPraises(praise);
    }

    @Override
    public void onClick(View v) {
        // Commenting and liking both send a logged-out user to the login screen and stop there.
        if (v.getId() == R.id.ll_comment) {
            if (!UserSession.isLogin()) {
                AppRouter.toLogin();
                return;
            }
            showCommentInput("请输入评论", "", "", "");
        } else if (v.getId() == R.id.txt_header_right) {
            if (!StringUtils.isEmpty(itemId)) {
                if ("5".equals(recordInfo.infotype)) {
                    PovertyNavigator.toEditVillageRecord(context, recordInfo.id);
                } else {
                    PovertyNavigator.toEditRecord(context, recordInfo.id, "");
                }
            }
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.btn_toComment) {
            PovertyNavigator.toRemarkList(context, itemId);
        } else if (v.getId() == R.id.ll_share) {
            // The share uses the record's share URL, the first attachment as its image (or "" when
            // there is none), the title "<cadrename>的<infotypename>" and the record content as
            // text.
            String url = UrlBuilder.getRecordShareUrl(itemId);
            String image = "";
            if (recordInfo != null && recordInfo.attachid != null && recordInfo.attachid.size() > 0) {
                image = recordInfo.attachid.get(0);
            }
            new ShareDialog(context, image, url,
                    recordInfo.cadrename + "的" + recordInfo.infotypename,
                    recordInfo.content).show();
        } else if (v.getId() == R.id.ll_praise_photo) {
            PovertyNavigator.toPraiseList(context, itemId);
        } else if (v.getId() == R.id.ll_fabulous) {
            if (!UserSession.isLogin()) {
                AppRouter.toLogin();
                return;
            }
            // The assignment flips the field and passes the new value in; any pending commit is
            // then cancelled and a new one posted, so taps at 0 s and 1.5 s give one request at
            // about 3.5 s.
            setPraiseState(isPraised = !isPraised, true);
            handler.removeCallbacks(fabulousRunnable);
            handler.postDelayed(fabulousRunnable, 2000);
        }
    }

    @Override
    public void showRecord(PovertyRecordInfo.ListBean data) {
        if (data == null) {
            return;
        }
        recordInfo = data;
        // "编辑" appears only when the record's helpmobile is non-empty and equals the logged-in
        // user's mobile.
        if (!StringUtils.isEmpty(data.helpmobile) && UserSession.getMobile().equals(data.helpmobile)) {
            headerView.setRightSecondText("编辑");
        }
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        phoneIcon.setVisibility(View.VISIBLE);

        if (data.headimg != null && data.headimg.length() > 0) {
            ImageLoader2.loadImage(data.headimg, context, leaderPhoto);
        } else {
            ImageLoader2.loadResource(R.mipmap.default_face_man, context, leaderPhoto);
        }

        if (StringUtils.isEmpty(data.cadrename)) {
            leaderName.setText(getText(R.string.noganbuname));
        } else {
            leaderName.setText(data.cadrename);
        }
        if (StringUtils.isEmpty(data.orgname)) {
            leaderDepartment.setText(getText(R.string.noorgname));
        } else {
            leaderDepartment.setText(data.orgname);
        }
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial listener reads helpmobile from the record passed in on this call.
                IntentNavigator.dialPhone(context, data.helpmobile);
            }
        });
        // addtime must be a decimal string of seconds, because Long.parseLong throws on null or
        // non-numeric text.
        timeText.setText(DateUtils.formatTime(Long.parseLong(data.addtime)));
        // Location lines are shown only when address has at least two characters; a one-character
        // address such as "A" goes to the else branch, which clears both texts.
        if (data.address != null && data.address.length() >= 2) {
            // Type "5" shows the address as the stationed-village location; other types show the
            // poor household's name, plus the village on a second line when regionName is set.
            if (data.infotype.equals("5")) {
                addressText.setText("驻村地点: " + data.address);
                addressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtils.isEmpty(data.name)) {

                    addressText.setText("贫困户: " + data.name);
                    if (!StringUtils.isEmpty(data.regionName)) {
                        addressText.setText("贫困户: " + data.name + "\n所在村: " + data.regionName);
                    }
                    addressText.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                }
            }
            // Only type "4" shows the raw address in siteText; every other type hides it.
            if (data.infotype.equals("4")) {
                siteText.setVisibility(View.VISIBLE);
                siteText.setText(data.address);
            } else {
                siteText.setVisibility(View.GONE);
            }

        } else {
            siteText.setText("");
            addressText.setText("");
        }
        headerView.setTitle(data.infotypename);
        // The label is hidden when the type name is empty or the type is "5"; type "5" also shows
        // its content without the formatted type-name prefix.
        if (StringUtils.isEmpty(data.infotypename) || "5".equals(data.infotype)) {
            labelText.setVisibility(View.GONE);
            labelText.setText("");
        } else {
            labelText.setText(data.infotypename);
            labelText.setVisibility(View.VISIBLE);
        }
        if ("5".equals(data.infotype)) {
            contentText.setText(data.content);
        } else {
            String content = StringUtils.formatLabel(data.infotypename) + data.content;
            contentText.setText(content);
        }
        if (data.attachid != null && data.attachid.size() > 0) {
            // Two or more attachments go to the nine-grid, exactly one goes to the single image
            // view, and none hides both.
            if (data.attachid.size() > 1) {
                singleImage.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.VISIBLE);
                NineGridLayout.NineGridAdapter adapter = new NineGridLayout.NineGridAdapter(context, data.attachid);
                nineGridLayout.setAdapter(adapter);
                nineGridLayout.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Opens the preview at the tapped position; the cast requires attachid to
                        // be an ArrayList at run time.
                        AppRouter.toImagePreview(position, (ArrayList<String>) data.attachid);
                    }
                });
            } else {
                singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the one attachment in the single-image viewer.
                        AppRouter.toSingleImage(data.attachid.get(0));
                    }
                });
                singleImage.setVisibility(View.VISIBLE);
                nineGridLayout.setVisibility(View.GONE);
                String imageUrl = data.attachid.get(0);
                ImageLoader2.loadImage(context, imageUrl, singleImage);
            }
        } else {
            nineGridLayout.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        }
    }
}
