/*
 * Collects the material attachments for one service booking and submits them. onCreate binds the
 * views, reads the item id, name, area code and a PutWorkBean from the Intent, titles the header,
 * and calls loadData. loadData fetches the material rows with ServiceApi.checkRegistration. Each
 * row gets an empty image list in workBean.list and its id in workBean.listid, in the same order
 * as gridData.list, and a WorkGridAdapter renders the rows. Picked images go through
 * onActivityResult to the adapter's current grid for upload. submit copies each row's upload keys
 * into workBean and sends it with ServiceApi.submitBooking.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.commlib.dowork.adapter.WorkGridAdapter;
import com.lanvatia.wubacountry.dowork.model.PutWorkBean;
import com.lanvatia.wubacountry.dowork.model.WorkGridJsonBean;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写办事资料页面
 */
public class ZiliaoWorkActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ZiliaoWorkActivity";
    private HeaderView headerView;

    private ListView listWork;

    private WorkGridAdapter adapter;

    private String name;
    private String id;
    private String addressCode;
    private PutWorkBean workBean;
    private WorkGridJsonBean gridData;
    private TextView submitText;
    private Button submitButton;
    private ZiliaoWorkActivity self;

    private void initData() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // Read from the extra spelled "adrressCode"; this value is the area code passed to both
        // submitBooking and loadItemDetail.
        addressCode = getIntent().getStringExtra("adrressCode");
        // The Intent must carry a Serializable PutWorkBean under "bean". loadData reads its phone
        // and idCard and fills its list and listid, and submit sends it back.
        workBean = (PutWorkBean) getIntent().getSerializableExtra("bean");


    }

    private void loadData() {
        ServiceApi.checkRegistration(id, UserSession.getUserId(), workBean.phone, workBean.idCard, new NetCallback() {
            @Override
            public void onResponse(int flag, JSONObject jo, String msg, int rowcount) {
                if (flag == 0) {
                    // A null or empty body yields an empty bean and no adapter, so the list stays
                    // blank.
                    if (jo == null || jo.isEmpty()) {
                        gridData = new WorkGridJsonBean();
                    } else {
                        gridData = JSON.toJavaObject(jo, WorkGridJsonBean.class);
                        for (int i = 0; i < gridData.list.size(); i++) {
                            ArrayList<String> items = new ArrayList<>();
                            // One list per row keeps workBean.list index-aligned with
                            // gridData.list; submit relies on this when it reads
                            // workBean.list.get(i) for row i.
                            workBean.list.add(items);
                            WorkGridJsonBean.ListBean listBean = gridData.list.get(i);
                            // The row's existing attachment keys become its upload list, so they
                            // already count toward the required-material check in submit.
                            listBean.uploadImagesList = listBean.commonMaterialAttachkeys;
                            if (listBean.commonMaterialAttachids != null && listBean.commonMaterialAttachids.size() > 0) {
                                List<UploadImage> uploadImages = new ArrayList<>();
                                // Each attachment id becomes an UploadImage at progress 100,
                                // marking it as a finished upload rather than one still in
                                // progress.
                                for (String key : listBean.commonMaterialAttachids) {
                                    UploadImage uploadImage = new UploadImage(key);
                                    uploadImage.setProgress(100);
                                    uploadImages.add(uploadImage);
                                }
                                listBean.displayImagesList = uploadImages;
                            }
                            // The row id is stored as a string by concatenating with an empty
                            // string, so id 12 becomes "12".
                            workBean.listid.add(gridData.list.get(i).id + "");
                        }
                        adapter = new WorkGridAdapter(self, gridData);
                        listWork.setAdapter(adapter);
                    }
                } else {
                    ToastUtils.showText(msg);
                }
            }
        });
    }


    //设置头部属性
    private void initHeader() {
        headerView = findViewById(R.id.head);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(name);
        headerView.setTitleSize(13.0F);
        headerView.setClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ziliao_work);
        // self is the activity reference passed to the adapter and to toasts from inside the
        // callbacks.
        self = this;
        listWork = findViewById(R.id.list_work);
        submitButton = findViewById(R.id.btn_submit);
        submitText = findViewById(R.id.txt_submit);
        submitText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // initData must run before initHeader, which uses name, and before loadData, which uses id
        // and workBean.
        initData();
        initHeader();
        loadData();
    }

    private void submit() {

        // If no load has succeeded yet, gridData is null and pressing submit does nothing.
        if (gridData != null) {
            if (gridData.list != null) {
                for (int i = 0, count = gridData.list.size(); i < count; i++) {
                    // Each row's list is cleared before being refilled from uploadImagesList, so
                    // pressing submit twice does not duplicate keys.
                    workBean.list.get(i).clear();
                    List<String> images = gridData.list.get(i).uploadImagesList;
                    workBean.list.get(i).addAll(images);
                    // An empty row blocks submission only when isRequire is "1". With row A
                    // (isRequire "0", no images) and row B (isRequire "1", no images), A passes, B
                    // shows the toast, and the method returns before any request is sent.
                    if (workBean.list.get(i).size() == 0) {
                        String isRequire = gridData.list.get(i).isRequire;
                        if ("1".equals(isRequire)) {
                            ToastUtils2.showMessage("请上传相证明关材料");
                            return;
                        }
                    }
                }
            }
            showLoading();
            ServiceApi.submitBooking(addressCode, id, workBean, new NetCallback() {
                @Override
                public void onResponse(int flag, JSONObject jo, String msg, int rowcount) {
                    // The loading dialog is closed before either outcome is handled.
                    dismissLoadingDialog();
                    if (flag == 0) {
                        ToastUtils.showToast(self, "提交成功");
                        finish();
                        AppRouter.navigate("");
                    } else {
                        ToastUtils.showToast(self, msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result is read as a PictureSelector result.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Upload is delegated to the grid the adapter reports as current; an empty selection
            // or no current grid leaves everything unchanged.
            if (selectList != null && selectList.size() > 0 && adapter.getCurrentGrid() != null) {
                showLoading("正在上传");
                adapter.getCurrentGrid().uploadMedia(selectList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the field, which is why the item request below uses this.id.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_submit) {
            //申请说明界面
            showLoading();
            // On success, the response's "description" string is passed to
            // DoworkNavigator.openDescription as its url argument.
            ServiceApi.loadItemDetail(addressCode, this.id, new NetCallback() {
                @Override
                public void onResponse(int flag, JSONObject jo, String msg, int rowcount) {
                    dismissLoadingDialog();
                    if (flag == 0) {
                        String url = jo.getString("description");
                        DoworkNavigator.openDescription(ZiliaoWorkActivity.this, url);
                    } else {
                        ToastUtils.showToast(ZiliaoWorkActivity.this, "获取数据失败");
                    }
                }
            });
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

}
