/*
 * Lets a help cadre create a help log for one poverty household, or edit an existing one. The
 * launching intent supplies a record and an edit flag, and onCreate fills the form from that
 * record and from the household list fetched through PovertyApi. Picked photos are compressed by
 * PictureSelector and shown in the grid at once. They are then uploaded one by one on a worker
 * thread, and the returned image keys collect in imageKeys. The tabs, the household picker and the
 * content box set helpType, selectedIdCard and the text, and the save button checks these in turn
 * before PovertyApi.submitHelpLog sends them with imageKeys.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import com.lanvatia.nflib.api2.UserSession;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;
import com.lanvatia.wubacountry.utils.CameraPathUtil;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.ObservableScrollView;
import com.lanvatia.wubacountry.widget.OptionPopup;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改日志
 */
public class PovertyLogPutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tabs for help types 4, 1 and 3 in that order; setHelpType highlights one of them and grays
     * the other two.
     */
    TextView recordTab, helpWorkTab, sellTab;
    Button saveButton;
    private HeaderView header;
    private OptionPopup popupWindow;
    private Activity activity;
    private TextView nameText, departmentText, phoneText, povertyNameText;
    /**
     * Household names in server order; the picker indexes back into this list by position, and
     * save requires the shown name to be one of them.
     */
    private ArrayList<String> names;
    /**
     * Maps a household name to its id card; if a name occurs twice, the later entry's id card wins
     * because put overwrites.
     */
    private HashMap<String, String> idCardMap;

    private EditText contentEdit;

    /**
     * Id card sent with the log; set by the picker in new mode or by looking up record.name when
     * the list arrives in edit mode, and null until then.
     */
    private String selectedIdCard;
    private ConfirmDialog alertDialog;
    private RelativeLayout povertyNameLayout, siteLayout;
    private TextView siteText;//走访地点

    /**
     * True when the intent's is_edit extra is set; the household is then fixed to record.name and
     * record.id is sent as the record id.
     */
    private boolean editMode;
    private PovertyRecordInfo.ListBean record;

    /**
     * Cap on images per log; it bounds both the gallery selection size and the number of picked
     * paths accepted.
     */
    private int maxImages = 4;
    private NoScrollGridView imageGrid; //图片
    private ImageGridAdapter imageAdapter; //图片grid adapter
    private ArrayList<String> imageList = new ArrayList<>(); //图片展示的数据集合(images)
    private LoadingDialog uploadDialog;

    private ObservableScrollView scrollView;

    //上传图片的key
    private ArrayList<String> imageKeys = new ArrayList<>();
 
    /**
     * 上传图片
     */
    private int selectCount = 4;
    /**
     * Result code handed back to the caller after a successful submit.
     */
    private static final int RESULT_SAVED = 100010;


    /**
     * Stays empty until a tab is picked or an edit record carries infotype 1, 3 or 4; save refuses
     * an empty value.
     */
    String helpType = "";//帮扶类型 1帮扶 3生产发展 4走访日志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poverty_record_put);
        activity = this;
        uploadDialog = new LoadingDialog(activity);

        // The intent must carry a list_bean record in both modes, because initImageGrid and
        // initData read its fields directly.
        record = getIntent().getParcelableExtra("list_bean");
        editMode = getIntent().getBooleanExtra("is_edit", false);
        // Views must be found before listeners, header, grid and data use them, and initData runs
        // last because setHelpType restyles the tabs.
        findViews();
        bindListeners();
        initHeader();
        initImageGrid();
        initData();
    }

    private void bindListeners() {
        recordTab.setOnClickListener(this);
        helpWorkTab.setOnClickListener(this);
        sellTab.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        header = findViewById(R.id.header);
        nameText = findViewById(R.id.txt_name);


        departmentText = findViewById(R.id.txt_department);
        phoneText = findViewById(R.id.txt_phone_num);
        povertyNameText = findViewById(R.id.txt_poverty_name);
        recordTab = findViewById(R.id.tv_recoder);
        helpWorkTab = findViewById(R.id.tv_helpwork);
        sellTab = findViewById(R.id.tv_sell);
        saveButton = findViewById(R.id.btn_save);
        povertyNameLayout = findViewById(R.id.rl_poverty_name);
        siteText = findViewById(R.id.txt_site);
        siteLayout = findViewById(R.id.rl_site);
        contentEdit = findViewById(R.id.edit_favor_content);
        scrollView = findViewById(R.id.sv);
        imageGrid = findViewById(R.id.noscrollgridview);
        povertyNameLayout.setOnClickListener(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift in the window hides the keyboard, then the event is dispatched as
        // usual so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            dismissKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initHeader() {
        header.setTitle("帮扶日志");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    /**
     * 加载图片列表
     */
    private void initImageGrid() {


        // Existing images are copied only when both lists are present: attachid fills the
        // displayed list and attachkey the keys that are resubmitted.
        if (record.attachid != null && record.attachkey != null) {
            imageList.addAll(record.attachid);
            imageKeys.addAll(record.attachkey);
        }
        imageAdapter = new ImageGridAdapter(this, imageList, imageKeys, maxImages);
        imageGrid.setAdapter(imageAdapter);
        //图片选择 监听
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the gallery, allowing as many picks as slots remain;
                // with 1 key uploaded, 4 - 1 = 3 more may be chosen.
                if (position == imageAdapter.getCount() - 1) {
                    selectCount = maxImages - imageKeys.size();
                    openGallery(selectCount);
                }
            }

        });


    }

    private void openGallery(int maxImg) {

        // Results come back to onActivityResult under request code 188, which is the case that
        // handles them.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxImg)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCompress(true)
                .isCamera(true)
                .compress(true)
                .setOutputCameraPath(CameraPathUtil.getCameraPath())
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(60)
                .forResult(188, 0, 0);
    }


    /**
     * Converts a dp size to pixels for this activity's screen density.
     */
    private int scaleValue(int defaultSize) {
        return DensityUtils.dp2px(activity, defaultSize);
    }

    private void initData() {

        names = new ArrayList<>();
        idCardMap = new HashMap<>();
        // The list arrives asynchronously, so names and idCardMap stay empty until its callback
        // fills them.
        loadPovertyList();
        //用户信息填充

        nameText.setText("帮扶干部: " + record.cadrename);
        // An empty mobile number shows a placeholder instead of a bare label.
        if (StringUtils.isEmpty(record.helpmobile)) {
            phoneText.setText("手机号码: 暂无");
        } else {
            phoneText.setText("手机号码: " + record.helpmobile);
        }

        departmentText.setText("所属单位: " + record.orgname);
        if (editMode) {
            if (!StringUtils.isEmpty(record.content)) {
                contentEdit.setText(record.content);
                //set光标可见
                contentEdit.setFocusable(true);
                contentEdit.requestFocus();
                contentEdit.setFocusableInTouchMode(true);
            }

            // Other infotype values leave helpType empty, so saving will ask for a type.
            if (!StringUtils.isEmpty(record.infotype)) {
                switch (record.infotype) {
                    case "1":
                        setHelpType(1);
                        break;
                    case "3":
                        setHelpType(3);
                        break;
                    case "4":
                        setHelpType(4);
                        break;
                    default:
                        break;
                }

            }

            // setHelpType has already run, so types 1 and 3 have hidden the site row and an
            // address filled in below stays hidden for them.
            povertyNameText.setText(record.name);
            if (StringUtils.isEmpty(record.address)) {
                siteLayout.setVisibility(View.GONE);
            } else {
                siteText.setText(record.address);
                alignShortText(siteText);
            }

        } else {

            // New logs take the site from the last known position address; with none the row is
            // hidden until the visit log tab shows it again, still empty.
            if (UserSession.position.address != null && !TextUtils.equals("", UserSession.position.address)) {
                siteText.setText(UserSession.position.address);
                alignShortText(siteText);
            } else {
                siteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载所有所负责的贫困户
     */
    private void loadPovertyList() {

        // A successful call appends to names and idCardMap without clearing them first.
        PovertyApi.getPovertyList(UserSession.getUserId(), new ResultCallback() {
            @Override
            public void onResult(int errcode, JSONObject data, String errmsg, int id) {
                if (errcode == 0) {
                    try {
                        if (data != null && !data.isEmpty()) {

                            // A missing poverty array makes the loop throw inside the try, so the
                            // error is only logged and the lists stay empty.
                            JSONArray povertyArry = data.getJSONArray("poverty");
                            for (int i = 0; i < povertyArry.size(); i++) {
                                JSONObject povertyObj = povertyArry.getJSONObject(i);
                                String name = povertyObj.getString("name");
                                names.add(name);
                                String personId = povertyObj.getString("idCard");
                                idCardMap.put(name, personId);
                            }

                            // In edit mode the stored household name must match a name in the
                            // fresh list; without a match there is no id card to send, and the
                            // dialog's confirm calls ToastUtil.openPovertyEdit.
                            if (editMode) {
                                selectedIdCard = idCardMap.get(record.name);
                                if (selectedIdCard == null) {
                                    alertDialog = new ConfirmDialog(activity, 2);
                                    alertDialog.setConfirmButton("确认", new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            ToastUtil.openPovertyEdit(activity);
                                        }
                                    });
                                    alertDialog.setMessage("贫困户信息异常，请重新填写贫困户资料");
                                    alertDialog.show();
                                }

                            }

                        } else {
                            ToastUtil.show(activity, "请检查帮扶对象信息是否正确");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // On an error code the server message is shown and the household label is
                    // cleared.
                    ToastUtil.show(activity, errmsg);
                    povertyNameText.setText("");
                }
            }
        });
    }

    /**
     * Right-aligns the text when it fits on one line; the check waits for the pre-draw pass, once
     * layout has counted the lines.
     */
    private void alignShortText(final TextView tv) {
        tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the check runs only once.
                tv.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tv.getLineCount() < 2) {
                    tv.setGravity(Gravity.RIGHT);
                }
                // Returning false cancels this draw pass, so the next pass draws with the new
                // gravity.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: //调用相册
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        uploadDialog.setMessage("正在上传图片");
                        uploadDialog.show();
                        // Cleared so that only this batch is uploaded; images from earlier batches
                        // keep their keys.
                        pendingPaths.clear();
                        for (int i = 0; i < selectList.size(); i++) {
                            // The cap counts displayed images, not keys: with 3 shown and 2
                            // picked, one path is queued and skippedCount becomes 1.
                            if (imageList.size() < maxImages) {
                                pendingPaths.add(selectList.get(i).getCompressPath());
                                imageList.add(selectList.get(i).getCompressPath());
                            } else {
                                skippedCount++;
                            }
                        }
                        // The compressed paths appear in the grid before their uploads finish.
                        imageAdapter.notifyDataSetChanged();
                        uploadImages();
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The household can be changed only in new mode; with an empty list a tap refetches it
            // instead of opening the picker, so a second tap is needed.
            case R.id.rl_poverty_name:
                if (!editMode) {
                    if (names.size() < 1) {
                        loadPovertyList();
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                        showPovertyNamePicker(contentEdit, povertyNameText, names, "txt_poverty_name");
                    }
                }
                break;
            case R.id.btn_save:
                // New logs send an empty record id; edit mode sends the existing record's id.
                String recordId = "";
                if (editMode) {
                    recordId = record.id;
                }
                try {
                    String content = contentEdit.getText().toString();

                    // Checks run in this order and stop at the first failure; only the visit log
                    // type needs an uploaded image key, and a displayed image alone is not enough.
                    if (helpType.equals("4") && imageKeys.size() < 1) {
                        ToastUtil.show(activity, "请至少上传一张图片");
                        return;
                    }

                    if (uploadFailed) {
                        ToastUtil.show(activity, "上传图片失败了，请稍后再次添加图片提交");
                        return;
                    }
                    // The label must match a fetched name, which rules out saving before the list
                    // has loaded.
                    if (names.size() < 1 || !names.contains(povertyNameText.getText())) {
                        ToastUtil.show(activity, "请选择被帮扶对象");
                        return;
                    }
                    if (StringUtils.isEmpty(helpType)) {
                        ToastUtil.show(activity, "请选择帮扶类型");
                        return;
                    }

                    if (StringUtils.isEmpty(content)) {
                        ToastUtil.show(activity, "请输入走访情况");
                        return;
                    } else {
                        // The site text is sent for every type, even when its row is hidden.
                        PovertyApi.submitHelpLog(recordId, content, imageKeys, selectedIdCard,
                                UserSession.getUserId(),
                                AppApplication.getAreaCode(),
                                siteText.getText().toString(), helpType,
                                new ResultCallback() {
                                    @Override
                                    public void onResult(int errcode, JSONObject data, String errmsg, int id) {
                                        if (errcode == 0) {
                                            ToastUtil.show(activity, "提交成功！");
                                            setResult(RESULT_SAVED);
                                            finish();

                                        } else {
                                            ToastUtil.show(activity, errmsg);
                                        }
                                    }
                                });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_recoder:
                setHelpType(4);

                break;
            case R.id.tv_sell:
                setHelpType(3);
                break;
            case R.id.tv_helpwork:
                setHelpType(1);
                break;
        }
    }

    /**
     * Compressed paths from the latest gallery result, read by the upload thread; the list is raw,
     * so each entry becomes a String through + "".
     */
    ArrayList pendingPaths = new ArrayList();

    /**
     * Counts picks dropped by the image cap; reset to 0 when an upload fails.
     */
    private int skippedCount = 0;
    private boolean uploadFailed = false;


    /**
     * 调用接口上传图片
     */
    private void uploadImages() {

        // Created on the main thread, so handleMessage runs there and may touch views; what 0
        // marks an uploaded file and any other value a failure.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    // A failure drops every image, including ones uploaded in earlier batches, so
                    // the grid and imageKeys stay matched and the user starts over.
                    imageList.clear();
                    imageKeys.clear();
                    skippedCount = 0;
                    imageAdapter.notifyDataSetChanged();
                    ToastUtil.show(activity, "图片上传失败");
                }

            }
        };


        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < pendingPaths.size(); i++) {
                        Message msg = new Message();
                        // Uploads one file synchronously; the response's data.data.imageKey is the
                        // key later submitted with the log.
                        JSONObject jsonObject = JSON.parseObject(ApiClient.uploadFile(pendingPaths.get(i) + "", 1, getString(R.string.upload_put_lssue)));
                        if (jsonObject.getInteger("errcode") == 0) {
                            JSONObject data2 = jsonObject.getJSONObject("data");
                            JSONObject data3 = data2.getJSONObject("data");
                            String fileID = data3.getString("imageKey");
                            imageKeys.add(fileID);
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        handler.sendMessage(msg);
                        // The first failed file stops the loop, so later paths are never sent.
                        if (jsonObject.getInteger("errcode") != 0) {
                            break;
                        }
                    }
                    // The dialog closes when the loop ends, whether every file went up or the loop
                    // broke early.
                    uploadDialog.dismiss();
                } catch (Exception e) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    uploadDialog.dismiss();
                    // Any exception, such as a response field that is missing, counts as a failure
                    // and is passed to the handler so the images are cleared.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }


    /**
     * 隐藏键盘
     *
     * @param view
     */
    @Override
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows an OptionPopup at the bottom centre over the given list; because str is the names
     * list, a picked position selects the same entry in options and names.
     */
    public void showPovertyNamePicker(EditText coverEdit, final TextView textView, ArrayList<String> str, String id) {

        final ArrayList<String> options = str;
        try {
            popupWindow = new OptionPopup(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideKeyboard();
        popupWindow.showAtLocation(textView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onSelect(int position) {
                textView.setText(options.get(position));
                String name = names.get(position);
                povertyNameText.setText(name);
                // Each pick replaces the id card, so the log goes to the household last picked.
                selectedIdCard = idCardMap.get(name);
            }
        });

    }

    /**
     * Hides the keyboard through the content box's window token and then through the base class's
     * no-argument hideKeyboard.
     */
    private void dismissKeyboard() {
        hideKeyboard(contentEdit);
        hideKeyboard();
    }

    /**
     * Highlights the matching tab in orange with the red-corner background, grays the other two,
     * sets the matching hint and stores the code; a value other than 1, 3 or 4 changes nothing.
     */
    public void setHelpType(int type) {
        /**
         * 1帮扶 3生产发展 4走访日志
         */
        switch (type) {
            case 1:

                contentEdit.setHint(getResources().getString(R.string.helpPoorWork));
                siteLayout.setVisibility(View.GONE);

                helpWorkTab.setTextColor(getResources().getColor(R.color.nf_orange));
                sellTab.setTextColor(getResources().getColor(R.color.black55));
                recordTab.setTextColor(getResources().getColor(R.color.black55));
                helpWorkTab.setBackgroundResource(R.drawable.background_line_redcorner);
                sellTab.setBackgroundResource(R.drawable.background_line_graycorner);
                recordTab.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "1";
                break;
            case 3:

                contentEdit.setHint(getResources().getString(R.string.helpPoorSell));
                siteLayout.setVisibility(View.GONE);

                sellTab.setTextColor(getResources().getColor(R.color.nf_orange));
                recordTab.setTextColor(getResources().getColor(R.color.black55));
                helpWorkTab.setTextColor(getResources().getColor(R.color.black55));
                sellTab.setBackgroundResource(R.drawable.background_line_redcorner);
                recordTab.setBackgroundResource(R.drawable.background_line_graycorner);
                helpWorkTab.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "3";
                break;
            case 4:
                // Only the visit log shows the site row; types 1 and 3 hide it.
                siteLayout.setVisibility(View.VISIBLE);

                contentEdit.setHint(getResources().getString(R.string.helpPoorRecode));
                recordTab.setTextColor(getResources().getColor(R.color.nf_orange));
                sellTab.setTextColor(getResources().getColor(R.color.black55));
                helpWorkTab.setTextColor(getResources().getColor(R.color.black55));
                recordTab.setBackgroundResource(R.drawable.background_line_redcorner);
                sellTab.setBackgroundResource(R.drawable.background_line_graycorner);
                helpWorkTab.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "4";
                break;

        }
    }


}
