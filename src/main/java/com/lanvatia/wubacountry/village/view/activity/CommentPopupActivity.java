/*
 * Popup for writing a comment, or a reply to an existing comment, on a village post. The post
 * arrives as a sticky VillageInfoBean through DataCache, and the intent supplies the post's list
 * position, the theme alias, an optional mention id and the index of the comment being replied to.
 * The send control stays inert until the text is non-blank. Sending checks login and, for two
 * theme aliases, a party verification preference, then posts either a new remark or a reply. On
 * success a CommentListBean describing the new comment is posted on DataCache and the popup
 * closes.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.village.model.VillageInfoBean;
import com.lanvatia.wubacountry.yicun.model.eventbean.PartyStatusEvent;

import org.greenrobot.eventbus.Subscribe;

public class CommentPopupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Post being commented on, set by getCommentInfo; while it is null, tapping send only hides
     * the keyboard.
     */
    private VillageInfoBean villageInfo;
    private EditText commentEdit;
    private TextView sendText;
    private View background;
    /**
     * Id of the comment being replied to; null or empty means a top-level comment.
     */
    private String mentionId;
    /**
     * List position of the post, copied into dataPositon of the posted result so the receiver can
     * place the comment.
     */
    private int position;
    private String themeAlias;
    /**
     * Index into villageInfo.commentList of the comment being replied to; -1 when the extra is
     * absent.
     */
    private int commentPosition;
    private Activity currentActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Registered before villageInfo is read below, so a pending sticky VillageInfoBean can
        // reach getCommentInfo first.
        DataCache.register(this);
        setContentView(R.layout.act_comment_popup);
        initViews();
        position = getIntent().getIntExtra("position", 0);
        themeAlias = getIntent().getStringExtra("themealias");
        mentionId = getIntent().getStringExtra("mentionid");
        commentPosition = getIntent().getIntExtra("commentposition", -1);
        background.setOnClickListener(this);

        // Starts gray with no click listener; the TextWatcher attaches onClick only while the text
        // has non-whitespace content.
        sendText.setBackgroundResource(R.drawable.button_corner_whitestroke);
        sendText.setTextColor(getResources().getColor(R.color.textgray));
        sendText.setOnClickListener(null);
        // Copies username over userNick when present, so both the hint and a later reply's userB
        // show it. An out-of-range commentPosition, such as the default -1, or a missing
        // villageInfo throws here, and the catch leaves the default hint.
        try {
            if (!StringUtils.isEmpty(villageInfo.commentList.get(commentPosition).username))
                villageInfo.commentList.get(commentPosition).userNick = villageInfo.commentList.get(commentPosition).username;
            if (mentionId != null && villageInfo != null) {
                commentEdit.setHint("回复" + villageInfo.commentList.get(commentPosition).userNick + ":");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty; for example, "  " keeps send gray and
                // unclickable.
                if (s.toString().trim().equals("")) {
                    sendText.setTextColor(getResources().getColor(R.color.mygray));
                    sendText.setOnClickListener(null);
                } else {
                    sendText.setTextColor(getResources().getColor(R.color.nf_orange));
                    sendText.setOnClickListener(CommentPopupActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        commentEdit = findViewById(R.id.village_linear_edit);
        sendText = findViewById(R.id.clicktxt_village_send);
        background = findViewById(R.id.village_background);
    }

    /**
     * Takes the sticky post, or an empty VillageInfoBean when null, then removes the sticky entry
     * so later registrations do not receive it again.
     */
    @Subscribe(sticky = true)
    public void getCommentInfo(VillageInfoBean info) {
        if (info != null) {
            villageInfo = info;
        } else {
            villageInfo = new VillageInfoBean();
        }
        DataCache.removeSticky(VillageInfoBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping outside the input hides the keyboard and closes without sending.
            case R.id.village_background:
                hideKeyboard();
                finish();
                break;
            case R.id.clicktxt_village_send:
                if (!AppApplication.isLogin()) {
                    ToastUtil.toLogin(currentActivity);
                    return;
                }
                // For these two aliases, sending requires the dangyuanrenzhen preference to equal
                // 1 (default 3). Otherwise any earlier sticky PartyStatusEvent is removed, a new
                // one carrying this activity is posted, and nothing is sent.
                if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                    if (PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3) != 1) {
                        DataCache.removeSticky(PartyStatusEvent.class);
                        PartyStatusEvent partyStatusEvent = new PartyStatusEvent();
                        partyStatusEvent.activity = currentActivity;
                        DataCache.post(partyStatusEvent);
                        return;
                    }
                }
                // The text is captured once here and reused by the callback as the posted
                // comment's content.
                final String comment = commentEdit.getText().toString();
                if (villageInfo != null) {

                    // Without a mention id, a top-level remark is sent with type 1 and the theme
                    // alias; otherwise a reply to mentionId is sent.
                    if (mentionId == null || mentionId.equals("")) {
                        NflibApi.postRemarkWithType(comment,
                                AppApplication.getPreference("userid", ""), villageInfo.id, 1, themeAlias, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                                        if (code == 0) {
                                            if (jsonObject == null || jsonObject.isEmpty()) {
                                                ToastUtil.showToast(currentActivity, "发布失败");
                                            } else {
                                                // The new comment id comes from remark.id in the
                                                // response, turned into a String by concatenation.
                                                String commentId = "" + jsonObject.getJSONObject("remark").get("id");
                                                VillageInfoBean.CommentListBean communitysBeanNew = new VillageInfoBean.CommentListBean();
                                                communitysBeanNew.dataPositon = position;  //放入位置
                                                communitysBeanNew.content = comment;
                                                communitysBeanNew.userId = UserSession.getUserId();

                                                // For the two verified-member themes, the nickname
                                                // is the stored verifyname when it is non-empty,
                                                // falling back to the app nickname.
                                                if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                                    if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", "")))
                                                        communitysBeanNew.userNick = AppApplication.getUserNick();
                                                    else
                                                        communitysBeanNew.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
                                                } else {
                                                    communitysBeanNew.userNick = AppApplication.getUserNick();
                                                }

                                                communitysBeanNew.id = commentId;
                                                DataCache.post(communitysBeanNew);
                                                finish();
                                            }

                                        } else {
                                            ToastUtil.showToast(currentActivity, "发布失败");
                                        }

                                    }
                                });
                    } else {
                        NflibApi.replyCircleRemark(comment,
                                AppApplication.getPreference("userid", ""), villageInfo.id, mentionId, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                                        if (code == 0) {

                                            if (jsonObject == null || jsonObject.isEmpty()) {
                                                ToastUtil.showToast(currentActivity, "发布失败");
                                            } else {
                                                try {
                                                    String commentId = "" + jsonObject.getJSONObject("remark").get("id");
                                                    VillageInfoBean.CommentListBean communitysBeanNew = new VillageInfoBean.CommentListBean();
                                                    communitysBeanNew.dataPositon = position;  //放入位置
                                                    communitysBeanNew.content = comment;
                                                    communitysBeanNew.userId = UserSession.getUserId();
                                                    if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                                        if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", "")))
                                                            communitysBeanNew.userNick = AppApplication.getUserNick();
                                                        else
                                                            communitysBeanNew.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
                                                    } else {
                                                        communitysBeanNew.userNick = AppApplication.getUserNick();
                                                    }
                                                    communitysBeanNew.id = commentId;

                                                    // userB describes the author being replied to,
                                                    // copied from the comment at commentPosition, and
                                                    // the "" concatenation turns null fields into
                                                    // "null". If commentPosition is out of range, the
                                                    // exception is caught, nothing is posted and the
                                                    // popup stays open.
                                                    communitysBeanNew.userB = new VillageInfoBean.CommentListBean.UserBBean();
                                                    communitysBeanNew.userB.userId = villageInfo.commentList.get(commentPosition).userId + "";
                                                    communitysBeanNew.userB.userAvatar = villageInfo.commentList.get(commentPosition).userAvatar + "";
                                                    communitysBeanNew.userB.username = villageInfo.commentList.get(commentPosition).username + "";
                                                    communitysBeanNew.userB.userNick = villageInfo.commentList.get(commentPosition).userNick + "";

                                                    DataCache.post(communitysBeanNew);
                                                    finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            ToastUtil.showToast(currentActivity, "发布失败");
                                        }

                                    }
                                });
                    }

                }
                // Runs as soon as a request is issued, before any response arrives; with a null
                // villageInfo it is the only effect of tapping send.
                hideKeyboard();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that DataCache stops delivering events to the destroyed activity.
        DataCache.unregister(this);
    }

}
