/*
 * Publishes a plain post with a title, body text and up to nine images, with an option to share it
 * to the circle. onCreateView builds the views once and reads the bean from the activity intent,
 * and publish depends on that bean. publish checks the inputs, resolves a region, sends everything
 * through NflibApi.publishInfo, and on success shows a result, may share to the circle, posts
 * refresh events and finishes the activity. Picked images reach the upload grid through
 * onActivityResult. The loading dialog shown before an upload is closed by the grid's finish
 * listener.
 */
package com.lanvatia.commlib.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.List;

/**
 * 描述：  普通文字发布
 */


public class SimplePostFragment extends BaseFragment {

    private View rootView;
    private TipsEditText contentEditText;
    private UploadImageGridView uploadImageGrid;
    private TipsSingleLineEditText titleEditText;
    private CheckBox circleCheckBox;
    private EContenBean contentBean;
    private String sourceId;

    @Override
    public void onClick(View v) {

    }

    //初始化uploadImageGrid
    private void setupUploadGrid() {
        // Caps the grid at nine images.
        uploadImageGrid.setup(9, "发布", false);
        uploadImageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog that onActivityResult opens before case 101 uploads.
                dismissLoading();
            }
        });
    }

    private void initView() {
        uploadImageGrid = rootView.findViewById(R.id.put_village_noscrollgridview);
        contentEditText = rootView.findViewById(R.id.put_village_content);
        titleEditText = rootView.findViewById(R.id.put_village_title);
        circleCheckBox = rootView.findViewById(R.id.cb_circle);
        setupUploadGrid();
    }


    public boolean confirmExit() {
        // Whether to warn depends only on images added to the grid; typed title or body text alone
        // does not trigger the dialog.
        List<UploadImage> data = uploadImageGrid.adapter.getImages();
        if (data != null && data.size() != 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("退出本次编辑?");
            confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    getActivity().finish();
                }
            });
            confirmDialog.setCancelButton("取消", new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {

                }
            });
            confirmDialog.show();
            return false;
        } else {
            return true;
        }
    }

    public void publish() {
        // Checks run in this order: title empty, title with special characters, body empty, body
        // with special characters. The first failure shows a toast and returns without a request.
        String title = titleEditText.getContent();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show(mActivity, "请输入标题");
            return;
        } else if (StringUtils.hasSpecialChar(title)) {
            ToastUtils.show("标题不能含有特殊字符");
            return;
        }
        String content = contentEditText.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        } else if (StringUtils.hasSpecialChar(content)) {
            ToastUtils.show("内容中不能含有特殊字符");
            return;
        }

        // The request sends the grid's image keys, while the circle share below uses the grid's
        // local paths.
        List<String> imageUrls = uploadImageGrid.adapter.getImageKeys();
        // For any cmstype other than "2", the two listed channel aliases take the user's area id.
        // Other channels need a hometown code; without one, the region picker opens and publishing
        // stops, so the user must publish again. A region that is still empty then takes the
        // hometown code. Finally, for every cmstype, an empty region falls back to the global area
        // code. For example, cmstype "2" with no region ends up with the global area code.
        if (!"2".equals(contentBean.cmstype)) {
            if ("dangwugongkai".equals(contentBean.channelalias) || "liangxueyizuo".equals(contentBean.channelalias)) {
                contentBean.region = UserSession.getAreaId();
            }else {
                if (StringUtils.isEmpty(UserSession.getHomeTownCode())) {
                    AppRouter.openRegionPicker(mActivity, "HomeTown", "选择家乡");
                    return;
                }
            }
            if (StringUtils.isEmpty(contentBean.region)) {
                contentBean.region = UserSession.getHomeTownCode();
            }
        }
        if (StringUtils.isEmpty(contentBean.region)) {
            contentBean.region = UserSession.getGlobalAreaCode();
        }
        showLoadingWithMessage("正在发布中……");
        NflibApi.publishInfo("", title, content, sourceId, imageUrls, contentBean.infoType, contentBean.region,
                contentBean.channelalias, contentBean.columnalias, UserSession.getUserId(), contentBean.author, contentBean.cmstype, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String message, int requestId) {
                        // The user left the screen while the request ran: no activity to show on.
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        // Code 0 means success. When cmstype is "2" the share page opens with the
                        // bean; otherwise a toast is shown.
                        if (code == 0) {
                            //发布成功，先进发布分享页
                            if ("2".equals(contentBean.cmstype)) {
                                Intent intent = new Intent(getActivity(), NewsReleaseSucActivity.class);
                                intent.putExtra("contenBean", contentBean);
                                startActivity(intent);
                            } else {
                                ToastUtils.show(getResources().getString(R.string.put_suc));
                            }
                            //同步到圈子
                            if (circleCheckBox.isChecked()) {
                                String cover = "";
                                // The cover is the first local image path, or "" when no image was
                                // added.
                                if (uploadImageGrid.adapter.getPaths().size() > 0) {
                                    cover = uploadImageGrid.adapter.getPaths().get(0);
                                }
                                String sourceid = "";
                                // The new post's id comes from the response's "info" object, or ""
                                // when that object is absent.
                                if (result.getJSONObject("info") != null) {
                                    sourceid = result.getJSONObject("info").getString("id");
                                }
                                DensityUtils2.shareToCircle(getActivity(), 13, cover, sourceid, content);
                            }
                            //抛出发布成功事件
                            EventBusUtils.post(new ReleaseSucEvent());
                            EventBusUtils.post(new RefreshEvent());
                            EventBusUtils.post(new ReleseSucEvent(contentBean.channelalias));
                            getActivity().finish();
                        } else if (code == NetCallback.UNLAWFUL_CODE) {
                            ToastUtils.show(message);
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Case 101 starts uploading the newly picked images behind a loading dialog, and
                // nothing happens when the pick is empty. Case 104 replaces the grid's images with
                // the returned list. Results that are not RESULT_OK are ignored.
                case 101:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);

                    if (localMediaList != null && localMediaList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadImageGrid.uploadImages(localMediaList);
                    }
                    break;
                case 104:
                    List<LocalMedia> localMediaList2 = PictureSelector.obtainMultipleResult(data);
                    uploadImageGrid.updateImages(localMediaList2);
                    break;
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_cms_simple, null);
            mActivity = getActivity();
            initView();
        }
        // The root view is reused when the view is recreated, so it is removed from its old parent
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        contentBean = getActivity().getIntent().getParcelableExtra("contenBean");
        return rootView;
    }
}
