/*
 * Builds a publish form whose header title, tag dictionary and submission theme come from the
 * launching intent's "title", "dictcode" and "themealias" extras. onCreate reads those extras,
 * then init wires the views, starts the tag fetch and sets up the image grid. Picked images come
 * back through onActivityResult and are uploaded by the grid, which closes the loading dialog when
 * it finishes. publish checks the text and, when tags were loaded, requires a selected tag. It
 * then sends the form with the uploaded image keys and reacts to success according to the theme
 * alias.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class PutFriendsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate overwrites this default with the "themealias" extra. When that extra is absent,
     * getStringExtra returns null, so none of the alias comparisons in publish match.
     */
    private String themeAlias = "suggestion_feedback";
    private HeaderView headView;
    private UploadImageGridView imageGrid;
    private TipsEditText contentInput;
    /**
     * Limit passed to the image grid in initImageGrid.
     */
    private int maxImageCount = 9;
    private Button saveButton;
    private NoScrollGridView tagGrid;
    /**
     * loadTags replaces this list wholesale with the fetched result, and tagAdapter stays null
     * until that fetch succeeds.
     */
    private List<ResultBean> tagList = new ArrayList<>();
    private LightLabelAdapter tagAdapter;
    private String title, dictCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_feedback);
        // The extras must be read before init, because init uses title and dictCode right away.
        this.themeAlias = getIntent().getStringExtra("themealias");
        title = getIntent().getStringExtra("title");
        dictCode = getIntent().getStringExtra("dictcode");
        init();
    }

    private void init() {
        headView = findViewById(R.id.put_village_headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setHeaderClickListener(this);
        if (!StringUtils.isEmpty(title)) {
            // For example, a title extra of "X" gives the header "发布X".
            headView.setTitle("发布" + title);
        } else {
            headView.setTitle("发布");
        }
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        contentInput = findViewById(R.id.put_village_content);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        tagGrid = findViewById(R.id.grid_tag);
        // Items only exist after this fetch creates tagAdapter, so a tap that reaches selectTag
        // always finds a non-null adapter.
        loadTags();
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTag(position);
            }
        });

        initImageGrid();
    }

    private void initImageGrid() {

        // The grid is labelled with the alias followed by "发布".
        imageGrid.setup(maxImageCount, this.themeAlias + "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the dialog that onActivityResult opened before starting the upload.
                dismissLoadingDialog();
            }
        });
    }

    // 单选
    private void selectTag(int position) {

        // Single choice: every tag is cleared first, so the toggle below always ends as selected.
        // Tapping an already selected tag at position 2 clears it to false and then toggles it
        // back to true.
        for (ResultBean bean : tagList) {
            bean.isSelect = false;
        }

        tagList.get(position).isSelect = !tagList.get(position).isSelect;
        tagAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only results for request code 101 are handled. An empty pick or a cancelled pick
            // starts no upload and shows no dialog.
            if (requestCode == 101) {
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                if (resultList != null && resultList.size() > 0) {
                    showLoading("正在上传图片");
                    imageGrid.uploadImages(resultList);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when the grid holds at least one image; typed text alone does
        // not trigger it.
        List<UploadImage> images = imageGrid.adapter.getImages();
        if (images != null && images.size() != 0) {
            ConfirmDialog cfmDialog = new ConfirmDialog(mContext, 1);
            cfmDialog.setTitle("提示");
            cfmDialog.setMessage("退出本次编辑?");
            cfmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            cfmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The header's left button repeats the back-press logic with its own wording.
        if (id == R.id.txt_header_left) {
            List<UploadImage> images = imageGrid.adapter.getImages();
            if (images != null && images.size() != 0) {
                ConfirmDialog cfmDialog = new ConfirmDialog(mContext, 1);
                cfmDialog.setTitle("提示");
                cfmDialog.setMessage("确定退出本次编辑?");
                cfmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                cfmDialog.show();
            } else {
                finish();
            }
        } else if (id == R.id.btn_save) {
            // isFastClick drops rapid repeat taps, so a double tap does not send two publish
            // requests.
            if (ClickUtils.isFastClick()) {
                return;
            }
            publish();
        }
    }

    public void loadTags() {
        // Without a dict code no tags are fetched, tagList stays empty and publish skips the tag
        // requirement.
        if (StringUtils.isEmpty(dictCode)) {
            return;
        }
        NflibApi.getAssistantInfo(dictCode, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int resultcode, ZiDian data, String message, int id) {
                // A non-zero result leaves the previous list and adapter untouched.
                if (resultcode == 0) {
                    tagList = data.result;
                    tagAdapter = new LightLabelAdapter(mContext, tagList);
                    tagGrid.setAdapter(tagAdapter);
                }
            }
        });
    }

    public void publish() {
        // The hometown code is the default; the "masses_voice" and "my_promise" themes use the
        // area id instead.
        String areaCode = UserSession.getHomeTownCode();
        if ("masses_voice".equals(themeAlias)) {
            areaCode = UserSession.getAreaId();
        } else if ("my_promise".equals(themeAlias)) {
            areaCode = UserSession.getAreaId();
        }
        // These are the keys of images the grid has uploaded, not local file paths.
        List<String> imagepaths = imageGrid.adapter.getImageKeys();
        String content = contentInput.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.not_input);
            return;
        }

        // length counts UTF-16 chars: 5 characters are rejected and 6 are accepted.
        if (content.length() < 6) {
            ToastUtils.showToast("您的输入内容太简单了，请输入6个以上的文字");
            return;
        }
        String tagName = "";
        String tagCode = "";
        // If several tags were selected, the last one wins, though selectTag keeps at most one
        // selected.
        if (tagList != null && tagList.size() > 0) {
            for (ResultBean bean : tagList) {
                if (bean.isSelect == true) {
                    tagName = bean.name;
                    tagCode = bean.code;
                }
            }
            if (StringUtils.isEmpty(tagName)) {// 有标签时必须选择一个
                ToastUtils2.showToast("请选择一个标签");
                return;
            }
        }

        showLoading(R.string.text_putting);

        MenuApi.publish(tagName, tagCode, areaCode, content, UserSession.getUserId(), imagepaths, themeAlias, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject resultData, String message, int id) {
                // The loading dialog is closed before branching, so it disappears on both success
                // and failure.
                dismissLoadingDialog();
                if (resultCode == 0) {
                    // On success the "isput" preference is reset to 0 before the theme-specific
                    // action.
                    PreferenceHelper.getInstance().putIntPref("isput", 0);
                    // Each theme alias gets its own follow-up: opening the feedback screen,
                    // posting an event number on EventBus, or a plain success toast.
                    if ("suggestion_feedback".equals(themeAlias)) {
                        AccountNavigator.openFeedback(mContext);
                    } else if ("masses_voice".equals(themeAlias)) {
                        EventBus.getInstance().post(10032);
                    } else if ("my_promise".equals(themeAlias)) {
                        EventBus.getInstance().post(10034);
                    } else if ("weijiluntan".equals(themeAlias) ||
                            "toutiaohao".equals(themeAlias)) {
                        EventBus.getInstance().post(10035);
                    } else {
                        ToastUtils.showToast("发布成功");
                    }
                    // The screen closes after every success branch; on failure it stays open with
                    // the server message.
                    finish();
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }
}
