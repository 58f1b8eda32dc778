/*
 * Lets the user write a post of text plus up to maxPictures images and send it through
 * VillageApi.publish. onCreate reads the theme alias from the intent, and that alias sets the
 * picture limit, which panels show and whether the picker opens at once. Picked images return in
 * onActivityResult and are added to selectedPaths for the grid. A worker thread then uploads each
 * compressed path and stores the server image keys in uploadedKeys. publish sends those keys with
 * the text, the chosen classify label, the public flag and a region code picked by theme, while
 * pickTimes and overflowCount carry state between picking, uploading and publishing.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.poverty.model.ZiDian;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.yicun.view.adapter.ClassifyAdapter;
import com.lanvatia.nflib.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布
 */
public class PutVillageActivity extends BaseActivity implements View.OnClickListener {


    private HeaderView headerView;
    private NoScrollGridView photoGrid;
    private EditText contentEdit;
    private Button saveButton;

    private Activity activity;
    /**
     * Local compressed paths shown in the photo grid. The list is handed to photoAdapter in
     * onCreate, so after each change the code calls notifyDataSetChanged.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Image keys returned by the upload endpoint, added from the upload worker thread. maxPictures
     * minus this size is the allowance for the next picker, and the list is cleared together with
     * selectedPaths when an upload fails.
     */
    private ArrayList<String> uploadedKeys = new ArrayList<>();
    private ImageGridAdapter photoAdapter;
    /**
     * Theme alias from the "themealias" extra. onCreate, onActivityResult and publish branch on
     * it, the minqing tabs overwrite it, and publish sends it as the theme.
     */
    private String themeAlias;
    private String areaCode = "";
    private String areaName = "";
    /**
     * Request code given to the picker and matched in onActivityResult to recognise its result.
     */
    final int requestCode = 100;
    private ArrayList<String> pickedPaths = new ArrayList<>();
    /**
     * Counts picked images that did not fit in selectedPaths because it already held maxPictures.
     * A nonzero value triggers the limit toast and makes publish trim uploadedKeys. Only the
     * upload-failure handler resets it.
     */
    private int overflowCount = 0;
    //轻断点
    private NoScrollGridView lightGrid;
    /**
     * Stays null until the dictionary response arrives in loadClassifyList, which is why publish
     * checks it for null.
     */
    private ArrayList<ZiDian.ResultBean> classifyList;
    private ClassifyAdapter classifyAdapter;
    private double longitude;//经度
    private double latitude;//纬度
    private LoadingDialog loadingDialog;
    /**
     * Holds only the latest picker batch; onActivityResult clears and refills it, and the upload
     * thread reads it.
     */
    ArrayList compressedPaths = new ArrayList();
    /**
     * Defaults to 4 and is raised to 9 for xianfengluntan in readIntentExtras.
     */
    private int maxPictures = 4;
    /**
     * Upper limit passed to the next picker: 4 on the automatic first open, later maxPictures
     * minus the number of uploaded keys.
     */
    private int pickCount = 4;
    /**
     * Number of picker openings. A value of 1 in onActivityResult means the first picker that
     * cunli opens by itself. Other themes start at 1 without opening, so their first manual pick
     * already counts as 2.
     */
    private int pickTimes = 0;
    private LinearLayout publicLayout;
    private Button noPublicButton;
    private Button publicButton;
    private LinearLayout mqzgsLayout;
    private TextView dangTab;
    private TextView rendaTab;
    private TextView zhengxieTab;
    /**
     * The three minqing tabs in the order dang, renda, zhengxie, scanned by selectTab.
     */
    private List<TextView> tabViews = new ArrayList<>();


    /**
     * "0" or "1", switched only by setPublicSelected and sent unchanged to publish.
     */
    private String publicFlag = "0"; //是否公开

    private String activityId = "";
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village);
        // Views must be bound before readIntentExtras, because that method writes into
        // contentEdit.
        bindViews();
        readIntentExtras();
        // Anonymous callbacks and ContextCompat calls use this reference as their context.
        activity = this;
        loadingDialog = new LoadingDialog(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布");


        headerView.setOnHeaderClickListener(this);
        photoAdapter = new ImageGridAdapter(this, selectedPaths, uploadedKeys, maxPictures);
        photoGrid.setAdapter(photoAdapter);

        // cunli opens the picker straight away with pickCount 4. Other themes set pickTimes to 1,
        // so cancelling a later manual pick does not close the screen.
        if (themeAlias.equals("cunli")) {
            //第一次加载调用相册
            openPicker(pickCount);
        }else{
            pickTimes = 1;
        }

        if (themeAlias.equals("jianyanxiance")) {
            publicLayout.setVisibility(View.VISIBLE);
        } else {
            publicLayout.setVisibility(View.GONE);
        }
        // minqing shows the tab row and starts on the alias of the dang tab, matching what
        // clicking tv_dang sets.
        if (themeAlias.equals("minqing")) {
            mqzgsLayout.setVisibility(View.VISIBLE);
            themeAlias = "dangdaibiaominqing";
        }

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid position works as the add action. Example: with maxPictures 4 and
                // one key already uploaded, the picker allows 3 more.
                if (position == photoAdapter.getCount() - 1) {
                    pickCount = maxPictures - uploadedKeys.size();
                    openPicker(pickCount);
                }
            }
        });
    }

    private void readIntentExtras() {
        themeAlias = getIntent().getStringExtra("themealias");
        activityId = getIntent().getStringExtra("huoDongId");
        activityName = getIntent().getStringExtra("huoDongName");
        // xianfengluntan raises the picture limit; this runs before the adapter is built in
        // onCreate, so the adapter gets the raised value.
        if (themeAlias.equals("xianfengluntan")) {
            maxPictures = 9;
        }
        if (themeAlias.equals("zhiyuanzhe")) {
            if (!StringUtils.isEmpty(activityName)) {
                // Prefills the activity name as a coloured "#name#" tag and moves the cursor after
                // it. publish compares the text with this plain form to spot an untouched post.
                contentEdit.setText(Html.fromHtml("<font color='#ff5d3b'>#" + activityName + "#</font>"));
                contentEdit.setSelection(contentEdit.getText().length());
            }
        }

    }

    //加载轻断点类型
    private void loadClassifyList() {
        try {
            // Fetches the crm_friend_classify dictionary. Each success replaces classifyList and
            // the grid adapter with beans that carry only a name, and onActivityResult repeats
            // this on every successful cunli pick.
            ApiClient.getDictionary("crm_friend_classify", new ResultCallback() {

                @Override
                public void onResult(int errorNo, JSONObject result, String msg, int totalPage) {
                    if (errorNo == 0) {
                        classifyList = new ArrayList<>();
                        for (Object item : result.getJSONArray("result")) {
                            ZiDian.ResultBean bean = new ZiDian.ResultBean();
                            bean.name = ((JSONObject) item).getString("name");
                            classifyList.add(bean);
                        }
                        classifyAdapter = new ClassifyAdapter(activity, classifyList);
                        lightGrid.setAdapter(classifyAdapter);
                    } else {
                        ToastUtil.show(activity, "字典获取失败");
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // Single selection: every bean is cleared first, so the toggle on the tapped one always
        // sets it to true, and at most one bean is selected.
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ZiDian.ResultBean bean : classifyList) {
                    bean.isSelect = false;
                }
                classifyList.get(position).isSelect = !classifyList.get(position).isSelect;
                classifyAdapter.notifyDataSetChanged();
            }
        });
    }

    //打开相册
    private void openPicker(int maxTotal) {
        ToastUtil.openPictureSelector(this, maxTotal, pickedPaths, requestCode);
        // The counter goes up on each launch, whatever the picker later returns.
        pickTimes++;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // Null data while pickTimes is 1 means the automatic first picker of a cunli post was
            // cancelled, so the screen closes.
            if (pickTimes == 1 && data == null) {
                finish();
            } else {
                if (resultCode == RESULT_OK) {
                    if (themeAlias.equals("cunli")) {
                        loadClassifyList();
                    }
                    loadingDialog.setMessage("正在上传图片");
                    loadingDialog.show();
                    List<LocalMedia> temp = PictureSelector.obtainMultipleResult(data);
                    if (temp == null || temp.size() <= 0) {
                        return;
                    } else {
                        // Clearing leaves only this batch for the upload thread, so images already
                        // uploaded are not sent again.
                        compressedPaths.clear();
                        for (int i = 0; i < temp.size(); i++) {
                            compressedPaths.add(temp.get(i).getCompressPath());
                            // Example: maxPictures 4, three paths shown, two picked. One path is
                            // added and overflowCount becomes 1, but compressedPaths holds both,
                            // so both are uploaded and uploadedKeys can reach 5 until publish
                            // trims it.
                            if (selectedPaths.size() < maxPictures) {
                                selectedPaths.add(temp.get(i).getCompressPath());
                            } else {
                                overflowCount += 1;
                            }
                        }
                        if (overflowCount != 0) {
                            ToastUtil.show(this, "最大限制" + maxPictures + "张");
                        }
                        photoAdapter.notifyDataSetChanged();
                        uploadImages();
                    }
                }
            }
        }

    }

    private void uploadImages() {
        // Created on the main thread from onActivityResult, so handleMessage runs there. Any
        // nonzero message empties both lists and the overflow count, so the user starts picking
        // again.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    selectedPaths.clear();
                    uploadedKeys.clear();
                    overflowCount = 0;
                    photoAdapter.notifyDataSetChanged();
                    ToastUtil.show(context, "图片上传失败");
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    // Uploads run one at a time, with one message per image. A nonzero errcode
                    // posts -1 and ends the loop, so no key is added after the handler's clear.
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        Message message = new Message();
                        // Uploads one path synchronously on this worker thread, with type 1 and
                        // the upload_put_lssue string resource as arguments, and parses the reply
                        // as JSON.
                        JSONObject json = com.alibaba.fastjson.JSON.parseObject(ApiClient.uploadImage(compressedPaths.get(i) + "", 1, getString(R.string.upload_put_lssue)));
                        Log.d("TAG", "run: " + json.toString());
                        if (json.getInteger("errcode") == 0) {
                            // The image key sits two levels deep, at data.data.imageKey.
                            JSONObject outerData = json.getJSONObject("data");
                            JSONObject innerData = outerData.getJSONObject("data");
                            uploadedKeys.add(innerData.getString("imageKey"));
                            message.what = 0;
                        } else {
                            message.what = -1;
                        }
                        handler.sendMessage(message);
                        if (json.getInteger("errcode") != 0) {
                            break;
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    loadingDialog.dismiss();
                    // After an exception the failure message also goes to the handler, so the
                    // partly filled lists are cleared just as after a nonzero errcode.
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Finds every view and attaches this activity as click listener to the save, public and tab
     * controls, then fills tabViews in a fixed order.
     */
    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        photoGrid = (NoScrollGridView) findViewById(R.id.put_village_noscrollgridview);
        contentEdit = (EditText) findViewById(R.id.put_village_content);
        lightGrid = (NoScrollGridView) findViewById(R.id.grid_light);
        publicLayout = (LinearLayout) findViewById(R.id.ll_public);
        noPublicButton = (Button) findViewById(R.id.bt_Nopublic);
        publicButton = (Button) findViewById(R.id.bt_public);
        publicButton.setOnClickListener(this);
        noPublicButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        mqzgsLayout = (LinearLayout) findViewById(R.id.ll_mqzgs);
        dangTab = (TextView) findViewById(R.id.tv_dang);
        dangTab.setOnClickListener(this);
        rendaTab = (TextView) findViewById(R.id.tv_renda);
        rendaTab.setOnClickListener(this);
        zhengxieTab = (TextView) findViewById(R.id.tv_zhengxie);
        zhengxieTab.setOnClickListener(this);
        tabViews.add(dangTab);
        tabViews.add(rendaTab);
        tabViews.add(zhengxieTab);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                publish();
                break;
            case R.id.bt_Nopublic:
                setPublicSelected(false);
                break;
            case R.id.bt_public:
                setPublicSelected(true);
                break;
            // Each tab sets the theme alias that publish will send, then restyles the tab row.
            case R.id.tv_dang:
                themeAlias = "dangdaibiaominqing";
                selectTab(dangTab);
                break;
            case R.id.tv_renda:
                themeAlias = "rendadaibiaominqing";
                selectTab(rendaTab);
                break;
            case R.id.tv_zhengxie:
                themeAlias = "zhexieweiyuanminqing";
                selectTab(zhengxieTab);
                break;
            // Header back does the same as onBackPressed: it leaves at once when nothing is
            // picked, otherwise it asks for confirmation.
            case R.id.txt_header_left:
                if (selectedPaths == null || selectedPaths.size() == 0) {
                    finish();
                    return;
                }
                ConfirmDialog exitDialog = new ConfirmDialog(context, 1);
                exitDialog.setTitleText("提示");
                exitDialog.setContent("退出本次编辑?");
                exitDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                exitDialog.show();
                break;
            default:
                break;
        }
    }


    public void publish() {
        String token = "";
        // The region code depends on the theme: county for xianfengluntan and jianyanxiance, town
        // for zhiyuanzhe, village for all others. It is passed in the token position.
        if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
            token = AppApplication.getCountyCode();
        } else if (themeAlias.equals("zhiyuanzhe")) {
            token = AppApplication.getTownCode();
        } else {
            token = AppApplication.getVillageCode();
        }

        // After any overflow, keeps only the first maxPictures keys. Example: 5 keys with a limit
        // of 4 leaves the first 4.
        if (overflowCount != 0) {
            ArrayList temp = new ArrayList();
            temp.addAll(uploadedKeys);
            uploadedKeys.clear();
            for (int i = 0; i < maxPictures; i++) {
                uploadedKeys.add(temp.get(i) + "");
            }
        }

        String labelName = "";

        // Takes the name of the last selected bean; it stays empty when nothing is selected or the
        // dictionary has not loaded.
        if (null != classifyList) {
            for (ZiDian.ResultBean bean : classifyList) {
                if (bean.isSelect) {
                    labelName = bean.name;
                }
            }
        }


        String description = contentEdit.getText().toString();
        // Rejects a post with empty text and no uploaded key.
        if (StringUtils.isEmpty(description) && uploadedKeys.size() == 0) {
            Toast.makeText(this, "发布内容为空", Toast.LENGTH_SHORT).show();
        } else if (themeAlias.equals("zhiyuanzhe") && description.equals("#" + activityName + "#")) {
            Toast.makeText(this, "发布内容为空", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.setMessage("正在发布");
            loadingDialog.show();
            // The user id is read from stored settings under "userid", with an empty default.
            VillageApi.publish(activityId, labelName, token, description, AppApplication.getString("userid", ""), uploadedKeys, themeAlias, publicFlag, latitude, longitude, areaCode, areaName, new ResultCallback() {
                @Override
                public void onResult(int errorNo, JSONObject result, String msg, int totalPage) {
                    loadingDialog.dismiss();
                    if (errorNo == 0) {
                        ToastUtil.show(getResources().getString(R.string.put_suc));
                        // On success stores 0 under "isput" before closing.
                        AppApplication.saveInt("isput", 0);
                        finish();
                    } else {
                        ToastUtil.show(getResources().getString(R.string.put_error));
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves without a prompt only when no picture was picked; text alone does not trigger the
        // confirmation.
        if (selectedPaths == null || selectedPaths.size() == 0) {
            finish();
            return;
        }
        ConfirmDialog exitDialog = new ConfirmDialog(context, 1);
        exitDialog.setTitleText("提示");
        exitDialog.setContent("退出本次编辑?");
        exitDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        exitDialog.show();

    }

    /**
     * Restyles both buttons so the chosen one looks selected, and sets publicFlag to "1" for
     * public or "0" for not public.
     */
    public void setPublicSelected(boolean publicSelected) {
        if (!publicSelected) {
            publicButton.setBackgroundResource(R.drawable.light_item_bg);
            publicButton.setTextColor(ContextCompat.getColor(activity, R.color.resume_text9B));
            noPublicButton.setBackgroundResource(R.drawable.light_select_bg);
            noPublicButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
            publicFlag = "0";
        } else {
            noPublicButton.setBackgroundResource(R.drawable.light_item_bg);
            noPublicButton.setTextColor(ContextCompat.getColor(activity, R.color.resume_text9B));
            publicButton.setBackgroundResource(R.drawable.light_select_bg);
            publicButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
            publicFlag = "1";
        }

    }

    /**
     * Matches tabs by comparing getTag values, not object identity, and highlights the match while
     * the others get the plain style.
     */
    private void selectTab(TextView selectedTab) {
        for (TextView tv : tabViews) {
            if (tv.getTag().equals(selectedTab.getTag())) {
                tv.setBackgroundResource(R.drawable.light_select_bg);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                tv.setBackgroundResource(R.drawable.light_item_bg);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.black59));
            }
        }
    }
}
