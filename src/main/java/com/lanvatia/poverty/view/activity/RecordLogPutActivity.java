/*
 * Shows a form for writing or editing a help record about a paired household, then submits it
 * through PovertyApi.saveRecord. onCreate picks the mode from the "id" extra. New mode runs
 * initData, which fills the user's details from the session and loads the paired households into
 * povertyNames and idCards for the picker. Edit mode runs loadRecord, which fetches the record,
 * fills the form and restores its images. Shared state ties the steps together: selectHelpType
 * sets helpType, the picker or a name lookup sets povertyId, and onClick checks both before
 * saving.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordLogPutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts empty, so a record whose tag was never chosen is rejected on save; only
     * selectHelpType assigns it.
     */
    String helpType = "";//分类类型 （1：日常帮扶 3：资源变卖 4：走访记录  6：爱心帮扶）
    private HeaderView header;
    private TextView nameText, editLabel, departmentText, phoneText, povertyNameText;
    private RelativeLayout povertyNameLayout, siteLayout;
    private TextView siteText;
    private EditText contentEdit;
    private UploadImageGridView imageGrid;
    private OptionPickerDialog picker;
    private Activity activity;
    /**
     * povertyNames keeps names in server order so a picker position indexes it directly; idCards
     * maps each name to its idCard, which becomes povertyId. With duplicate names the list keeps
     * both entries but the map keeps the last idCard, so both positions give the same id.
     */
    private ArrayList<String> povertyNames;
    private HashMap<String, String> idCards;
    private PovertyRecordInfo.ListBean record;
    /**
     * recordId comes from the "id" extra and is passed unchanged to saveRecord; a non-empty value
     * puts the screen in edit mode.
     */
    private String recordId, povertyId;
    private boolean isEdit;
    /**
     * Image limit passed to the grid in both setup calls.
     */
    private int maxPictures = 4;
    /**
     * Checked on save; while true, submission stops with a toast.
     */
    private boolean uploadFailed = false;
    private ConfirmDialog dialog;
    TextView recordText;
    TextView sellText;
    TextView helpWorkText;
    TextView loveHelpText;
    Button saveButton;
    /**
     * Read from the "infotype" extra; "helpDemand" changes the title and preselects tag 6 in new
     * mode.
     */
    private String infoType;

    /**
     * Header clicks go to onClick, where the left button id closes the screen.
     */
    private void initHeader() {
        header = findViewById(R.id.header);
        if ("helpDemand".equals(infoType)) {
            header.setTitle("爱心需求");
        } else {
            header.setTitle("帮扶动态");
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    /**
     * Must run before initData, fillRecordInfo or selectHelpType, which all use these views. Only
     * the household row gets its listener here; the tags and save button get theirs in
     * bindClickListeners.
     */
    private void initView() {
        this.nameText = findViewById(R.id.txt_name);
        this.editLabel = findViewById(R.id.tv_edit);
        this.departmentText = findViewById(R.id.txt_department);
        this.phoneText = findViewById(R.id.txt_phone_num);
        this.povertyNameText = findViewById(R.id.txt_poverty_name);
        recordText = findViewById(R.id.tv_recoder);
        helpWorkText = findViewById(R.id.tv_helpwork);
        sellText = findViewById(R.id.tv_sell);
        loveHelpText = findViewById(R.id.tv_lovehelp);
        this.saveButton = findViewById(R.id.btn_save);
        this.povertyNameLayout = findViewById(R.id.rl_poverty_name);
        this.siteText = findViewById(R.id.txt_site);
        this.siteLayout = findViewById(R.id.rl_site);
        this.contentEdit = findViewById(R.id.edit_favor_content);
        this.imageGrid = findViewById(R.id.noscrollgridview);
        povertyNameLayout.setOnClickListener(this);
    }

    /**
     * Runs only in new mode. The cadre name comes from the stored "ganbuname" preference and falls
     * back to the session nickname when that key is missing.
     */
    private void initData() {
        loadPovertyList();
        nameText.setText("帮扶干部: " + PreferenceHelper.getInstance().getString("ganbuname", UserSession.getNickname()));
        phoneText.setText("手机号码: " + UserSession.getMobile());
        departmentText.setText("所属单位: " + PreferenceHelper.getInstance().getString("ganbuorgname", ""));
        // The site row is hidden when the session has no address, null or empty, so an empty site
        // is sent on save.
        if (UserSession.position.address == null || TextUtils.equals("", UserSession.position.address)) {
            siteLayout.setVisibility(View.GONE);
        } else {
            siteText.setText(UserSession.position.address);
        }
        // The grid's finish listener dismisses the loading dialog that onActivityResult shows
        // before uploading picked images.
        imageGrid.setup(maxPictures, "精准扶贫", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // A "helpDemand" entry starts on tag 6 (爱心帮扶), so helpType is already set and the user can
        // save without tapping a tag.
        if ("helpDemand".equals(infoType)) {
            selectHelpType(6);
        }
    }

    private void bindClickListeners() {
        recordText.setOnClickListener(this);
        helpWorkText.setOnClickListener(this);
        sellText.setOnClickListener(this);
        loveHelpText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Overwrites the header fields with the saved record's data; a missing phone number shows "暂无"
     * instead of an empty value.
     */
    private void fillRecordInfo() {
        this.nameText.setText("帮扶干部: " + record.cadrename);
        if (StringUtils.isEmpty(record.helpmobile)) {
            this.phoneText.setText("手机号码: " + "暂无");
        } else {
            this.phoneText.setText("手机号码: " + record.helpmobile);
        }
        this.departmentText.setText("所属单位: " + record.orgname);
        if (isEdit) {
            //填充内容
            if (!StringUtils.isEmpty(record.content)) {
                this.contentEdit.setText(record.content);
                contentEdit.setFocusable(true);
                contentEdit.requestFocus();
                contentEdit.setFocusableInTouchMode(true);
            }
            // An infotype outside 1, 3, 4 and 6 matches no case, leaving helpType empty, so save
            // is refused until a tag is tapped.
            if (!StringUtils.isEmpty(record.infotype)) {
                switch (record.infotype) {
                    case "4":
                        selectHelpType(4);
                        break;
                    case "3":
                        selectHelpType(3);
                        break;
                    case "1":
                        selectHelpType(1);
                        break;
                    case "6":
                        selectHelpType(6);
                        break;
                }
            }
            this.povertyNameText.setText(record.name);
            // This check runs after the tag switch on purpose: tag 4 makes the site row visible,
            // and an empty address must still hide it afterwards.
            if (StringUtils.isEmpty(record.address)) {
                this.siteLayout.setVisibility(View.GONE);
            } else {
                this.siteText.setText(record.address);
                rightAlignIfSingleLine(siteText);
            }
        }
    }

    /**
     * Fetches the households paired with the current mobile number. On success each entry's "name"
     * goes into povertyNames and its "idCard" into idCards under that name, feeding the picker.
     */
    private void loadPovertyList() {
        showLoading();
        PovertyApi.getPairedPoverty(
                UserSession.getMobile(),
                new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            // Any exception while reading the array lands in the catch below. The
                            // lists then keep only the entries read before it.
                            try {
                                // poverty
                                if (result != null && !result.isEmpty()) {
                                    JSONArray poverties = result.getJSONArray("poverty");
                                    JSONObject poverty;
                                    String name;
                                    for (int i = 0; i < poverties.size(); i++) {
                                        poverty = poverties.getJSONObject(i);
                                        name = poverty.getString("name");
                                        povertyNames.add(name);
                                        idCards.put(name, poverty.getString("idCard"));
                                    }
                                    // In edit mode the record's household name must match a paired
                                    // household to give povertyId. If it doesn't, a dialog sends
                                    // the user to the pairing screen.
                                    if (isEdit) {
                                        povertyId = idCards.get(record.name);
                                        if (povertyId == null) {
                                            dialog = new ConfirmDialog(activity, 2);
                                            dialog.setConfirmButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PovertyNavigator.openPairPoverty(activity);
                                                }
                                            });
                                            dialog.setMessage("贫困户信息异常，请重新填写贫困户资料");
                                            dialog.show();
                                        }
                                    }
                                } else {
                                    // An empty result means no paired households. Confirming
                                    // closes this screen and opens the pairing screen.
                                    ConfirmDialog dialog = new ConfirmDialog(activity, 2);
                                    dialog.setConfirmButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                            PovertyNavigator.openPairPoverty(activity);
                                        }
                                    });
                                    dialog.setMessage("您还没有结对贫困户，请先去结对相关贫困户。");
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils2.show(activity, msg);
                            // Clears the household name after a failed load, so the field never
                            // shows a stale choice.
                            povertyNameText.setText("");
                        }
                    }
                });
    }

    /**
     * Loads the record named by recordId. On success the "record" object becomes a ListBean, and
     * fillRecordInfo and loadAttachments run in that order, since both read the new record.
     */
    private void loadRecord() {
        showLoading();
        PovertyApi.getRecordDetail(recordId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    if (result.containsKey("record")) {
                        JSON json = result.getJSONObject("record");
                        if (json != null) {
                            PovertyRecordInfo.ListBean rec = json.toJavaObject(PovertyRecordInfo.ListBean.class);
                            if (rec != null) {
                                record = rec;
                                fillRecordInfo();
                                loadAttachments();
                            }
                        }
                    } else {
                        ToastUtils2.show("数据出错。");
                    }
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /**
     * Sets up the image grid for edit mode and shows the record's existing attachments.
     */
    private void loadAttachments() {
        imageGrid.setup(maxPictures, "帮扶日志", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // Both lists must be present. Each attachid becomes an UploadImage with progress 100 so
        // the grid treats it as already uploaded. For example, two ids give two finished
        // thumbnails, with attachkey passed alongside as their keys.
        if (record.attachid != null && record.attachkey != null) {
            List<UploadImage> images = new ArrayList<>();
            UploadImage image;
            for (String str : record.attachid) {
                image = new UploadImage();
                image.setPath(str);
                image.setProgress(100);
                images.add(image);
            }
            imageGrid.setImages(images, record.attachkey);
        }
    }

    /**
     * 标签的处理
     *
     * @param type 帮扶类型
     */
    public void selectHelpType(int type) {
        // Each case marks one of the four tags with orange text and the red-corner background and
        // resets the other three to gray. It also sets the input hint and helpType. Only case 4
        // shows the site row. Any other number matches no case and changes nothing.
        switch (type) {
            case 1://日常
                contentEdit.setHint(getResources().getString(R.string.helpPoorWork));
                siteLayout.setVisibility(View.GONE);
                helpWorkText.setTextColor(getResources().getColor(R.color.nf_orange));
                sellText.setTextColor(getResources().getColor(R.color.black55));
                recordText.setTextColor(getResources().getColor(R.color.black55));
                loveHelpText.setTextColor(getResources().getColor(R.color.black55));
                helpWorkText.setBackgroundResource(R.drawable.background_line_redcorner);
                sellText.setBackgroundResource(R.drawable.background_line_graycorner);
                recordText.setBackgroundResource(R.drawable.background_line_graycorner);
                loveHelpText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "1";
                break;
            case 3://变卖
                contentEdit.setHint(getResources().getString(R.string.helpPoorSell));
                siteLayout.setVisibility(View.GONE);
                sellText.setTextColor(getResources().getColor(R.color.nf_orange));
                recordText.setTextColor(getResources().getColor(R.color.black55));
                helpWorkText.setTextColor(getResources().getColor(R.color.black55));
                loveHelpText.setTextColor(getResources().getColor(R.color.black55));
                sellText.setBackgroundResource(R.drawable.background_line_redcorner);
                recordText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpWorkText.setBackgroundResource(R.drawable.background_line_graycorner);
                loveHelpText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "3";
                break;
            case 4://走访
                siteLayout.setVisibility(View.VISIBLE);
                contentEdit.setHint(getResources().getString(R.string.helpPoorRecode));
                recordText.setTextColor(getResources().getColor(R.color.nf_orange));
                sellText.setTextColor(getResources().getColor(R.color.black55));
                helpWorkText.setTextColor(getResources().getColor(R.color.black55));
                loveHelpText.setTextColor(getResources().getColor(R.color.black55));
                recordText.setBackgroundResource(R.drawable.background_line_redcorner);
                sellText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpWorkText.setBackgroundResource(R.drawable.background_line_graycorner);
                loveHelpText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "4";
                break;
            case 6://爱心帮扶
                siteLayout.setVisibility(View.GONE);
                contentEdit.setHint(getResources().getString(R.string.helplove));
                loveHelpText.setTextColor(getResources().getColor(R.color.nf_orange));
                recordText.setTextColor(getResources().getColor(R.color.black55));
                sellText.setTextColor(getResources().getColor(R.color.black55));
                helpWorkText.setTextColor(getResources().getColor(R.color.black55));
                loveHelpText.setBackgroundResource(R.drawable.background_line_redcorner);
                sellText.setBackgroundResource(R.drawable.background_line_graycorner);
                recordText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpWorkText.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "6";
                break;
        }

    }

    /**
     * A new picker is built over list on every call. The chosen position then indexes both list
     * and povertyNames, which at the one call site are the same list.
     */
    public void showPovertySelector(final TextView view, final ArrayList<String> list, String tag) {
        try {
            picker = new OptionPickerDialog(activity, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the soft keyboard first so it doesn't cover the picker.
        hideKeyboard();
        picker.show();
        picker.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                String selected = list.get(position);
                view.setText(selected);
                String povertyName = povertyNames.get(position);
                povertyNameText.setText(povertyName);
                // povertyId becomes the chosen name's idCard, the value the new-mode save check
                // requires.
                povertyId = idCards.get(povertyName);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request 101 carries the picture selector's choices.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // 图片选择结果回调
                    List<LocalMedia> selectMedia = PictureSelector.obtainMultipleResult(data);
                    // An empty selection uploads nothing. Otherwise the loading dialog stays up
                    // until the grid's finish listener dismisses it.
                    if (selectMedia != null && selectMedia.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectMedia);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_save) {
            try {
                String content = contentEdit.getText().toString();
                List<String> pictures = imageGrid.adapter.getImageKeys();
                // The image rule applies only to tag 4. For example, tag 1 with zero images passes
                // this check.
                if (helpType.equals("4") && pictures.size() < 1) {
                    ToastUtils2.show(activity, "请至少上传一张图片");
                    return;
                }
                if (uploadFailed) {
                    ToastUtils2.show(activity, "上传图片失败了，请稍后再次添加图片提交");
                    return;
                }
                if (!isEdit && StringUtils.isEmpty(povertyId)) {
                    ToastUtils2.show(activity, "请选择被帮扶对象");
                    return;
                }
                if (StringUtils.isEmpty(helpType)) {
                    ToastUtils2.show(activity, "请选择帮扶类型");
                    return;
                }
                // Empty content shows a toast and skips the save branch through else instead of
                // return.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils2.show(activity, "请输入走访情况");
                } else {
                    if (StringUtils.containsEmoji(content)) {
                        ToastUtils2.show(activity, "走访情况不能包含表情");
                        return;
                    }
                    showLoading();
                    // The site text is sent even when its row is hidden. In new mode recordId is
                    // whatever the missing "id" extra gave.
                    PovertyApi.saveRecord(recordId, content, pictures, povertyId, UserSession.getMobile(), UserSession.getUserId(), siteText.getText().toString(), helpType, "", new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject result, String msg, int id) {
                            dismissLoadingDialog();
                            if (code == 0) {
                                // The stored "isPut" flag is set only after the server accepts the
                                // save, and the screen then closes.
                                PreferenceHelper.getInstance().putBoolean("isPut", true);
                                ToastUtils2.show(activity, "提交成功，去详情分享到朋友圈给大家看看吧！");
                                finish();
                            } else {
                                ToastUtils2.show(activity, msg);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_poverty_name) {
            // In edit mode the household cannot be changed, so the picker never opens.
            if (isEdit) {
                return;
            }
            // Dismisses any earlier picker before a new one replaces the field.
            if (picker != null) {
                picker.dismiss();
            }
            showPovertySelector(povertyNameText, povertyNames, "txt_poverty_name");
        } else if (id == R.id.tv_recoder) {//走访记录
            selectHelpType(4);
        } else if (id == R.id.tv_helpwork) {//日常帮扶
            selectHelpType(1);
        } else if (id == R.id.tv_sell) {//资源变卖
            selectHelpType(3);
        } else if (id == R.id.tv_lovehelp) {//爱心帮扶
            selectHelpType(6);
        }
    }

    /**
     * 使一行的TextView右对齐
     *
     * @param textView 要对齐的TextView
     */
    private void rightAlignIfSingleLine(final TextView textView) {
        // The line count is only known after layout, so the check waits for the next pre-draw. The
        // listener removes itself so it runs once.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver vto = textView.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);
                // For example, an address that fits on one line is aligned right; one that wraps
                // to two lines keeps its default alignment.
                if (textView.getLineCount() < 2) {
                    textView.setGravity(Gravity.RIGHT);
                }
                // Returning false skips this frame so the view is drawn again with the new
                // gravity.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initHeader and initView look up views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poverty_record_put);
        activity = this;
        recordId = getIntent().getStringExtra("id");
        // 判断是爱心需求还是帮扶动态
        infoType = getIntent().getStringExtra("infotype");
        // A non-empty "id" extra means the screen is editing an existing record.
        isEdit = !StringUtils.isEmpty(recordId);
        initHeader();
        initView();
        bindClickListeners();
        // Both collections are created before initData, whose load callback adds to them.
        povertyNames = new ArrayList<>();
        idCards = new HashMap<>();
        // The edit label shows only when creating; editing fills the form through loadRecord
        // instead of initData.
        if (!isEdit) {
            initData();
            editLabel.setVisibility(View.VISIBLE);
        } else {
            editLabel.setVisibility(View.GONE);
            loadRecord();
        }
    }

}
