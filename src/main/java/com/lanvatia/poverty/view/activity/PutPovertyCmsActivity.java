/*
 * A screen for publishing an item with a title, content, optional images and a chosen area. Images
 * picked through PictureSelector come back to onActivityResult and are handed to the grid for
 * upload, with a loading dialog shown until the grid reports it is done. The area comes back from
 * a separate selection screen and is kept in areaId. Publishing checks title, content and area in
 * that order, sends the grid's image keys with the text, and on success sets the isPut preference
 * and closes.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.poverty.R;

import java.util.List;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/poverty/povertycms")
public class PutPovertyCmsActivity extends BaseActivity implements View.OnClickListener {
    private TipsSingleLineEditText titleInput;
    private TipsEditText contentInput;
    private TextView addressView;
    private UploadImageGridView imageGrid;
    private Button saveButton;
    /**
     * Set only from the area selection result; publishing is refused while it is empty.
     */
    String areaId;
    /**
     * Upper limit on images, passed to the grid's setup.
     */
    int maxImageCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_fupinchengxiao);
        initView();
        initImageGrid();
    }

    private void initImageGrid() {
        // Video selection is turned off so only images can be added.
        imageGrid.setup(maxImageCount, "发布", false);
        imageGrid.setCanSelectVedio(false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Pairs with the showLoading call made in onActivityResult before uploadImages.
                dismissLoadingDialog();
            }
        });
    }

    private void publishCms() {
        String title = titleInput.getContent();
        if (StringUtils.isEmpty(title)) {
            ToastUtils2.show("标题不能为空。");
            return;
        }
        String content = contentInput.getEditInputText();
        if (StringUtils.isEmpty(content)) {
            ToastUtils2.show("内容不能为空。");
            return;
        }
        // Title, content and area are checked in that order, and the first empty one stops
        // publishing with a toast.
        if (StringUtils.isEmpty(areaId)) {
            ToastUtils2.show("请选择扶贫成效地区。");
            return;
        }
        // Only code 0 counts as success. Any other code leaves the screen open and shows the message.
        NflibApi.publishArticle("", title, content, "", imageGrid.adapter.getImageKeys(), "", areaId, "fupinchengxiao", "fupinchengxiao", UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                if (code == 0) {
                    // isPut is stored as true before the screen closes.
                    PreferenceHelper.getInstance().putBoolean("isPut", true);
                    ToastUtils2.show("发布成功");
                    finish();
                } else {
                    ToastUtils2.show(StringUtils.isEmpty(msg) ? "发布失败" : msg);
                }
            }
        });
    }

    private void initView() {
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle("发布扶贫成效");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        titleInput = findViewById(R.id.tsle_title);
        contentInput = findViewById(R.id.tet_content);
        addressView = findViewById(R.id.tv_poverty_address);
        imageGrid = findViewById(R.id.put_gridview);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are handled only with RESULT_OK and request code 101; an empty selection
        // starts no upload and shows no dialog.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 101:
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            showLoading("正在上传图片");
                            imageGrid.uploadImages(selectList);
                        }
                        break;
                }
        }
        // result of the area selection screen
        if (requestCode == 10) {
            // The area screen answers with result code 10 rather than RESULT_OK, so this check
            // sits outside the switch; the name extra becomes the shown label and the id extra
            // becomes areaId.
            if (resultCode == 10) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String areaName = bundle.getString("name");
                    String code = bundle.getString("id");
                    addressView.setText(areaName);
                    areaId = code;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            publishCms();
        } else if (id == R.id.txt_header_left) {
            // The header's back control closes at once when the grid holds no images; otherwise a
            // dialog asks first, and only its positive button closes the screen.
            List<UploadImage> images = imageGrid.adapter.getImages();
            if (images == null || images.size() == 0) {
                finish();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
                dialog.setTitleText("提示");
                dialog.setMessageText("退出本次编辑?");
                dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.tv_poverty_address) {
            // Opens the area selection screen; its answer arrives in onActivityResult under
            // request code 10.
            AppRouter.openAreaSelect(mContext, "allname", "选择扶贫地区");
        }
    }
}
