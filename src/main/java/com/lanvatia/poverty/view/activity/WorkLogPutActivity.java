/*
 * Composes a work log with text, up to four uploaded images and a village location, and submits it
 * with PovertyApi.putRecord. When the intent carries an "id", that record is loaded and edited
 * instead. onCreate reads the cadre name, organisation and village from preferences, builds the
 * views, shows the stored village and, for an existing record, fetches it to fill in the text and
 * images. Picked images return through onActivityResult with request 101; the grid uploads them,
 * and a loading dialog stays up until the grid reports completion. For a new log, unsent text is
 * kept as a draft in preferences between visits and cleared once a submit succeeds.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布工作日志
 */
public class WorkLogPutActivity extends BaseActivity   implements View.OnClickListener  {

    private String recordId;
    private TextView nameText;
    private TextView mobileText;
    private TextView companyText;
    private EditText contentEdit;
    private UploadImageGridView imageGrid;
    private TextView addressText;
    String cadreName; //名字
    String orgName; //单位
    /**
     * Starts as the stored village code, is replaced by the area picker result, and is sent with
     * the log.
     */
    String villageCode; //片区地点
    String addressValue; //片区地点
    String content; //内容
    String villageName="";
    /**
     * Preference key for the unsent text of a new log. It is restored in initView and rewritten in
     * onDestroy; a record opened for editing (recordId set) neither reads nor writes it.
     */
    private String draftKey="putworklogcontent";
    /**
     * Cleared only after a successful submit, so onDestroy clears the draft instead of saving the
     * text.
     */
    private Boolean shouldSaveDraft = true;
    /**
     * 图片上传的最大输入
     */
    private static final int MAX_IMAGE_COUNT = 4;

    /**
     * Checks the text, then at least one image key in the grid, then the location. The first
     * failure shows a toast and returns false. It also stores content and addressValue, which
     * submit sends.
     */
    private boolean validateInput() {
        content = contentEdit.getText().toString();

        if (StringUtils.isEmpty(content)) {
            ToastUtils2.showRes(R.string.not_input);
            return false;
        }
        // Counts the adapter's image keys rather than the images shown.
        if (imageGrid.adapter.getImageKeys().size()<=0) {
            ToastUtils2.show("请至少上传一张图片");
            return false;
        }

        addressValue = addressText.getText().toString();

        if (StringUtils.isEmpty(addressValue)) {
            ToastUtils2.show("提示：请选择驻村地点");
            return false;
        }
        return  true;
    }

    private void loadRecord(String recordId) {
        // On success the "record" object is mapped to a ListBean by fastjson and shown through
        // fillRecord. A missing key shows an error toast, and a null object is ignored.
        PovertyApi.getRecord(recordId, new NetCallback() {
                    @Override
                    public void onResponse(int resultCode, JSONObject jsonObject, String errorMessage, int id) {
                        if (resultCode == 0) {
                            if (jsonObject.containsKey("record")) {
                                JSON recordJson = jsonObject.getJSONObject("record");
                                if (recordJson != null) {
                                    PovertyRecordInfo.ListBean recordInfo = recordJson.toJavaObject(PovertyRecordInfo.ListBean.class);
                                    fillRecord(recordInfo);
                                }
                            } else {
                                ToastUtils2.show("数据出错。");
                            }
                        } else {
                            ToastUtils2.show(errorMessage);
                        }
                    }
                }

        );
    }

    private void initUploadGrid() {
        imageGrid.setup(MAX_IMAGE_COUNT, "工作日志发布", false);
        // Closes the loading dialog opened in onActivityResult when uploading starts.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader(){
        final HeaderView headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("工作日志");
        headerView.setHeaderClickListener(WorkLogPutActivity.this);
    }

    private void initView() {

        initHeader();

        nameText = findViewById(R.id.txt_worklog_name);

        contentEdit = findViewById(R.id.et_activities_content);

        // A new log restores the draft; a record opened for editing gets its own text from loadRecord.
        if (StringUtils.isEmpty(recordId)) {
            contentEdit.setText(PreferenceHelper.getInstance().getStringPref(draftKey,""));
        }

        mobileText = findViewById(R.id.txt_worklog_mobile);

        companyText = findViewById(R.id.txt_worklog_commpany);

        imageGrid = findViewById(R.id.grid_view);

        addressText = findViewById(R.id.txt_worklog_address);

        findViewById(R.id.ll_submit).setOnClickListener(this);

        addressText.setOnClickListener(this);


        // cadreName defaults to the session nickname, set in onCreate.
        if (!StringUtils.isEmpty(cadreName)) {
            nameText.setText(cadreName);
        }

        if (!StringUtils.isEmpty(orgName)) {
            companyText.setText(orgName);
        }

        mobileText.setText(UserSession.getMobile());

        initUploadGrid();


    }

    /**
     * Each attachid URL becomes an UploadImage with progress 100. The images are set on the grid
     * only when both attachid and attachkey are non-empty, paired with the server's keys.
     */
    private void fillRecord(PovertyRecordInfo.ListBean record) {

        if(record!=null){
            if(record.attachid != null && record.attachid.size() > 0){
                List<UploadImage> imgs = new ArrayList<>();
                for (String url : record.attachid){
                    UploadImage image = new UploadImage();
                    image.setPath(url);
                    image.setProgress(100);
                    imgs.add(image);
                }
                if(record.attachkey != null && record.attachkey.size() > 0){
                    imageGrid.setImages(imgs, record.attachkey);
                }
            }
        }
        if (!StringUtils.isEmpty(record.content)) {
            contentEdit.setText(record.content);
        }
        // cadrename is copied only together with a non-empty orgname.
        if (!StringUtils.isEmpty(record.orgname)) {
            orgName = record.orgname;
            cadreName = record.cadrename;
        }
    }

    private void submit(){
        if (validateInput()) {
            showLoading();
            // recordId is null for a new log, so the same call serves both creating and editing.
            // Image keys come from the grid, and the phone and user id come from the session.
            PovertyApi.putRecord(recordId, content, imageGrid.adapter.getImageKeys(), "",  UserSession.getMobile(), UserSession.getUserId(), addressValue, "5", villageCode,new NetCallback() {
                @Override
                public void onResponse(int resultCode, JSONObject jsonObject, String errorMessage, int id) {
                    dismissLoadingDialog();
                    if (resultCode == 0) {
                        // Set before finish so that onDestroy clears the draft instead of saving
                        // the submitted text.
                        shouldSaveDraft = false;
                        // Records in preferences that a log has been submitted.
                        PreferenceHelper.getInstance().putBooleanPref("isPut", true);
                        ToastUtils2.show("提交成功，去分享到朋友圈给大家看看吧!");
                        finish();
                    } else {
                        ToastUtils2.show(errorMessage);
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 from the area picker carries "name" and "id". It is checked apart from
        // the image branch.
        if (resultCode == 10) {
            addressText.setText(data.getStringExtra("name"));
            villageCode = data.getStringExtra("id");
        }

        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 101) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    imageGrid.uploadImages(selectList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            hideKeyboard();
            finish();
        }else if(v.getId()==R.id.ll_submit){
            submit();
        }else if (v.getId() == R.id.txt_worklog_address) {
            AppRouter.openAreaSelect(mContext, "asset", "驻村地点");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_log_put);
        recordId = getIntent().getStringExtra("id");
        cadreName = PreferenceHelper.getInstance().getStringPref("ganbuname", UserSession.getNickname());
        orgName = PreferenceHelper.getInstance().getStringPref("ganbuorgname", "");
        villageCode = PreferenceHelper.getInstance().getStringPref("invillage_code", "");
        villageName = PreferenceHelper.getInstance().getStringPref("invillage_name", "");
        initView();
        // Set after initView so the stored village name shows. A loaded record does not change it.
        addressText.setText(villageName);
        // Loaded after initView because fillRecord writes into the views built there.
        if (!StringUtils.isEmpty(recordId)) {
            loadRecord(recordId);
        }
    }

    @Override
    protected void onDestroy() {

        // Saves a new log's text as the draft unless a submit succeeded; empty text stores "".
        if (!StringUtils.isEmpty(recordId)) {
            // an edited record leaves the new log's draft as it was
        } else if(shouldSaveDraft){
            // A local that shadows the content field; only the text still in the box is saved.
            String content = contentEdit.getText().toString();
            if(StringUtils.isEmpty(content)){
                PreferenceHelper.getInstance().putStringPref(draftKey,"");
            }else{
                PreferenceHelper.getInstance().putStringPref(draftKey,content);
            }
        }else{
            PreferenceHelper.getInstance().putStringPref(draftKey,"");
        }

        super.onDestroy();
    }
}
