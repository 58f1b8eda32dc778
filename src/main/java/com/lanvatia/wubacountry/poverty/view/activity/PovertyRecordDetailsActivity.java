/*
 * Shows one help or visit record that arrives as a parcelable bean, with up to two photos that
 * open a preview when tapped. onCreate reads the extras before initViews and initHeader, because
 * both use infoType to pick the site row and the titles. loadData fills the fields straight from
 * the bean and then requests the record detail, which only adds the attachment keys to the bean.
 * When the bean is editable, the header's edit button opens the record form. A save there is
 * passed back to the caller as RESULT_EDITED, and this screen closes.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 记录单详情
 */
public class PovertyRecordDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_EDIT_RECORD = 10016;
    private static final int RESULT_EDITED = 100013;
    /**
     * Code the record form returns after a save. It has the same value as the list screen's
     * RESULT_ADDED.
     */
    private static final int RESULT_SAVED = 100010;
    private HeaderView header;
    private TextView nameView, departmentView, phoneView;
    private TextView povertyNameView, siteView, titleView, contentView;
    private ImageView photoView1, photoView2;
    String infoType;
    private PovertyRecordInfo.ListBean bean;
    private boolean editable;
    private Activity activity;
    private LoadingDialog progressDialog;
    RelativeLayout siteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_record_form2);
        activity = this;
        bean = getIntent().getParcelableExtra("list_bean");
        // Comes from the "is_edit" extra. When it is absent the screen is read-only, with no edit
        // button and no form on click.
        editable = getIntent().getBooleanExtra("is_edit", false);
        infoType = getIntent().getStringExtra("infotype");
        progressDialog = new LoadingDialog(activity);
        initViews();
        initHeader();
        loadData();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        nameView = findViewById(R.id.txt_name);
        departmentView = findViewById(R.id.txt_department);
        phoneView = findViewById(R.id.txt_phone_num);
        povertyNameView = findViewById(R.id.txt_poverty_name);
        siteView = findViewById(R.id.txt_site);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        photoView1 = findViewById(R.id.iv_photo1);
        siteLayout = findViewById(R.id.rl_site);
        // Type "4" is the visit record, which has a site. Any other type hides the site row and
        // uses the help record titles.
        if (infoType.equals("4")) {
            siteLayout.setVisibility(View.VISIBLE);
        } else {
            siteLayout.setVisibility(View.GONE);
        }
    }

    private void initHeader() {
        if (infoType.equals("4")) {
            header.setTitle("走访记录单");
            titleView.setText("走访记录");
        } else {
            header.setTitle("帮助记录单");
            titleView.setText("帮助记录");
        }
        header.setLeftIcon(R.mipmap.title_back);
        if (editable) {
            header.setRightSecondText("编辑");
        }
        header.setClickListener(this);
    }

    //加载图片
    private void loadPhotos() {
        try {
            // The bean's attachid list supplies the photo URLs, and only the first two are shown.
            // Any exception in this block is caught, so the text fields still load and the photo
            // views keep their layout state.
            if (bean.attachid.size() < 1) {
                photoView1.setVisibility(View.GONE);
            } else {
                if (bean.attachid.size() > 1) {
                    // The second image view is only looked up when there is a second photo, so
                    // photoView2 stays null for zero or one attachment.
                    photoView2 = findViewById(R.id.iv_photo2);
                    photoView2.setVisibility(View.VISIBLE);
                }
                ImageLoader2.loadImage(bean.attachid.get(0), activity, photoView1);
                photoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the full URL list with a start index, so the preview can page
                        // through every attachment, not just the two shown.
                        ToastUtil.startImagePreview(activity, 0, (ArrayList<String>) bean.attachid);
                    }
                });
                if (bean.attachid.size() > 1) {
                    ImageLoader2.loadImage(bean.attachid.get(1), activity, photoView2);
                    photoView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.startImagePreview(activity, 1, (ArrayList<String>) bean.attachid);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadData() {
        loadPhotos();
        povertyNameView.setText(bean.name);
        nameView.setText(bean.cadrename);
        if (StringUtils.isEmpty(bean.helpmobile)) {
            phoneView.setText("暂无");
        } else {
            phoneView.setText(bean.helpmobile);
        }
        departmentView.setText(bean.orgname);
        // An empty content string hides the content view instead of showing a placeholder.
        if (StringUtils.isEmpty(bean.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(bean.content);
        }

        if (StringUtils.isEmpty(bean.address)) {
            siteView.setText("暂无");
        } else {
            siteView.setText(bean.address);
        }
        siteView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once so the gravity check runs only on the first
                // draw.
                siteView.getViewTreeObserver().removeOnPreDrawListener(this);
                // A one-line address is right-aligned; longer ones keep the layout's gravity.
                // Returning false cancels this draw pass so the view redraws with the new gravity.
                if (siteView.getLineCount() < 2) {
                    siteView.setGravity(Gravity.RIGHT);
                }
                return false;
            }
        });

        progressDialog.show();
        // Only a 0 result is used. It fills bean.attachkey from record.attachkey, a JSON array
        // string, so the edit form gets the keys with the bean; other codes are ignored after the
        // dialog closes.
        PovertyApi.getRecordDetail(bean.id, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject json, String msg, int id) {
                progressDialog.dismiss();
                switch (code) {
                    case 0:
                        try {
                            JSONArray array = JSON.parseArray(json.getJSONObject("record").getString("attachkey"));
                            bean.attachkey = new ArrayList<>();
                            for (Object o : array) {
                                bean.attachkey.add((String) o);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // Checks editable again because the shared header listener also receives clicks on
                // the right area when no edit text was set.
                if (editable) {
                    ToastUtil.startRecordForm(activity, bean, REQUEST_EDIT_RECORD, true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EDIT_RECORD) {
            // Only a saved edit is passed back. Cancelling the form leaves this screen open with
            // its original data.
            if (resultCode == RESULT_SAVED) {
                setResult(RESULT_EDITED);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
