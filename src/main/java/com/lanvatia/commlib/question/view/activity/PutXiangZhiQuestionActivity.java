/*
 * Publishes a new question, or edits an existing one, made of a title, optional extra text, either
 * uploaded images or video or a single linked URL, a category tag, an optional reward in activity
 * points and an optional location. onCreate reads the category code and an optional edit bundle
 * from the intent, then calls initView, initHeader, initClassifyGrid and loadClassify in that
 * order: initHeader uses views bound by initView, and loadClassify appends to the list that
 * initClassifyGrid creates. Submitting checks the input and sends it through
 * DarenApi.publishQuestion. On success it updates the cached activity value, posts refresh events,
 * may share, and creates a forum topic whose callback closes the screen.
 */
package com.lanvatia.commlib.question.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.QuestionModifyBean;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.QuestionModifyEvent;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.nflib.api.ForumApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/question/put")
public class PutXiangZhiQuestionActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private TextView scoreText;
    private NoScrollGridView lightGrid;
    private TipsEditText titleEdit;
    private TipsEditText contentEdit;
    private UploadImageGridView imageGrid;
    private Activity activity;
    /**
     * Category entries shown in lightGrid; each entry's isSelect flag drives its highlight, and
     * loadClassify appends the fetched entries here.
     */
    List<ResultBean> classifyList;
    LightLabelAdapter classifyAdapter;
    /**
     * Code of the chosen category; it comes from the intent, falls back to "baodating" in
     * onCreate, and submitQuestion refuses to publish while it is empty.
     */
    private String classifyCode;
    /**
     * String form of the chosen entry's id; it stays null until a list entry matches classifyCode
     * or is tapped.
     */
    private String classifyId;
    private TextView categoryTitle;

    private ViewGroup rewardLayout;
    private TextView zeroText;
    private TextView twentyText;
    private TextView fiftyText;
    private TextView hundredText;
    private EditText resetEdit;
    private CheckBox circleCheck;

    /**
     * When true, the category title, category grid and reward section are all hidden.
     */
    private boolean hideCategory;

    /**
     * This is the upload limit passed to imageGrid.setupGrid.
     */
    private static int maxImageCount = 9;
    /**
     * Reward amount sent with the question; "" means no reward and is treated as 0 when the cached
     * activity value is reduced after success.
     */
    private String deductValue = "";
    /**
     * Non-null only in edit mode; it pre-fills the form and supplies the id sent with the publish
     * call.
     */
    private QuestionModifyBean modifyBean;
    private RelativeLayout urlContainerLayout;
    private URLContainerView urlContainerView;
    /**
     * Coordinates kept as strings from the location event; they stay null, and are sent as null,
     * if no location was picked.
     */
    private String longitude;
    private String latitude;
    private TextView addressText;

    /**
     * An empty id marks a new question for both the publish call and getSuccessTip.
     */
    private String getQuestionId() {
        if (modifyBean == null) {
            return "";
        }
        return modifyBean.getId();
    }

    /**
     * Fetches the category dictionary and fills the grid. On a failed response or null data an
     * empty list is appended, so the grid only refreshes. When classifyCode is set, every entry is
     * deselected and the one whose code matches is selected and its id recorded; for example, code
     * "baodating" selects that entry if the server returns it.
     */
    private void loadClassify() {
        NflibApi.getAssistantInfo("interlocution_classify", new NetTypedCallback<ZiDian>(true, 24 * 60 * 60) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int requestId) {
                List<ResultBean> partList = new ArrayList<>();
                if (code == 0 && data != null && data.result != null) {
                    partList = data.result;
                }
                classifyList.addAll(partList);
                if (!StringUtils.isEmpty(classifyCode)) {
                    for (ResultBean resultBean : classifyList) {
                        resultBean.isSelect = false;
                        if (resultBean.code.equals(classifyCode)) {
                            resultBean.isSelect = true;
                            classifyId = String.valueOf(resultBean.id);
                        }
                    }
                }
                classifyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the "published" text for a new question and the "modified" text when editing.
     */
    private String getSuccessTip() {
        if (TextUtils.isEmpty(getQuestionId())) {
            return "发布成功";
        } else {
            return "修改成功";
        }
    }

    /**
     * Resetting the view as well as hiding it makes getUrl and isUrlEmpty report no link, which
     * getPublishType and the publish call rely on.
     */
    private void hideUrlContainer() {
        urlContainerLayout.setVisibility(View.GONE);
        urlContainerView.reset();
    }

    /**
     * Sets the header from the "title" extra, defaulting to "发布". In edit mode the title and right
     * button switch to "修改", and the title, content and existing images are filled in. The images
     * are marked as 100% progress so the grid treats them as already uploaded. If the question has
     * a URL, the images are cleared and the link preview is shown instead, because a post carries
     * either images or a link.
     */
    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle(title);
        }
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
        if (modifyBean != null) {
            headerView.setTitle("修改");
            headerView.setRightSecondText("修改");

            titleEdit.setText(modifyBean.getTitle());
            contentEdit.setText(modifyBean.getContent());

            List<String> urls = modifyBean.getImages();
            List<UploadImage> images = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                UploadImage image = new UploadImage(urls.get(i));
                image.setProgress(100);
                images.add(image);
            }
            imageGrid.setImages(images, modifyBean.getImagekeys());

            if(!TextUtils.isEmpty(modifyBean.getUrl())){
                if(imageGrid.adapter!=null){
                    imageGrid.adapter.clear();
                }
                imageGrid.setVisibility(View.GONE);
                urlContainerLayout.setVisibility(View.VISIBLE);
                urlContainerView.setURLReload(modifyBean.getUrl());
            } else {
                hideUrlContainer();
            }
        }
    }

    /**
     * Must run before loadClassify, which adds to classifyList and notifies classifyAdapter.
     */
    private void initClassifyGrid() {
        classifyList = new ArrayList<>();
        classifyAdapter = new LightLabelAdapter(activity, classifyList);
        lightGrid.setAdapter(classifyAdapter);
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a tag also restores the content hint if the content is still blank.
                restoreContentHint();
                selectClassify(position);
            }
        });
    }

    /**
     * Binds the views and wires the reward, URL-input and upload listeners; it reads classifyCode
     * and hideCategory, so onCreate sets both first.
     */
    private void initView() {
        circleCheck = findViewById(R.id.cb_circle);
        headerView = findViewById(R.id.head_view);
        scoreText = findViewById(R.id.tv_score);
        String value = PreferenceHelper.getInstance().getStringPref("activevalue", "0");
        scoreText.setText("你可用的活跃值为: " + value + "。提高悬赏，更容易吸引高手为你解答。");

        lightGrid = findViewById(R.id.grid_light);
        titleEdit = findViewById(R.id.edit_title);
        contentEdit = findViewById(R.id.edit_content);
        // The content hint starts empty; restoreContentHint fills it in after the title loses
        // focus, a tag is tapped or an upload finishes.
        contentEdit.getEditText().setHint("");
        titleEdit.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    restoreContentHint();
                }
            }
        });
        categoryTitle = findViewById(R.id.categoty_title_tv);

        imageGrid = findViewById(R.id.grid_put_image);
        imageGrid.initGrid();
        imageGrid.initGrid();
        imageGrid.setOnInputURLListener(new UploadImageGridView.OnInputURLListener() {
            @Override
            public void onInputURL() {
                // Request code 1002 routes the entered text to the URL branch of onActivityResult.
                QuestionRouter.openUrlInput(PutXiangZhiQuestionActivity.this,1002,"请输入URL","请输入URL","完成",true,"http");
            }
        });
        imageGrid.setCanSelectVedio(true);
        imageGrid.setupGrid(maxImageCount, "发布问题", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                restoreContentHint();
                // Closes the dialog that onActivityResult opened for code 101 once the grid
                // reports that its uploads have finished.
                dismissLoadingDialog();
            }
        });

        zeroText = findViewById(R.id.tv_0);
        zeroText.setOnClickListener(this);
        twentyText = findViewById(R.id.tv_20);
        twentyText.setOnClickListener(this);
        fiftyText = findViewById(R.id.tv_50);
        fiftyText.setOnClickListener(this);
        hundredText = findViewById(R.id.tv_100);
        hundredText.setOnClickListener(this);
        resetEdit = findViewById(R.id.edit_reset);
        resetEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the custom amount clears the highlight from all four preset rewards, so
                // only the typed value appears chosen.
                if (hasFocus) {
                    resetEdit.setCursorVisible(true);
                    setOptionNormal(zeroText);
                    setOptionNormal(twentyText);
                    setOptionNormal(fiftyText);
                    setOptionNormal(hundredText);
                } else {
                    contentEdit.setFocusable(true);
                }
            }
        });
        resetEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed text becomes deductValue as is, so a custom amount replaces a preset;
                // clearing the field gives "".
                deductValue = s.toString();
            }
        });
        rewardLayout = findViewById(R.id.reward_layout);
        if (hideCategory) {
            categoryTitle.setVisibility(View.GONE);
            lightGrid.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.GONE);
        } else {
            categoryTitle.setVisibility(View.VISIBLE);
            lightGrid.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
        }
        scoreText.setVisibility(View.GONE);

        LinearLayout mayorLayout = findViewById(R.id.mayor_ll);
        mayorLayout.setOnClickListener(this);
        addressText = findViewById(R.id.address_tv);
        // The location row appears only for the "shizhangrexian" category, and there the
        // circle-share box starts unchecked.
        if ("shizhangrexian".equals(classifyCode)) {
            mayorLayout.setVisibility(View.VISIBLE);
            circleCheck.setChecked(false);
        } else {
            mayorLayout.setVisibility(View.GONE);
        }
        urlContainerLayout = findViewById(R.id.url_container_rl);
        urlContainerView = findViewById(R.id.url_container_view);
        urlContainerLayout.setOnClickListener(this);
    }

    /**
     * Called after a preset reward is chosen. Clearing resetEdit fires its TextWatcher, which sets
     * deductValue to "", so callers must assign deductValue after this call. It then moves focus
     * to the content field.
     */
    private void resetRewardInput() {
        resetEdit.setText("");
        resetEdit.setCursorVisible(false);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
    }

    /**
     * Whitespace-only content counts as blank, so the hint reappears for "   " as well.
     */
    private void restoreContentHint() {
        if (contentEdit.getContent().trim().length() == 0) {
            contentEdit.setHint("点击输入问题的补充说明");
        }
    }

    /**
     * All entries are cleared before the tapped one is toggled, so the toggle always ends with it
     * selected. Tapping a tag that is already selected keeps it selected instead of deselecting
     * it.
     */
    private void selectClassify(int position) {
        for (ResultBean tempBean : classifyList) {
            tempBean.isSelect = false;
        }
        classifyList.get(position).isSelect = !classifyList.get(position).isSelect;
        classifyCode = classifyList.get(position).code;
        classifyId = String.valueOf(classifyList.get(position).id);
        classifyAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in this order: a level-3 area code (opening the area selector if missing), a
     * non-empty title, no emoji in the title or content, and a chosen category. The content may be
     * empty. The first failure stops the submission.
     */
    private void submitQuestion() {
        String areaId = UserSession.getAreaId();
        areaId = StringUtils.getAreaCodeByLevel(areaId, 3);
        if (StringUtils.isEmpty(areaId)) {
            AppRouter.openAreaSelector(this, "SelectArea", "选择地区");
            return;
        }
        String title = titleEdit.getContent();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "问题不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.containsEmoji(title)) {
            ToastUtils2.show("问题不能包含表情字符");
            return;
        }

        String content = contentEdit.getContent();
        if (StringUtils.containsEmoji(content)) {
            ToastUtils2.show("问题补充说明不能包含表情字符");
            return;
        }

        List<String> images = imageGrid.adapter.getCaptions();
        if (StringUtils.isEmpty(classifyCode)) {
            ToastUtils2.show("请选择一个标签");
            return;
        }
        this.showLoading();


        // The publish type, link fields, coordinates and address text are sent together; with no
        // location picked, the address is whatever addressText currently shows.
        DarenApi.publishQuestion(title, content, classifyCode, classifyId, areaId, images, deductValue,
                getQuestionId(),getPublishType(), urlContainerView.getUrl(),
                urlContainerView.getImgUrl(),longitude,latitude,addressText.getText().toString(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject object, String msg,
                            int requestId) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            try {
                                // The bonus suffix is added only when remark.recommondStatistics
                                // is non-zero; for example, 5 yields the success text followed by
                                // "，恭喜获得活跃值+5".
                                StringBuilder stringBuilder = new StringBuilder(getSuccessTip());
                                if (object.containsKey("remark")) {
                                    JSONObject custObj = object.getJSONObject("remark");
                                    if(custObj.containsKey("recommondStatistics")){
                                        int jiangli = custObj.getIntValue("recommondStatistics");
                                        if (jiangli != 0) {
                                            stringBuilder.append("，恭喜获得活跃值+" + jiangli);
                                        }
                                    }
                                }
                                // Only edits post QuestionModifyEvent; both new questions and
                                // edits post QuestionRefreshEvent below.
                                if (!TextUtils.isEmpty(getQuestionId())) {
                                    QuestionModifyEvent event = new QuestionModifyEvent();
                                    event.setSuccessed(true);
                                    EventBusUtils.post(event);
                                }
                                    ToastUtils2.show(stringBuilder.toString());

                                MobclickAgent.onEvent(activity, "question_put");
                                // Lowers the cached activity value by the reward; for example, a
                                // cached "120" with deductValue "20" is stored as "100". A
                                // non-numeric typed amount makes Long.valueOf throw, and the catch
                                // below then closes the screen.
                                Long originValue = Long.valueOf(PreferenceHelper.getInstance().getStringPref("activevalue", "0"));
                                if(StringUtils.isEmpty(deductValue)){
                                    deductValue = "0";
                                }
                                String newValue = String.valueOf(originValue - Long.valueOf(deductValue));
                                PreferenceHelper.getInstance().putStringPref("activevalue", newValue);
                                EventBusUtils.post(new QuestionRefreshEvent());

                                String id = object.getString("id");
                                String mCoverImage = "";
                                // The first grid tag becomes the cover image for sharing and the
                                // forum post; with no tags the cover is "".
                                if(imageGrid.adapter.getTags().size()>0){
                                    mCoverImage = imageGrid.adapter.getTags().get(0);
                                }
                                if (circleCheck != null && circleCheck.isChecked()) {
                                    DensityUtils2.shareToCircle(PutXiangZhiQuestionActivity.this, 7, mCoverImage, id, title);
                                }
                                // The screen is closed from publishToForum's callback, so after a
                                // successful publish it stays open until the forum call returns.
                                publishToForum(id,mCoverImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception after a successful publish closes the screen
                                // without creating the forum post.
                                finish();
                            }
                        } else {
                            // A non-zero code shows the server message and leaves the form open
                            // for another try.
                            ToastUtils2.show(msg);
                        }
                    }
                });
    }

    /**
     * Paired with setOptionSelected to show which preset reward is active.
     */
    public void setOptionNormal(TextView textView) {
        textView.setBackgroundResource(R.drawable.select_bg_normal);
        textView.setTextColor(getResources().getColor(R.color.black59));
    }

    /**
     * Returns "2" when a video attachment id exists and the first item's path ends in ".mp4", "3"
     * when the grid is empty and a link is set, and "1" otherwise. For example, a link with no
     * images gives "3".
     */
    public String getPublishType(){
        List<UploadImage> images = imageGrid.adapter.getImages();
        if(!StringUtils.isEmpty(imageGrid.getVedioAttachid()) &&
                images.size()>0 && images.get(0).getPath().endsWith(".mp4")){
            return "2";
        } else if (imageGrid.adapter.isEmpty() && !urlContainerView.isUrlEmpty()) {
            return "3";
        } else {
            return "1";
        }
    }

    /**
     * Handled on the main thread; an event with null data leaves the address and coordinates
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddressStart(CarAddress.CarAddressThree event) {
        PositionEntity positionEntity = event.data;
        if (positionEntity != null) {
            addressText.setText(positionEntity.address);
            // The coordinates are stored as strings because the publish call takes them as text.
            longitude = "" + event.data.longitude;
            latitude = "" + event.data.latitue;
        }
    }

    /**
     * Creates a forum topic that links to the question through ShareUrlBuilder.build(id) and uses
     * a fixed invitation text. The callback ignores the result code, so the share screen opens and
     * the activity finishes even if the forum call fails.
     */
    protected void publishToForum(String id,String coverImage) {
        String imgUrl = "";
        String url = "";
        String content = "益友们，快来说说你的看法，点击链接参与讨论吧！";
        String areaId = UserSession.getAreaId();
        String userId = UserSession.getUserId();
        List<String> tags = new ArrayList<>();
        List<String> atPeople = new ArrayList<>();
        ForumApi.createForumTopic("", imgUrl, url, areaId, content, userId, tags, atPeople, "3", titleEdit.getContent(), ShareUrlBuilder.build(id), null, coverImage, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String msg, int requestId) {
                QuestionRouter.shareQuestion(
                        activity,id,titleEdit.getContent(),contentEdit.getContent(),coverImage);
                finish();
            }
        });
    }

    public void setOptionSelected(TextView textView) {
        textView.setBackgroundResource(R.drawable.select_bg_press);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (101 == requestCode) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    // The loading dialog stays open until the grid's upload-finished listener
                    // closes it.
                    showLoading("正在上传图片");
                    imageGrid.uploadImages(result);

                    // Picking media drops any link, keeping images and a URL mutually exclusive.
                    hideUrlContainer();
                }
            } else if (1002 == requestCode) {
                String urlString = data.getStringExtra("content");
                if(!TextUtils.isEmpty(urlString)){
                    // The input only has to contain "http" somewhere to be accepted; otherwise a
                    // hint asks for a URL that starts with http.
                    if(urlString.contains("http")){
                        // Images are cleared only for an accepted URL.
                        if(imageGrid.adapter!=null){
                            imageGrid.adapter.clear();
                        }
                        imageGrid.setVisibility(View.GONE);
                        urlContainerLayout.setVisibility(View.VISIBLE);
                        urlContainerView.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.show(" 请输入以http开头正确的URL地址");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        /* 头部栏的点击事件 */
        if (v.getId() == R.id.txt_header_left) // 返回键
        {
            hideKeyboard();
            finish();
        } else if (v.getId() == R.id.txt_header_right) // 确定按钮
        {
            submitQuestion();
        } else if (v.getId() == R.id.tv_0) {
            setOptionSelected(zeroText);
            setOptionNormal(twentyText);
            setOptionNormal(fiftyText);
            setOptionNormal(hundredText);
            resetRewardInput();
            // Each preset assigns deductValue after resetRewardInput, whose text clearing would
            // otherwise overwrite it with "".
            deductValue = "";
        } else if (v.getId() == R.id.tv_20) {
            setOptionSelected(twentyText);
            setOptionNormal(zeroText);
            setOptionNormal(fiftyText);
            setOptionNormal(hundredText);
            resetRewardInput();
            deductValue = "20";
        } else if (v.getId() == R.id.tv_50) {
            setOptionSelected(fiftyText);
            setOptionNormal(twentyText);
            setOptionNormal(zeroText);
            setOptionNormal(hundredText);
            resetRewardInput();
            deductValue = "50";
        } else if (v.getId() == R.id.tv_100) {
            setOptionSelected(hundredText);
            setOptionNormal(twentyText);
            setOptionNormal(fiftyText);
            setOptionNormal(zeroText);
            resetRewardInput();
            deductValue = "100";
        } else if (v.getId() == R.id.url_container_rl) {
                // Tapping the link preview removes the link and shows the image grid again.
                imageGrid.adapter.clear();
                imageGrid.adapter.notifyDataSetChanged();
                imageGrid.setVisibility(View.VISIBLE);
                hideUrlContainer();
        } else if (v.getId() == R.id.mayor_ll) {
            // Opens the location picker at the session's current coordinates.
            AppRouter.openLocationPicker(activity, 3, "位置在这", UserSession.position.longitude + "", UserSession.position.latitue + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any setup so the location event handler can receive events; onDestroy
        // unregisters it.
        EventBusUtils.register(this);
        activity = this;
        classifyCode = getIntent().getStringExtra("classfycode");
        hideCategory = getIntent().getBooleanExtra("hideCategoty", false);
        // The "question" bundle is read only when there is no "classfycode" extra; its values,
        // including hideCategory, then replace the extras.
        if (classifyCode == null) {
            Bundle bundle = getIntent().getBundleExtra("question");
            if (bundle != null) {
                modifyBean = bundle.getParcelable("questionDetail");
                classifyCode = bundle.getString("classfycode");
                hideCategory = bundle.getBoolean("hideCategoty");
            }
        }

        /* 加载布局文件 */
        if (classifyCode == null) {
            classifyCode = "baodating";
        }
        setContentView(R.layout.act_put_xiangzhi);
        initView();
        initHeader();
        initClassifyGrid();
        loadClassify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBusUtils.unregister(this);
    }
}
