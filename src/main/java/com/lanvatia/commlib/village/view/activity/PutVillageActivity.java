/*
 * Android screen for composing a post (text, plus images or a video, or a single link) and
 * publishing it through MenuApi.publishPost. onCreate wires the views, reads the theme alias and
 * topic extras, then sets up the upload grid, whose picture limit depends on the alias. The shared
 * themeAlias field can be rewritten by the "minqing" start case and by the three tab clicks, and
 * it decides the hints, where the area code comes from, the topic prefix and what happens after a
 * successful post. Picked media (requests 101 and 104) and the typed URL (request 1002) come back
 * through onActivityResult.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/putvillage")
public class PutVillageActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private UploadImageGridView imageGridView;//添加图片
    private TipsEditText contentEditText;//编辑
    private Button saveButton;//发送
    private String themeAlias;
    /**
     * Default limit of 4; readIntentExtras raises it to 9 for xianfengluntan before initUploadView
     * passes it to the grid.
     */
    private int maxSelectCount = 4;//最大照片数
    /**
     * Assigned in onCreate and used by selectTab as the context for resolving tab colors.
     */
    private Activity activity;
    private LinearLayout minqingLayout;//民情
    private TextView partyTab;//党代表亮民情
    private TextView rendaTab;//人大
    private TextView zhengxieTab;//政协
    /**
     * Filled in init and walked by selectTab to highlight one tab and reset the others.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private TextView hintText;
    private String activityId = "";// 活动id
    private String activityName = "";// 活动名字
    private URLContainerView urlContainerView;//发布连接
    private CheckBox circleCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village);
        // Order matters: init must find contentEditText before readIntentExtras sets its topic,
        // and readIntentExtras must set themeAlias and maxSelectCount before initUploadView hands
        // them to the grid.
        init();
        readIntentExtras();
        initUploadView();
        this.activity = this;
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setOnHeaderClickListener(this);
        // The themealias extra must be present, since equals is called on it directly. "minqing"
        // shows the tab row and is then replaced by the party-representative alias, so an
        // untouched tab row still posts under that alias.
        if (themeAlias.equals("minqing")) {
            minqingLayout.setVisibility(View.VISIBLE);
            hintText.setText(getResources().getString(R.string.putInfo_minqin));
            themeAlias = "dangdaibiaominqing";
        }
        // jianyanxiance shares the minqing hint text.
        if (themeAlias.equals("jianyanxiance") || themeAlias.equals("minqing"))//显示民情的提示
            hintText.setText(getResources().getString(R.string.putInfo_minqin));
        if (themeAlias.equals("xianfengluntan"))
            hintText.setText(getResources().getString(R.string.putInfo_xianfengluntan));
    }

    private void init() {
        circleCheckBox = findViewById(R.id.cb_circle);
        headerView = findViewById(R.id.put_village_headview);
        imageGridView = findViewById(R.id.put_village_noscrollgridview);
        contentEditText = findViewById(R.id.put_village_content);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        minqingLayout = findViewById(R.id.ll_mqzgs);
        partyTab = findViewById(R.id.tv_dang);
        hintText = findViewById(R.id.tv_HintText);
        partyTab.setOnClickListener(this);
        rendaTab = findViewById(R.id.tv_renda);
        rendaTab.setOnClickListener(this);
        zhengxieTab = findViewById(R.id.tv_zhengxie);
        urlContainerView = findViewById(R.id.url_container_view);
        zhengxieTab.setOnClickListener(this);

        tabViews.add(partyTab);
        tabViews.add(rendaTab);
        tabViews.add(zhengxieTab);
    }

    /**
     * 初始化上传控件
     */
    private void initUploadView() {
        // 初始化 上传view
        imageGridView.setup(maxSelectCount, themeAlias + "发布", false);
        imageGridView.setCanSelectVedio(true);
        // Closes the "正在上传图片" loading dialog that onActivityResult opens for request 101.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                PutVillageActivity.this.dismissLoadingDialog();
            }
        });
        imageGridView.initGrid();

        imageGridView.setOnInputURLListener(new UploadImageGridView.OnInputURLListener() {
            @Override
            public void onInputURL() {
                // Starts the URL input screen with request code 1002, which onActivityResult
                // handles.
                QuestionRouter.startInputActivity(PutVillageActivity.this.mContext, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });
    }

    private void readIntentExtras() {
        themeAlias = getIntent().getStringExtra("themealias");
        activityId = getIntent().getStringExtra("huoDongId");
        activityName = getIntent().getStringExtra("huoDongName");
        // Only the forum alias gets the larger picture limit of 9.
        if (themeAlias.equals("xianfengluntan")) {
            maxSelectCount = 9;
        }
        // For the three topic-capable aliases with a non-empty activity name, the editor is
        // pre-filled with that topic, which later affects the length check in submitPost.
        if (hasActivityName()) {
            contentEditText.setTopicFromParams(activityName, activityId);
        }
    }

    private void selectTab(TextView textView) {
        for (TextView item : tabViews) {
            // Tabs are matched by their view tags rather than by identity, so each tab needs a
            // distinct tag set in the layout.
            if (item.getTag().equals(textView.getTag())) {
                item.setBackgroundResource(R.drawable.light_select_bg);
                item.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                item.setBackgroundResource(R.drawable.light_item_bg);
                item.setTextColor(ContextCompat.getColor(activity, R.color.black59));
            }
        }
    }

    /**
     * Returns "2" for video, "3" for link-only, otherwise "1". Video means a video attach id
     * exists and the first grid item's path ends in .mp4; link-only means the grid is empty and
     * the URL view holds a URL. Example: no media and no URL gives "1", not "3".
     */
    public String getMediaType() {
        List<UploadImage> images = imageGridView.adapter.getImages();
        if (!StringUtils.isEmpty(imageGridView.getVedioAttachid()) && images.size() > 0 && images.get(0).getPath().endsWith(".mp4"))
            return "2";
        else if (imageGridView.adapter.isEmpty() && !urlContainerView.isUrlEmpty())
            return "3";
        else
            return "1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent are ignored entirely, including for the URL request.
        if (data == null) return;
        switch (requestCode) {
            case 101: {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    // The loading dialog stays up until the grid's upload-finish listener
                    // dismisses it.
                    imageGridView.uploadImages(selectList);
                }
            }
            break;
            case 104:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Unlike images, a video upload shows no loading dialog here, and an empty
                // selection is passed on as is.
                imageGridView.uploadVideos(selectList);
                break;
            case 1002://输入url回调
                String str = data.getStringExtra("content");
                // -1 is Activity.RESULT_OK. The check is a substring test, so any text containing
                // "http" anywhere is accepted.
                if (resultCode == -1 && !TextUtils.isEmpty(str)) {
                    if (str.contains("http")) {//包含http
                        // An accepted URL replaces the media; a rejected one leaves them.
                        if (imageGridView.adapter != null) {
                            imageGridView.adapter.clear();
                        }
                        // Once a URL is accepted the media grid is hidden and the link view takes
                        // its place, so the post becomes link-only for getMediaType.
                        imageGridView.setVisibility(View.GONE);
                        urlContainerView.setVisibility(View.VISIBLE);
                        urlContainerView.setURLReload(data.getStringExtra("content"));
                    } else
                        ToastUtils.show(" 请输入以http开头正确的URL地址");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Only grid attachments count as unsaved work; typed text or an added link alone still
        // exits without asking.
        List<UploadImage> list = imageGridView.adapter.getImages();
        if (list == null || list.size() == 0) {
            finish();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
        dialog.setTitleText("提示");
        dialog.setMessageText("退出本次编辑?");
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                PutVillageActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header back button repeats the onBackPressed confirmation flow.
        if (id == R.id.txt_header_left) {
            List<UploadImage> list = imageGridView.adapter.getImages();
            if (list == null || list.size() == 0) {
                finish();
                return;
            }
            ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
            dialog.setTitleText("提示");
            dialog.setMessageText("退出本次编辑?");
            dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PutVillageActivity.this.finish();
                }
            });
            dialog.show();
        } else if (id == R.id.tv_dang) {
            // Each tab sets the alias that submitPost sends, overriding whatever the intent gave.
            themeAlias = "dangdaibiaominqing";
            selectTab(partyTab);
        } else if (id == R.id.tv_renda) {
            themeAlias = "rendadaibiaominqing";
            selectTab(rendaTab);
        } else if (id == R.id.tv_zhengxie) {
            themeAlias = "zhexieweiyuanminqing";
            selectTab(zhengxieTab);
        } else if (id == R.id.btn_save) {
            // Ignores rapid repeat taps so one press sends one publish request.
            if (ClickUtils.isFastClick()) return;
            submitPost();
        }
    }

    public void submitPost() {

        // Area code priority: the areaCode extra if non-empty, otherwise chosen by alias (party
        // area for the forum, area id for volunteers, home town for the rest).
        String areaCode = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
            areaCode = getIntent().getStringExtra("areaCode");
        } else {
            if (themeAlias.equals("xianfengluntan")) {
                areaCode = PreferenceHelper.getPartyAreaCode();
                if (StringUtils.isEmpty(areaCode)) {
                    // Without a party area code the forum post is refused before any network call.
                    ToastUtils.show("您还不是党员，暂时不能发布");
                    return;
                }
            } else if (themeAlias.equals("zhiyuanzhe")) {
                areaCode = UserSession.getAreaId();
            } else {
                areaCode = UserSession.getHomeTownCode();
            }
        }
        List<String> attachArray = imageGridView.adapter.getCaptions();

        final String content = contentEditText.getContent();

        // 话题前缀占用的长度
        int topicLength = 0;
        if (hasActivityName()) {
            // The topic prefix takes the activity name's length plus two characters. Example: a
            // 4-character name gives 6, so content of 11 characters leaves 5 and is rejected,
            // while 12 characters passes.
            topicLength = activityName.length() + 2;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        // The empty check runs first, so blank content shows the not-input message rather than the
        // too-short one.
        if ((content.length() - topicLength) < 6) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }

        //发送视频的时候
        List<String> vediolist = null;
        List<UploadImage> images = imageGridView.adapter.getImages();
        // Same video test as getMediaType's "2" case; the video is sent as a single-element list
        // of its attach id, otherwise null.
        if (!StringUtils.isEmpty(imageGridView.getVedioAttachid()) && images.size() > 0 && images.get(0).getPath().endsWith(".mp4")) {
            vediolist = new ArrayList<>();
            vediolist.add(imageGridView.getVedioAttachid());
        }

        // Dismissed in the callback on every response code.
        showLoading(R.string.text_putting);
        MenuApi.publishPost(contentEditText.getTopicId(), "", areaCode, content, UserSession.getUserId(), attachArray, themeAlias, vediolist, getMediaType(), urlContainerView.getTitle(), urlContainerView.getUrl(), urlContainerView.getImgUrl(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String errMsg, int id) {
                PutVillageActivity.this.dismissLoadingDialog();
                if (code == 0) {
                    EventBusUtils.post(new RefreshEvent());
                    StringBuilder builder = new StringBuilder("发布成功");
                    // The optional remark.recommondStatistics bonus is appended only when
                    // non-zero. Example: 5 yields "发布成功，恭喜获得活跃值+5".
                    if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int addt = response.getJSONObject("remark").getIntValue("recommondStatistics");
                        if (addt != 0) {
                            builder.append("，恭喜获得活跃值+" + addt);
                        }
                    }
                    ToastUtils.show(builder.toString());
                    // Resets the stored "isput" flag to 0 after any successful post.
                    PreferenceHelper.getInstance().putIntPref("isput", 0);
                    // With an activity id, the committee alias opens that activity's detail page
                    // with showBtn=true, while room themes post a second RefreshEvent.
                    if (!StringUtils.isEmpty(activityId) && "zhexieweiyuanminqing".equals(themeAlias)) {
                        AppRouter.openYicunUrl(UrlBuilder.buildDetailUrl("zhengxieyun", activityId, UserSession.getUserId()) + "&showBtn=true", "值班详情");
                    } else if (!StringUtils.isEmpty(activityId) && isRoomTheme(themeAlias)) {
                        EventBusUtils.post(new RefreshEvent());
                    }
                    // Sharing uses the first grid tag as the image url (empty when there is none)
                    // and the new post's id from response.content (empty when content is absent).
                    if (circleCheckBox.isChecked()) {
                        String url = "";
                        if (imageGridView.adapter.getTags().size() > 0) {
                            url = imageGridView.adapter.getTags().get(0);
                        }
                        String cid = "";
                        if (response.getJSONObject("content") != null) {
                            cid = response.getJSONObject("content").getString("id");
                        }
                        DensityUtils2.shareToCircle(PutVillageActivity.this,
                                2,
                                url,
                                cid, content);
                    }
                    // The screen closes only on success; on failure the error message is shown and
                    // the draft stays.
                    PutVillageActivity.this.finish();
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    /**
     * True for the volunteer alias and the seven room_ aliases; any other alias gives false.
     */
    private boolean isRoomTheme(String alias) {
        switch (alias) {
            case "zhiyuanzhe":
            case "room_bianmin_fuwu":
            case "room_cunmin_huodong":
            case "room_cunwu_yishi":
            case "room_danyuan_huodong":
            case "room_mingqing_gongzuo":
            case "room_wenhua_huodong":
            case "room_zhonghe_xinxi":
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the volunteer, forum and committee aliases carry a topic, and only when an activity
     * name was passed; this gates both the editor pre-fill and the topic length allowance.
     */
    private boolean hasActivityName() {
        return ("zhiyuanzhe".equals(themeAlias)
                || "xianfengluntan".equals(themeAlias)
                || "zhexieweiyuanminqing".equals(themeAlias))
                && !StringUtils.isEmpty(activityName);
    }
}
