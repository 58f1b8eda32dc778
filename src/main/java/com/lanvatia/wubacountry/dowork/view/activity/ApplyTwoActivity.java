/*
 * Runs the second step of an application form. It gathers birthday, marital status, nation,
 * political status, education, addresses, family members, profession, salary and the front and
 * back images of an ID card, then submits them along with the static values held by ApplyActivity.
 * Each dictionary picker fetches its list from the server on every tap and fills a pair of lists,
 * one of ids and one of names. It then opens an OptionPopup, and the position the user picks is
 * turned back into an id at submit time. Images are chosen with request code 100 or 99 and
 * uploaded on a worker thread, and a main-thread Handler uses that code to decide which side
 * receives the returned key and URL. The static familyList is read in onResume, passed to submit,
 * and cleared after a successful submit.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.UiHelper;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.wubacountry.widget.OptionPopup;
import com.lanvatia.wubacountry.yicun.model.Family;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.wubacountry.yicun.model.NationBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ApplyTwoActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private LoadingDialog loadingDialog;
    private DateSelectDialog datePicker;
    /**
     * Drawn to the left of the chosen marital option, with uncheckedDrawable on the other option;
     * the pair acts as a two-way radio choice.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private OptionPopup optionPopup;
    private TextView birthdayText;
    private String birthday;
    private TextView nationText;
    private TextView politicalStatusText;
    private TextView educationText;
    private TextView familyText;
    private TextView unmarriedText;
    private TextView marriedText;
    private EditText registerAddressEdit;
    private EditText liveAddressEdit;
    private EditText familyMembersEdit;
    private EditText professionEdit;
    private EditText salaryEdit;
    /**
     * Holds "0" when unmarried is chosen and "1" when married is chosen; initDrawables sets "0" as
     * the default.
     */
    private String maritalStatus;//婚否
    private String registerAddress;
    private String liveAddress;
    private String familyMembers;
    private String profession;
    private String salary;
    private TextView submitText;

    private ImageView positiveImage;//正面
    private ImageView oppositeImage;//反面
    private LinearLayout positiveLayout;//正面
    private LinearLayout oppositeLayout;//反面
    /**
     * Both request codes go to the image picker and come back in onActivityResult; uploadImages
     * reuses them to decide which side the uploaded key belongs to.
     */
    final int requestPositive = 100;
    final int requestOpposite = 99;
    /**
     * Cleared and refilled from each picker result on the main thread, then read by the upload
     * worker thread.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Written by the upload thread before it sends its message, then copied into positiveImageKey
     * or oppositeImageKey by the handler; reset to "" on failure.
     */
    private String uploadedImageKey;//图片key
    private ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen; onResume shows whether it has
     * entries, and a successful submit clears it.
     */
    public static ArrayList<Family> familyList = new ArrayList<>();
    /**
     * Kept in step with nationNames: the name at index i belongs to the entry at index i, so a
     * popup position taken from the name list also indexes this list. The same pairing holds for
     * the political status and education lists.
     */
    private ArrayList<Nation> nations = new ArrayList<>();
    private ArrayList<String> nationNames = new ArrayList<>();
    private ArrayList<Nation> politicalStatuses = new ArrayList<>();
    private ArrayList<String> politicalStatusNames = new ArrayList<>();
    private ArrayList<Nation> educations = new ArrayList<>();
    private ArrayList<String> educationNames = new ArrayList<>();
    /**
     * Start as "", so a side that was never uploaded is submitted as an empty string.
     */
    private String positiveImageKey = "";//正面图片key
    private String oppositeImageKey = "";//反面图片key
    private String positiveImageUrl = "";//正面图片地址
    private String oppositeImageUrl = "";//反面图片地址
    private String uploadedUrl;
    /**
     * Pads month and day to two digits, so 3 becomes "03".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Holds the selected list position as a string. At submit it is mapped to that entry's id.
     * An empty string means nothing was chosen.
     */
    private String nationIndex = "";
    private String politicalStatusIndex = "";
    private String educationIndex = "";
    /**
     * Raw list filled at submit with the front image key first and the back image key second.
     */
    private ArrayList submitParams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before initHeader, bindClickListeners and initDrawables, because all
        // three use the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_two);
        loadingDialog = new LoadingDialog(this);
        datePicker = new DateSelectDialog(this);
        findViews();
        initHeader();
        bindClickListeners();
        initDrawables();
    }

    /**
     * 初始化婚否选项
     */
    private void initDrawables() {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each drawable gets
        // its own minimum size before use. The screen then starts with unmarried checked, which
        // matches the "0" stored in maritalStatus.
        checkedDrawable = getResources().getDrawable(R.mipmap.resume_sex_select);
        checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
        uncheckedDrawable = getResources().getDrawable(R.mipmap.resume_sex);
        uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
        marriedText.setCompoundDrawables(uncheckedDrawable,null,null,null);
        unmarriedText.setCompoundDrawables(checkedDrawable,null,null,null);
        maritalStatus = "0";
    }

    private void bindClickListeners() {
        birthdayText.setOnClickListener(this);
        nationText.setOnClickListener(this);
        politicalStatusText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        familyText.setOnClickListener(this);
        unmarriedText.setOnClickListener(this);
        marriedText.setOnClickListener(this);
        positiveLayout.setOnClickListener(this);
        oppositeLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("在线申请");
        headerView.setClickListener(this);
    }

    private void findViews() {
        headerView = findViewById(R.id.headview);
        birthdayText = findViewById(R.id.txt_birthday);
        nationText = findViewById(R.id.txt_nation);
        politicalStatusText = findViewById(R.id.txt_politicalstatus);
        educationText = findViewById(R.id.txt_education);
        familyText = findViewById(R.id.txt_family);
        unmarriedText = findViewById(R.id.txt_unmarried);
        marriedText = findViewById(R.id.txt_married);
        submitText = findViewById(R.id.txt_submit);

        registerAddressEdit = findViewById(R.id.edit_registerAddress);
        liveAddressEdit = findViewById(R.id.edit_liveAddress);
        familyMembersEdit = findViewById(R.id.edit_familymembers);
        professionEdit = findViewById(R.id.edit_profession);
        salaryEdit = findViewById(R.id.edit_salary);
        positiveImage = findViewById(R.id.img_positive);
        oppositeImage = findViewById(R.id.img_opposite);
        positiveLayout = findViewById(R.id.relative_positive);
        oppositeLayout = findViewById(R.id.relative_opposite);
    }


    /**
     * Builds a new popup over the given options on each call. It hides the soft keyboard for
     * editText and for the activity, and shows the popup at the bottom centre of the anchor's
     * window. The type string decides which index field a selection writes; any other type only
     * sets the anchor's text.
     */
    public void showOptionPicker(final EditText editText, final TextView anchor, final ArrayList<String> options, final String type) {
        try {
            optionPopup = new OptionPopup(this, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideKeyboard(editText);
        hideKeyboard();
        optionPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        optionPopup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onSelect(int position) {
                String selected = options.get(position);
                anchor.setText(selected);
                // 先记录选中下标,提交时再换成对应的id
                switch (type) {
                    case "txt_nation":
                        // Stored as text, so a pick at position 2 becomes "2"; submit parses it
                        // back to look up nations.get(2).id.
                        nationIndex = position+"";
                        break;
                    case "txt_politicalstatus":
                        politicalStatusIndex = position+"";
                        break;
                    case "txt_education":
                        educationIndex = position+"";
                        break;
                    default:
                        break;
                }
            }
        });
    }
    @Override
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS the keyboard stays open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void openImagePicker(int requestCode) {
        // Asks for at most one image with no preselection; the request code tells onActivityResult
        // which side was picked.
        UiHelper.openImageSelector(this, 1, new ArrayList<String>(), requestCode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick matches neither branch, so nothing happens. The two branches differ
        // only in the request code they pass on.
        if (requestCode == requestPositive && resultCode == RESULT_OK) {
            loadingDialog.setLoadingText("正在上传图片");
            loadingDialog.show();
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                imagePaths.clear();
                for (int i = 0; i < result.size(); i++) {
                    // 文件路径
                    String selectPath = result.get(i).getCompressPath();
                    imagePaths.add(selectPath);
                }
                uploadImages(requestPositive);
            }
        }
        if (requestCode == requestOpposite && resultCode == RESULT_OK) {
            loadingDialog.setLoadingText("正在上传图片");
            loadingDialog.show();
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                imagePaths.clear();
                for (int i = 0; i < result.size(); i++) {
                    // 文件路径
                    String selectPath = result.get(i).getCompressPath();
                    imagePaths.add(selectPath);
                }
                uploadImages(requestOpposite);
            }
        }
    }

    /**
     * 上传图片,保存图片key和地址
     */
    private void uploadImages(int requestCode) {
        // The Handler is created on the thread that calls uploadImages (the main thread when
        // called from onActivityResult), so handleMessage runs there and may change views. what ==
        // 0 means the upload succeeded and the shared key and URL fields were set before the
        // message was sent.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Copies the shared result into the fields for the side that was picked, loads
                    // the preview, and swaps the placeholder layout for the image. The image then
                    // gets the click listener, so tapping it opens the picker again for the same
                    // side.
                    if (requestCode == requestPositive) {
                        positiveImageKey = uploadedImageKey;
                        positiveImageUrl = uploadedUrl;
                        ImageLoader2.loadImage(positiveImageUrl, ApplyTwoActivity.this, positiveImage);
                        positiveLayout.setVisibility(View.GONE);
                        positiveImage.setVisibility(View.VISIBLE);
                        positiveImage.setOnClickListener(ApplyTwoActivity.this);
                    } else if (requestCode == requestOpposite) {
                        oppositeImageKey = uploadedImageKey;
                        oppositeImageUrl = uploadedUrl;
                        ImageLoader2.loadImage(oppositeImageUrl, ApplyTwoActivity.this, oppositeImage);
                        oppositeLayout.setVisibility(View.GONE);
                        oppositeImage.setVisibility(View.VISIBLE);
                        oppositeImage.setOnClickListener(ApplyTwoActivity.this);
                    }
                } else {
                    UiHelper.showToast(ApplyTwoActivity.this, "上传图片失败,请重新上传");
                    uploadedImageKey = "";
                    loadingDialog.dismiss();
                }
            }
        };
        // Uploads each path in order and sends one message per path. With the single image the
        // picker allows, one message is sent.
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        Message msg = new Message();
                        // uploadImage returns a JSON string. An errcode of 0 means success, and
                        // the key and URL are then read from data.data.
                        JSONObject parseObj = com.alibaba.fastjson.JSON.parseObject(ApiClient.uploadImage(imagePaths.get(i),3, getString(R.string.upload_apply)));
                        Log.d("TAG", "run: "+parseObj.toString());
                        // Any other errcode sends -1, which makes the handler show the failure
                        // toast and clear uploadedImageKey.
                        if (parseObj.getInteger("errcode").intValue() == 0) {
                            uploadedImageKey = parseObj.getJSONObject("data").getJSONObject("data").getString("imageKey");//图片key
                            uploadedUrl=parseObj.getJSONObject("data").getJSONObject("data").getString("url");//图片路径
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        handler.sendMessage(msg);
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // The main-thread handler shows the failure toast and dismisses the dialog.
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    @Override
    public void onClick(final View v) {
        // The header's back icon and the hardware back key both lead to the same exit
        // confirmation.
        switch (v.getId()) {
            case R.id.txt_header_left:
                showExitConfirm();
                break;
            // The preview image and the placeholder layout for the same side both open the picker
            // with that side's request code.
            case R.id.img_positive:
                openImagePicker(requestPositive);
                break;
            case R.id.relative_positive:
                openImagePicker(requestPositive);
                break;
            case R.id.img_opposite:
                openImagePicker(requestOpposite);
                break;
            case R.id.relative_opposite:
                openImagePicker(requestOpposite);
                break;
            case R.id.txt_family:
                UiHelper.openFamilyInfo(this);
                break;
            case R.id.txt_unmarried:
                // Checks one option and unchecks the other, and sets maritalStatus to match.
                unmarriedText.setCompoundDrawables(checkedDrawable,null,null,null);
                marriedText.setCompoundDrawables(uncheckedDrawable,null,null,null);
                maritalStatus = "0";
                break;
            case R.id.txt_married:
                marriedText.setCompoundDrawables(checkedDrawable,null,null,null);
                unmarriedText.setCompoundDrawables(uncheckedDrawable,null,null,null);
                maritalStatus = "1";
                break;
            case R.id.txt_birthday:
                // Closes any open option popup so it does not stay on screen under the date
                // dialog.
                if (optionPopup != null)
                    optionPopup.dismiss();
                // The listener is replaced on every tap. If called with 1990, 3 and 7 it produces
                // "1990-03-07", which is shown and later submitted as birthday.
                datePicker.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int monthOfYear, int dayOfMonth) {
                        birthday = year + "-" + twoDigitFormat.format(monthOfYear) + "-" + twoDigitFormat.format(dayOfMonth);
                        birthdayText.setText(birthday);
                    }
                });
                datePicker.show();
                break;
            case R.id.txt_nation:
                loadingDialog.setLoadingText("正在获取民族");
                loadingDialog.show();
                try {
                    // Fetches the nation dictionary on each tap. Only code 0 with a non-empty
                    // result rebuilds the lists. If code is 0 but the result is empty, a toast is
                    // shown. If code is not 0, the lists are left as they were and no toast is
                    // shown.
                    ApiClient.getDictionary("vsc_nation", new NetTypedCallback<NationBean>() {
                        @Override
                        public void onResult(int code, NationBean nationBean, String msg, int requestId) {
                            if (code == 0) {
                                if (nationBean != null && nationBean.result != null && nationBean.result.size() != 0) {
                                    nations.clear();
                                    nationNames.clear();
                                    for (int i = 0; i < nationBean.result.size(); i++) {
                                        Nation nation = new Nation();
                                        nation.name = nationBean.result.get(i).name;
                                        nation.id = nationBean.result.get(i).id;
                                        nations.add(nation);
                                        nationNames.add(nation.name);
                                    }
                                } else {
                                    UiHelper.showToast(ApplyTwoActivity.this, "获取民族失败");
                                }
                            }
                            nationNames.size();
                            // The picker opens whatever the result was, so a failed fetch shows
                            // the previous list, or an empty one.
                            if (optionPopup != null)
                                optionPopup.dismiss();
                            showOptionPicker(familyMembersEdit, nationText, nationNames, "txt_nation");
                            loadingDialog.dismiss();
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_politicalstatus:
                loadingDialog.setLoadingText("正在获取政治面貌");
                loadingDialog.show();
                try {
                    // Follows the same fetch-then-pick steps as the nation case, using the
                    // political status lists and index.
                    ApiClient.getDictionary("vsc_political", new NetTypedCallback<NationBean>() {
                        @Override
                        public void onResult(int code, NationBean nationBean, String msg, int requestId) {
                            if (code == 0) {
                                if (nationBean != null && nationBean.result != null && nationBean.result.size() != 0) {
                                    politicalStatuses.clear();
                                    politicalStatusNames.clear();
                                    for (int i = 0; i < nationBean.result.size(); i++) {
                                        Nation nation = new Nation();
                                        nation.name = nationBean.result.get(i).name;
                                        nation.id = nationBean.result.get(i).id;
                                        politicalStatuses.add(nation);
                                        politicalStatusNames.add(nation.name);
                                    }
                                } else {
                                    UiHelper.showToast(ApplyTwoActivity.this, "获取政治面貌失败");
                                }
                            }
                            nationNames.size();
                            if (optionPopup != null)
                                optionPopup.dismiss();
                            showOptionPicker(familyMembersEdit, politicalStatusText, politicalStatusNames, "txt_politicalstatus");
                            loadingDialog.dismiss();
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_education:
                loadingDialog.setLoadingText("正在获取政治面貌");
                loadingDialog.show();
                try {
                    // Follows the same fetch-then-pick steps as the nation case, using the
                    // education lists and index.
                    ApiClient.getDictionary("resume_education", new NetTypedCallback<NationBean>() {
                        @Override
                        public void onResult(int code, NationBean nationBean, String msg, int requestId) {
                            if (code == 0) {
                                if (nationBean != null && nationBean.result != null && nationBean.result.size() != 0) {
                                    educations.clear();
                                    educationNames.clear();
                                    for (int i = 0; i < nationBean.result.size(); i++) {
                                        Nation nation = new Nation();
                                        nation.name = nationBean.result.get(i).name;
                                        nation.id = nationBean.result.get(i).id;
                                        educations.add(nation);
                                        educationNames.add(nation.name);
                                    }
                                } else {
                                    UiHelper.showToast(ApplyTwoActivity.this, "获取政治面貌失败");
                                }
                            }
                            nationNames.size();
                            if (optionPopup != null)
                                optionPopup.dismiss();
                            showOptionPicker(familyMembersEdit, educationText, educationNames, "txt_education");
                            loadingDialog.dismiss();
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_submit:
                loadingDialog.setLoadingText("正在上传");
                loadingDialog.show();
                // The text fields are read only now, at submit; nothing is checked for emptiness
                // before sending.
                registerAddress = registerAddressEdit.getText().toString();
                liveAddress = liveAddressEdit.getText().toString();
                familyMembers = familyMembersEdit.getText().toString();
                profession = professionEdit.getText().toString();
                salary = salaryEdit.getText().toString();
                submitParams.clear();
                submitParams.add(positiveImageKey);
                submitParams.add(oppositeImageKey);
                // Turns each stored position into the id from the matching list; for example,
                // nationIndex "2" gives nations.get(2).id, and "" gives "".
                String nationId = nationIndex.equals("") ? "" : nations.get(Integer.parseInt(nationIndex)).id;
                String politicalStatusId = politicalStatusIndex.equals("") ? "" : politicalStatuses.get(Integer.parseInt(politicalStatusIndex)).id;
                String educationId = educationIndex.equals("") ? "" : educations.get(Integer.parseInt(educationIndex)).id;
                // Combines the first step's values from ApplyActivity's static fields with this
                // screen's fields, and adds the area id saved under the "areaid" preference
                // (default "").
                ServiceApi.submitFullBooking(ApplyActivity.itemsCode, ApplyActivity.areaId, ApplyActivity.userId, ApplyActivity.userName, ApplyActivity.sex,
                        ApplyActivity.idNumber, ApplyActivity.tel, ApplyActivity.idImagePaths, birthday, maritalStatus, nationId,
                        politicalStatusId, educationId, AppApplication.getPreference("areaid", ""), registerAddress, liveAddress, familyList, familyMembers,
                        profession, salary,submitParams, new NetTypedCallback<org.apache.commons.lang3.ObjectUtils.Null>() {
                            @Override
                            public void onResult(int code, org.apache.commons.lang3.ObjectUtils.Null jsonResponse, String msg, int id) {
                                loadingDialog.dismiss();
                                // On success, sends a broadcast with action "applyfinish" and
                                // extra "back", clears the static family list so the next
                                // application starts empty, and closes the screen. On failure, it
                                // only shows the message and keeps the form.
                                if (code == 0) {
                                    UiHelper.showToast(ApplyTwoActivity.this, msg);
                                    Intent intent = new Intent();
                                    intent.setAction("applyfinish");
                                    intent.putExtra("back", "back");
                                    sendBroadcast(intent);
                                    familyList.clear();
                                    finish();
                                } else {
                                    UiHelper.showToast(ApplyTwoActivity.this, msg);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns to the front, so changes made to familyList while away
        // show up in the family field.
        if (familyList.size() == 0) {
            familyText.setText("");
        } else {
            familyText.setText("已填写");
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is consumed and shows the confirmation; key repeats fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        // Confirming closes the screen without submitting; cancelling only closes the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this, 1);
        dialog.setTitleText("提示");
        dialog.setMessageText("信息尚未提交,确认要离开吗?");
        dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButton("取消", new ConfirmDialog.CancelCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
