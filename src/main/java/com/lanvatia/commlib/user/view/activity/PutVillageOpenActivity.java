/*
 * Builds a village affairs disclosure request in which tapping column labels rewrites the text
 * body. init wires the header, save button and a label grid backed by lightList, sets up the image
 * grid, then fetches the columns for "cunwugk" into that list. Each label toggle rebuilds the
 * content from all selected labels and overwrites the text field. publish checks the text length
 * and sends it with the area id, empty tag fields, the image keys and the fixed "masses_voice"
 * theme, then posts event 10032 on success.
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
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.ClickUtils;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PutVillageOpenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Never reassigned here; it serves as the image grid label prefix and as the publish theme.
     */
    private String feedbackType = "masses_voice";
    private HeaderView headView;
    private UploadImageGridView imageGrid;
    private TipsEditText contentInput;
    private int maxImageCount = 9;
    private Button saveButton;
    private NoScrollGridView lightGrid;
    /**
     * The adapter holds this same list instance; loadColumns clears and refills it in place.
     */
    private List<ResultBean> lightList = new ArrayList<>();
    private LightLabelAdapter lightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village_open);
        init();
    }

    private void init() {
        headView = findViewById(R.id.put_village_headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setHeaderClickListener(this);
        headView.setTitle("村务公开");
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        contentInput = findViewById(R.id.put_village_content);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        lightGrid = findViewById(R.id.grid_light);
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleLight(position);
            }
        });
        // The adapter is created before the fetch, so toggleLight and setItems never see a null
        // adapter.
        lightAdapter = new LightLabelAdapter(this, lightList);
        lightGrid.setAdapter(lightAdapter);

        initImageGrid();
        loadColumns();
    }

    private void initImageGrid() {

        imageGrid.setup(maxImageCount, feedbackType + "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    // 切换标签选中状态，并按选中的标签重新生成内容
    private void toggleLight(int position) {
        // Multiple choice, unlike a single-select grid: each tap flips only the tapped label.
        lightList.get(position).isSelect = !lightList.get(position).isSelect;
        // Anything the user typed is overwritten each time a label is toggled.
        contentInput.setText(buildContent());
        lightAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the selected names in list order with commas, e.g. labels A and C selected give "A,C".
     * It returns "" when nothing is selected, which clears the text field.
     */
    private String buildContent() {
        String content = "";
        for (ResultBean bean : lightList) {
            if (bean.isSelect) {
                if (StringUtils.isEmpty(content)) {
                    content = content + bean.name;
                } else {
                    content = content + "," + bean.name;
                }
            }
        }

        if (StringUtils.isEmpty(content)) {
            return "";
        } else {
            String communityKind = "";
            // The same kind character is used twice in the sentence: "村" for village users, "居"
            // otherwise.
            if (UserSession.isVillageUser()) {
                communityKind = "村";
            } else {
                communityKind = "居";
            }
            // With address "Y", a village user and "A,C", this gives
            // "我要求Y村委会在平台及时公布本村的（A,C)情况，接受村民的监督。".
            return "我要求" + UserSession.getAddress() + communityKind + "委会在平台及时公布本村的（" + content + ")情况，接受" + communityKind + "民的监督。";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 101 starts an upload; an empty pick does nothing.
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
        // Confirmation is asked only when at least one image is attached.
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
        // The header's left button mirrors onBackPressed with its own message.
        if (id == R.id.txt_header_left) {
            List<UploadImage> images = imageGrid.adapter.getImages();
            if (images != null && images.size() != 0) {
                ConfirmDialog cfmDialog = new ConfirmDialog(mContext, 1);
                cfmDialog.setTitle("提示");
                cfmDialog.setMessage("确定退出本次反馈?");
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
            // isFastClick drops rapid repeat taps so publish is not sent twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            publish();
        }
    }

    private void loadColumns() {
        ResumeApi.getColumns(ApiUrls.websiteCode, "cunwugk", new NetCallback(true) {
            @Override
            public void onResponse(int resultCode, JSONObject resultData, String message, int id) {
                if (resultCode == 0) {
                    // An empty response object keeps the current labels.
                    if (resultData.isEmpty()) {
                        return;
                    } else {
                        lightList.clear();
                        // The array key is read as "colomns". Only name is filled, and the clear
                        // above also discards any previous selections.
                        JSONArray array = resultData.getJSONArray("colomns");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            ResultBean bean = new ResultBean();
                            bean.name = object1.getString("name");
                            lightList.add(bean);
                        }
                        // Passes the same list instance back to the adapter to refresh it.
                        lightAdapter.setItems(lightList);
                    }
                } else {
                    ToastUtils2.showToast(mContext, "获取数据失败");
                }
            }
        });
    }


    public void publish() {
        // Unlike the hometown default elsewhere, this screen always uses the area id.
        String areaCode = UserSession.getAreaId();

        List<String> imagepaths = imageGrid.adapter.getImageKeys();
        String content = contentInput.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.not_input);
            return;
        }
        // length counts UTF-16 chars: 5 characters are rejected and 6 pass.
        if (content.length() < 6) {
            ToastUtils.showToast("您的反馈内容太简单了，请输入6个以上的文字");
            return;
        }
        // No tag is sent; both tag fields go out as empty strings.
        String tagName = "";
        String tagCode = "";

        showLoading(R.string.text_putting);

        MenuApi.publish(tagName, tagCode, areaCode, content, UserSession.getUserId(), imagepaths, feedbackType, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject resultData, String message, int id) {
                dismissLoadingDialog();
                if (resultCode == 0) {
                    // Event 10032 is posted before closing, so listeners are notified of the new
                    // entry.
                    EventBus.getInstance().post(10032);
                    finish();
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

}
