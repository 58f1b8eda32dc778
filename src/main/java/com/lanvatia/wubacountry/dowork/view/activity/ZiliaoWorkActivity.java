/*
 * Shows the materials a service item needs, lets the user upload one image per grid cell, and
 * books the item. onCreate reads the intent extras (id, name, address code and a serialized
 * PutWorkBean), sets the header title and requests the material grid. A WorkAdapter renders that
 * grid, and for each entry an empty key list and its id are appended to the bean; if the server
 * returns no materials, the booking is sent at once. openPictureSelector records the target row
 * and column, the picker result is uploaded on a worker thread, and a main-thread Handler writes
 * the returned key into the bean at that cell. The row, column, imageKey and imageUrl fields pass
 * state between the picker, the worker and the Handler, and gridRows must already be set through
 * setData when an upload finishes.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.wubacountry.dowork.model.PutWorkBean;
import com.lanvatia.wubacountry.dowork.model.WorkGridBean;
import com.lanvatia.wubacountry.dowork.model.WorkGridJsonBean;
import com.lanvatia.wubacountry.dowork.view.adapter.WorkAdapter;
import com.lanvatia.wubacountry.dowork.view.adapter.WorkItem;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ZiliaoWorkActivity
 * 需要资料的办事
 */

public class ZiliaoWorkActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ZiliaoWorkActivity";
    private String workId;
    private String workName;
    private String addressCode;
    private ListView workList;
    private Button submitButton;
    /**
     * Body sent by submitWork; its list keeps one list of image keys per material row, and listid
     * keeps the matching ids in the same order.
     */
    private PutWorkBean putWorkBean;
    private ArrayList<String> tempList = new ArrayList<>();
    private HeaderView header;
    private TextView submitText;
    private WorkGridJsonBean workGridJson;
    /**
     * Reference to this activity, used as the Context inside the anonymous callbacks and the
     * Handler.
     */
    private ZiliaoWorkActivity activity;
    /**
     * Key and URL of the last successful upload, written by the worker thread just before it posts
     * message 0 and read by the Handler.
     */
    private String imageKey;
    private String imageUrl;
    /**
     * Grid cells supplied through setData; the Handler marks the cell at [row][column] as holding
     * an image.
     */
    private List<List<WorkGridBean>> gridRows;
    /**
     * Cell targeted by the next upload, set in openPictureSelector.
     */
    private int row;
    private int column;
    private LoadingDialog progressDialog;
    private List<WorkItem> itemList;
    private WorkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ziliao_work);

        activity = this;
        workList = findViewById(R.id.list_work);
        submitButton =  findViewById(R.id.btn_submit);
        submitText = findViewById(R.id.txt_submit);
        submitText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        progressDialog = new LoadingDialog(this);
        // Must run before initHeader, which uses workName as the title, and before loadWorkGrid,
        // which uses workId and putWorkBean.
        loadIntentData();
        initHeader();
        loadWorkGrid();
    }

    private void loadIntentData() {
        workId = getIntent().getStringExtra("id");
        workName = getIntent().getStringExtra("name");
        addressCode = getIntent().getStringExtra("adrressCode");
        putWorkBean = (PutWorkBean) getIntent().getSerializableExtra("bean");
    }

    private void initHeader() {
        header = findViewById(R.id.head);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle(workName);
        header.getTitleView().setTextSize(13);
        header.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This text only fetches the item description by address code and id and shows it; it
            // does not submit anything.
            case R.id.txt_submit:
                progressDialog.show();
                ServiceApi.loadItemDetail(addressCode, workId, new ResultCallback() {
                    @Override
                    public void onResult(int errCode, com.alibaba.fastjson.JSONObject object, String msg, int id) {
                        progressDialog.dismiss();
                        if (errCode == 0) {
                            ToastUtil.showDescription(ZiliaoWorkActivity.this, object.getString("description"));
                        } else {
                            ToastUtil.showToast(ZiliaoWorkActivity.this, "获取数据失败");
                        }
                    }
                });
                break;
            case R.id.btn_submit:
                submitWork();
                break;
            case R.id.txt_header_left:
                finish();
            default:
                break;
        }
    }

    private void submitWork() {
        progressDialog.show();
        // The dialog is dismissed first on every result; on errCode 0 the user is told of success,
        // the screen closes and onWorkSubmitted runs, otherwise the server message is shown.
        ServiceApi.submitBooking(addressCode, workId, putWorkBean, new ResultCallback() {
            @Override
            public void onResult(int errCode, com.alibaba.fastjson.JSONObject object, String msg, int id) {
                progressDialog.dismiss();
                if (errCode == 0) {
                    ToastUtil.showToast(activity, "提交成功");
                    finish();
                    ToastUtil.onWorkSubmitted(activity);
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            }
        });
    }

    /**
     * 获取办事表格信息
     */
    private void loadWorkGrid() {
        ServiceApi.loadMaterialDetail(workId, new ResultCallback() {
            @Override
            public void onResult(int errCode, com.alibaba.fastjson.JSONObject object, String msg, int requestId) {
                // A null or empty object with errCode 0 means no materials are needed, so the
                // booking is submitted straight away.
                if (errCode == 0){
                    if (object != null && !object.isEmpty()) {
                        workGridJson = com.alibaba.fastjson.JSONObject.toJavaObject(object, WorkGridJsonBean.class);
                        adapter = new WorkAdapter(activity, workGridJson);
                        workList.setAdapter(adapter);
                        // Appends one empty key list and one id string per grid entry, so that
                        // bean row i matches grid row i; for example 3 entries add 3 empty lists
                        // and listid entries such as "7", "9", "12", each id turned into a String
                        // by concatenation.
                        for (int i = 0; i < workGridJson.list.size(); i++) {
                            ArrayList<String> strings = new ArrayList<>();
                            putWorkBean.list.add(strings);
                            putWorkBean.listid.add("" + workGridJson.list.get(i).id);
                        }
                    } else {
                        submitWork();
                    }
                } else {
                    ToastUtils.show(activity, msg);
                }
            }
        });
    }

    /**
     * 选择图片并压缩图片
     */
    public void openPictureSelector(int row, int column) {
        // Kept so the upload Handler knows which cell to fill; column also becomes the request
        // code below, though onActivityResult does not read it.
        this.row = row;
        this.column = column;
        // Configures the picker for a single image with compression at quality 60 and a camera
        // option.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style).maxSelectNum(1).imageSpanCount(4)
                .selectionMode(2).previewImage(true).isCamera(true)
                .compress(true).isGif(true).openClickSound(false)
                .previewEggs(true).cropCompressQuality(60);
        startActivityForResult(new Intent(this, com.luck.picture.lib.PictureSelectorActivity.class), column);
    }

    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with at least one image starts an upload; a cancelled pick leaves
        // every field unchanged.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (null != images && images.size() > 0) {
                // Holds the compressed paths of the latest selection only.
                imagePaths.clear();
                for (int i = 0; i < images.size(); i++)
                    imagePaths.add(images.get(i).getCompressPath());
                //上传选择的图片
                uploadImages();
            }
        }
    }

    /**
     * 上传所选图片
     */
    private void uploadImages() {
        progressDialog.show();
        // Created on the main thread, so handleMessage runs there; what 0 means the upload
        // succeeded and -1 means it failed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // A cell that already holds an image has its key replaced in place; otherwise
                    // the key is inserted at column, and when column is past the end of the row
                    // list the insert throws and the key is appended instead, e.g. a list of size
                    // 1 with column 3 puts the key at index 1.
                    if (gridRows.get(row).get(column).isImg){
                        putWorkBean.list.get(row).set(column, imageKey);//重新上传 替换图片
                    } else {
                        try {
                            putWorkBean.list.get(row).add(column, imageKey);
                        } catch (Exception e){
                            putWorkBean.list.get(row).add(imageKey);
                        }
                    }
                    // Marking the cell lets the adapter show the new URL and makes the next upload
                    // for this cell replace rather than insert.
                    gridRows.get(row).get(column).isImg = true;
                    gridRows.get(row).get(column).imgURL = imageUrl;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(activity, "上传图片失败,请重新上传");
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each path is uploaded in turn and each result goes to the Handler as its own
                    // message.
                    for (int i = 0;i < imagePaths.size(); i++){
                        Message msg = new Message();
                        String recod = ApiClient.uploadFile(imagePaths.get(i), 3, getString(R.string.upload_ziliao));
                        progressDialog.dismiss();
                        com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSON.parseObject(recod);
                        Log.d("TAG", "run: " + result.toString());
                        // The response is read as errcode plus data.data.imageKey and
                        // data.data.url; any non-zero errcode is reported as failure.
                        if (result.getInteger("errcode").intValue() == 0) {
                            imageKey = result.getJSONObject("data").getJSONObject("data").getString("imageKey");
                            imageUrl = result.getJSONObject("data").getJSONObject("data").getString("url");
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception, from the upload, parsing or a missing field, stops the loop
                    // and reports one failure.
                    progressDialog.dismiss();
                    // The toast needs the main thread, so the handler shows it.
                    handler.sendEmptyMessage(-1);
                    Log.e(TAG, "run: ", e);
                }
            }
        }.start();
    }

    /**
     * Stores the grid rows and items that the upload Handler later updates.
     */
    public void setData(List<List<WorkGridBean>> gridRows, List<WorkItem> itemList) {
        this.gridRows = gridRows;
        this.itemList = itemList;
    }
}
