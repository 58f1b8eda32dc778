/*
 * Edits a village's basic form values and its intro article (text plus cover images) on one
 * screen. On create, the views are bound first, then two independent loads run: loadForms inflates
 * one input row per form item into the container and tags each row with its Form object, while
 * loadCmsDetail chains three requests to find the intro column, its newest article and that
 * article's detail, which fills the text box and image grid. Images picked come back through
 * onActivityResult and are uploaded by the grid, whose finish listener closes the loading dialog.
 * On submit, validateForms copies each row's text into the tagged Form objects, which are the same
 * objects held in the forms list, before that list is saved and the article is published.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.IndexNews;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.CmsDetail;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

public class VillageBasicSituationActivity extends BaseActivity {

    private LinearLayout formContainer;
    private UploadImageGridView imageGrid;
    private TipsEditText contentEdit;

    /**
     * Server-provided form items; each row view's tag points at one of these objects, so values
     * written back in validateForms are what saveForms sends. Stays null if the forms request
     * fails.
     */
    private List<FormsBean.Form> forms;
    /**
     * Null until the three-step chain in loadCmsDetail fully succeeds; while null, submit
     * publishes with an empty cms id and a fixed default title.
     */
    private CmsDetail cmsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_basic_situation);

        // initView must run before either load because their callbacks write into formContainer,
        // contentEdit and imageGrid.
        initView();
        loadForms();
        loadCmsDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled, and resultCode is not checked; a null or empty
        // selection opens no dialog and uploads nothing.
        if (requestCode == 101) {
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            if (localMediaList != null && localMediaList.size() > 0) {
                // This dialog stays up until the grid's upload-finish listener set in
                // setupImageGrid dismisses it.
                showLoading("正在上传图片");
                imageGrid.uploadImages(localMediaList);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Header clicks arrive here because setupHeader registers the activity as the header's
        // click listener; the right-side text triggers submit.
        if (id == R.id.txt_header_left) {
            hideKeyboard();
        } else if (id == R.id.txt_header_right) {
            submit();
        }
    }

    //加载表单
    private void loadForms() {
        showLoading();
        String areaCode = UserSession.getAreaId();
        showLoading();
        // Forms are requested for the area id from the session; rows are appended to the container
        // without clearing it, and this method runs only once, from onCreate.
        MenuApi.getForms(areaCode, new NetTypedCallback<FormsBean>() {
            @Override
            public void onResult(int stateCode, FormsBean bean, String errorMsg, int requestId) {
                dismissLoadingDialog();
                if (stateCode == 0) {
                    forms = bean.list;
                    // A null list gives zero rows, so the container stays empty and validateForms
                    // later has nothing to check.
                    int size = forms == null ? 0 : forms.size();
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    for (int i = 0; i < size; i++) {
                        View view = inflater.inflate(R.layout.item_form, null);
                        formContainer.addView(view);
                        InputView inputView = view.findViewById(R.id.iv_form);
                        if(i==0){
                            inputView.setAsFirst();
                        }
                        // Every row's input is capped at 20 characters regardless of the item.
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        FormsBean.Form form = forms.get(i);
                        inputView.setTitle(form.itemname);
                        inputView.setUnit(form.unit);
                        inputView.setContent(form.itemvalue);
                        // The tag is how validateForms finds the Form behind each row; without it
                        // the cast there would yield null.
                        view.setTag(form);
                    }
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    //验证表单中是否存在表情
    private boolean validateForms() {
        // Walks container children in display order; each child is an item_form row added by
        // loadForms, so each carries an iv_form input and a Form tag.
        int count = formContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View formView = formContainer.getChildAt(i);
            InputView inputView = formView.findViewById(R.id.iv_form);

            String content = inputView.getContent();
            FormsBean.Form form = (FormsBean.Form) formView.getTag();
            // Stops at the first row containing an emoji and toasts that row's item name; rows
            // before it have already had their values written back, later rows keep their old
            // values.
            if (StringUtils.containsEmoji(content)) {
                ToastUtils.show(form.itemname + "不能包含表情");
                return false;
            }
            // Writes into the shared Form object, so the forms list handed to saveForms holds the
            // edited text.
            form.itemvalue = content;
            form.itemvalue = content;
        }
        return true;
    }

    /**
     * 加载最新的村简介资讯详情
     */
    private void loadCmsDetail() {
        // Step one of three: look up the columns tagged cunjianjie; each later step runs only
        // inside the previous step's success callback.
        CommentApi.getColumnsByTag(ApiUrls.websiteCode, "cunjianjie", "cunjianjie", new NetCallback() {
            @Override
            public void onResponse(int stateCode, JSONObject bean, String errorMsg, int flag) {
                if (stateCode == 0) {
                    try {
                        String typeId = "";
                        // Reads the array under the key "colomns" as spelled here and keeps the id
                        // of the first column whose alias is cunjianjie; if none matches, typeId
                        // stays empty and the chain stops.
                        JSONArray columns = bean.getJSONArray("colomns");
                        if (columns != null && columns.size() > 0) {
                            for (int i = 0, size = columns.size(); i < size; i++) {
                                JSONObject column = columns.getJSONObject(i);
                                if ("cunjianjie".equals(column.getString("alias"))) {
                                    typeId = column.getString("id");
                                    break;
                                }
                            }
                        }
                        if (StringUtils.isEmpty(typeId)) {
                            return;
                        }
                        // Step two: list articles of that column for the current area; only the
                        // first entry of the returned list is used.
                        CommentApi.getCmsList(UserSession.getAreaId(), "cunjianjie", ApiUrls.websiteCode, typeId, "1", "1", new NetCallback(true) {
                            @Override
                            public void onResponse(int stateCode, JSONObject bean, String errorMsg, int flag) {
                                if (stateCode == 0) {
                                    JSONArray list = bean.getJSONArray("list");
                                    if (list.size() > 0) {
                                        // The first list item is turned into IndexNews so its id
                                        // can be used to fetch the full detail.
                                        IndexNews news = list.getJSONObject(0).toJavaObject(IndexNews.class);
                                        if (news != null) {
                                            // Step three: fetch the article detail; its id is
                                            // copied from the list item onto the parsed CmsDetail
                                            // so submit can update the same article.
                                            NflibApi.getDetail(news.id, "cunjianjie", new NetCallback() {
                                                @Override
                                                public void onResponse(int stateCode, JSONObject jsonObject, String errorMsg, int requestId) {
                                                    if (stateCode == 0) {
                                                        String info = jsonObject.getString("info");
                                                        cmsDetail = JSON.parseObject(info, CmsDetail.class);
                                                        cmsDetail.id = news.id;
                                                        contentEdit.setText(cmsDetail.content);
                                                        List<UploadImage> imageList = new ArrayList<>();
                                                        // Each cover URL becomes an UploadImage with
                                                        // progress set to 100, and the list is handed to the
                                                        // grid together with the cover keys.
                                                        for (String url : cmsDetail.coverimg) {
                                                            UploadImage image = new UploadImage();
                                                            image.setPath(url);
                                                            image.setProgress(100);
                                                            imageList.add(image);
                                                        }
                                                        imageGrid.setImages(imageList, cmsDetail.coverimgkey);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void initView() {
        // setupHeader and the findViewById calls must come before setupImageGrid, which uses the
        // imageGrid field.
        setupHeader();
        formContainer = findViewById(R.id.ll_form_container);
        imageGrid = findViewById(R.id.grid_view);
        contentEdit = findViewById(R.id.tet_content);
        setupImageGrid();
    }

    private void setupImageGrid() {
        imageGrid.setup(9, "发布", false);
        imageGrid.setCanSelectVedio(false);
        // Closes the dialog opened in onActivityResult once the grid reports its uploads finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }


    private void setupHeader() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("基本概况");
        headerView.setClickListener(this);
        headerView.setRightSecondText("完成");
    }


    /**
     * After validation passes, two independent requests are sent: the form values, and the intro
     * article. Only the forms reply closes the screen and posts 10033. The article reply
     * dismisses the loading dialog and shows the error message if publishing failed.
     */
    private void submit() {
        // Validation has the side effect of copying row text into forms; if it fails, neither
        // request is sent.
        if (validateForms()) {
            MenuApi.saveForms(UserSession.getUserId(), UserSession.getAreaId(), forms, new NetCallback() {
                @Override
                public void onResponse(int stateCode, JSONObject bean, String errorMsg, int id) {
                    if (stateCode == 0) {
                        ToastUtils.show("保存成功");
                        EventBus.getInstance().post(10033);
                        hideKeyboard();
                        finish();
                    } else {
                        ToastUtils.show(errorMsg);
                    }
                }
            });
            String userid = UserSession.getUserId();
            String areacode = UserSession.getAreaId();
            String content = contentEdit.getContent();

            // With no loaded article, cmsid stays empty and a fixed title is used; otherwise the
            // existing article's id and title are reused.
            String cmsid = "";
            String title = "";
            if (cmsDetail != null) {
                cmsid = cmsDetail.id;
                title = cmsDetail.title;
            } else {
                title = "村简介其他介绍";
            }
            List<String> imagePaths = imageGrid.adapter.getPaths();
            // Empty article text is replaced by a greeting built from the session address plus a
            // newline.
            if (StringUtils.isEmpty(content)) {
                content = "欢迎来到" + UserSession.getAddress() + "\n";
            }
            // The dialog is closed only by the publish reply, not by the forms reply.
            showLoading();
            NflibApi.publishArticle(cmsid, title, content, null, imagePaths, "", areacode, "cunjianjie", "cunjianjie", userid, new NetCallback() {
                @Override
                public void onResponse(int stateCode, JSONObject jsonObject, String errorMsg, int id) {
                    dismissLoadingDialog();
                    if (stateCode != 0) {
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        }

    }
}
