/*
 * Report screen: the user picks one reason label, writes text, optionally attaches images and
 * submits. onCreate sets up the header, whose right text "提交" submits, then finds the views and
 * attaches adapters. loadLabels then fetches report types for the "source" extra and replaces the
 * default labels. Images returned for request 101 are shown right away and uploaded on a worker
 * thread, which adds each returned key to imageAdapter's key list. Request 102 replaces or clears
 * the image state. submitReport sends the chosen label's classify, the trimmed text, the user id,
 * the image keys, source and infoId, and on success swaps in a success layout whose back button
 * finishes.
 */
package com.lanvatia.wubacountry.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.yellowpage.api.ReportApi;
import com.lanvatia.wubacountry.yellowpage.model.ReportBSTBean;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.wubacountry.yellowpage.view.adapter.LabelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToReportActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollGridView labelGrid;
    private NoScrollGridView imageGrid;
    private ImageGridAdapter imageAdapter;
    private LabelAdapter labelAdapter;
    private EditText contentEdit;
    private LoadingDialog loadingDialog;
    HeaderView headerView;
    Activity activity;
    /**
     * Holds the compressed paths of only the latest selection. onActivityResult clears it each
     * time, and the upload thread reads it.
     */
    ArrayList imagePaths = new ArrayList<String>();
    /**
     * Set to true when images are added or returned by request 102, and to false when they are
     * cleared.
     */
    private boolean imagesChanged;
    private ViewGroup contentContainer;
    /**
     * source and infoId come from the launching intent in loadLabels and are sent with the report.
     */
    private String source;
    private String infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yellowpage_report);
        activity = this;
        initHeader();
        // findViews must come before initAdapters, which sets adapters on the grids it assigns.
        findViews();
        initAdapters();
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("举报");
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText("提交");
        // Header clicks go to onClick, where the left header id finishes and the right one
        // submits.
        headerView.setHeaderClickListener(this);
    }

    private void initAdapters() {
        imageAdapter = new ImageGridAdapter(this);
        // Starts with the AppConfig defaults for "1", so the grid has labels while the server list
        // loads.
        labelAdapter = new LabelAdapter(this, AppConfig.getDefaultLabels("1"));
        labelAdapter.setOnLabelClickListener(this);
        labelGrid.setAdapter(labelAdapter);
        labelAdapter.notifyDataSetChanged();

        imageGrid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The last cell is the add button. It asks for the remaining room, maxImageCount
                // minus the current image count: with a maximum of 9 and 3 images, it asks for 6.
                if (position == imageAdapter.getCount() - 1) {//添加图片
                    ToastUtil.selectImages(activity, AppConfig.maxImageCount - imageAdapter.getImageCount(), new ArrayList<String>());
                }
            }
        });
        loadLabels();
    }

    private void loadLabels() {
        try {
            source = getIntent().getStringExtra("source");
            this.infoId = getIntent().getStringExtra("infoId");
            String type = "";
            // source "1" selects knowall_tip_off, "2" selects life_tip_off, and anything else
            // leaves type empty.
            if ("1".equals(source))
                type = "knowall_tip_off";
            else if ("2".equals(source))
                type = "life_tip_off";
            // An empty message skips setMessage, so the dialog keeps its previous text.
            showLoading("");
            ApiClient.getReportTypes(type, new ResultCallback(true) {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {
                    dismissLoading();
                    // The loading dialog is dismissed for any code, but labels are rebuilt only
                    // for code 0. Each item maps name to lable and id to classify, and starts
                    // unselected.
                    if (code == 0) {
                        List<ReportBSTBean> datas = new ArrayList<>();
                        JSONArray arr = result.getJSONArray("result");
                        for (int i = 0; i < arr.size(); i++) {
                            ReportBSTBean userEntity = new ReportBSTBean();
                            JSONObject object = arr.getJSONObject(i);
                            if (object.containsKey("name"))
                                userEntity.lable = object.getString("name");
                            if (object.containsKey("id"))
                                userEntity.classify = object.getString("id");
                            userEntity.isSelect = false;
                            datas.add(userEntity);
                        }
                        // An empty server list leaves the default labels in place.
                        if (datas.size() > 0) {
                            labelAdapter.setLabels(datas);
                            labelAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } catch (Exception ex) {

        }

    }

    private void findViews() {
        labelGrid = findViewById(R.id.grid_lable);
        imageGrid = findViewById(R.id.grid_img);
        contentEdit = findViewById(R.id.edit_report_content);
        contentContainer = findViewById(R.id.content_contaier);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_back_mid exists only in the success layout, which submitReport wires to this
            // listener.
            case R.id.tv_back_mid:
                finish();
                break;
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                submitReport();
                break;
            // The tapped label view's tag is its ReportBSTBean. The first loop makes the choice
            // single-select by marking only labels whose lable equals the tapped one.
            case R.id.txt_light_name:
                ReportBSTBean clickTag = (ReportBSTBean) v.getTag();
                List<ReportBSTBean> lables = labelAdapter.getLabels();
                for (ReportBSTBean labelTag :
                        lables) {
                    labelTag.isSelect = clickTag.lable.equals(labelTag.lable);
                }
                for (ReportBSTBean labelTag :
                        lables) {
                    if (labelTag.isSelect)
                        clickTag = labelTag;
                }

                labelAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the last selected label. It stops with a toast if no label is selected or if the
     * trimmed text is empty.
     */
    private void submitReport() {
        List<ReportBSTBean> lables = labelAdapter.getLabels();
        ReportBSTBean bean = null;
        for (ReportBSTBean labelTag : lables) {
            if (labelTag.isSelect)
                bean = labelTag;
        }
        if (bean == null) {
            ToastUtil.showToast(this, "请选择标签");
            return;
        }
        String reportMsg = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(reportMsg)) {
            ToastUtil.showToast(this, "举报内容不能为空");
            return;
        }
        showLoading("正在举报");
        // The image keys are the ones the upload thread collected, so images still uploading are
        // not included.
        ReportApi.report(bean.classify, reportMsg, UserSession.getUserId(), imageAdapter.getImageKeys(),
                source, infoId,
                new ResultCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int requestId) {
                        dismissLoading();
                        // Only success changes the screen; on failure, only the loading dialog
                        // closes.
                        if (code == 0) {
                            // The form is replaced by the success layout, and its back view is
                            // wired to onClick, which finishes the activity.
                            contentContainer.removeAllViews();
                            LayoutInflater.from(activity).inflate(R.layout.act_yellowpage_report_suc,
                                    contentContainer);
                            contentContainer.findViewById(R.id.tv_back_mid).setOnClickListener(ToReportActivity.this);
                        }
                    }
                });

    }

    /**
     * Creates one dialog lazily and reuses it. msg must be non-null, since isEmpty is called on
     * it.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(activity);
        if (!msg.isEmpty())
            loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is handled only with RESULT_OK.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showLoading("正在上传图片");
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Clearing keeps earlier picks from being uploaded again; their keys stay in the
                // adapter.
                imagePaths.clear();//不让重复传
                ArrayList<String> smallImgs = imageAdapter.getImagePaths();
                for (int i = 0; i < selectList.size(); i++) {
                    imagePaths.add(selectList.get(i).getCompressPath());
                    // Thumbnails are added only while fewer than maxImageCount are shown, but
                    // imagePaths still gets every picked path.
                    if (smallImgs.size() < AppConfig.maxImageCount) {
                        smallImgs.add("" + imagePaths.get(i));
                    }
                }
                imageAdapter.notifyDataSetChanged();
                // The upload starts after the grid already shows the local thumbnails.
                uploadImages();
                imagesChanged = true;
            }
        }

        // Request 102 is handled for any result code. With data, the adapter takes the "urls" and
        // "list" extras; without data, every image and key is cleared.
        if (requestCode == 102) {
            if (data != null) {
                imageAdapter.setImageUrls(data.getStringArrayListExtra("urls"));
                imageAdapter.setImagePaths(data.getStringArrayListExtra("list"));
                imagesChanged = true;
            } else {
                imageAdapter.clearImages();
                imageAdapter.clearImageKeys();
                imagesChanged = false;
            }
            imageAdapter.notifyDataSetChanged();
        }

    }

    private void uploadImages() {
        // Built on the main thread from onActivityResult, so handleMessage runs on the main
        // looper, where the adapter can be cleared and refreshed.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 is ignored. Any other value clears every image and key, including keys
                // from earlier successful uploads.
                if (msg.what != 0) {//上传失败，清空图片
                    imageAdapter.clearImages();
                    imageAdapter.clearImageKeys();
                    imageAdapter.notifyDataSetChanged();
                    imagesChanged = false;

                }
            }
        };
        new Thread() {
            public void run() {
                try {
                    // Uploads one by one, in the order the images were picked.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        Message msg = new Message();
                        JSONObject result = JSON.parseObject(ApiClient.uploadImage(imagePaths.get(i) + "", 3,
                                getString(R.string.upload_bst_report)));
                        Log.d("TAG", "run: " + result.toString());
                        // errcode 0 counts as success. Anything else posts -1, and the handler
                        // then clears all images; the loop stops there, so no later key is added
                        // after that clear.
                        if ((result.getInteger("errcode").intValue() == 0)) {
                            // The key sits two levels deep, at data.data.imageKey, and is added to
                            // the adapter's key list from this worker thread.
                            JSONObject data = result.getJSONObject("data");
                            JSONObject datas = data.getJSONObject("data");
                            imageAdapter.getImageKeys().add(datas.getString("imageKey"));
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        mHandler.sendMessage(msg);
                        if (result.getInteger("errcode").intValue() != 0) {
                            break;
                        }
                    }
                    // Runs once the loop ends, whether every upload succeeded or the loop stopped
                    // at the first failure.
                    dismissLoading();
                } catch (Exception ex) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ToReportActivity.this, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dismissLoading();
                    // The -1 message makes the handler clear every image and key, just as a
                    // non-zero errcode does.
                    Message msg = new Message();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                }

            }
        }.start();

    }

}
