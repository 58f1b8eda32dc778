/*
 * Collects a charity donation post and publishes it through MenuApi.publishInfo. The post holds a
 * title, details, donor type, contact name, phone, ID number, organisation, area, optional
 * category tags and at least one image. onCreate looks up views, fills defaults from the session
 * and intent, then requests a default area derived from the user's area id. Form values accumulate
 * in donateBean, which submit completes, validates and turns into one multi-line content string.
 * Area choice and image picking come back through onActivityResult, and a successful publish posts
 * PutLoveStateEvent and closes the page.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.LoveStateTempBean;
import com.lanvatia.poverty.model.event.PutLoveStateEvent;

import java.util.Iterator;
import java.util.List;

public class PutLoveDonateActivity extends BaseActivity {
    private HeaderView header;
    private EditText titleInput;
    private EditText numberInput;
    private TipsEditText contentInput;

    private TextView personalButton;
    private TextView companyButton;
    private MultiTextView addressView;
    private TagFlowLayout tagLayout;
    private UploadImageGridView imageGrid;
    private InputView nameInput;
    private InputView phoneInput;
    private InputView orgInput;

    /**
     * Holds the form state across callbacks: the default or picked area, the donor type, and at
     * submit time every typed field, the tag text, the content and the image keys.
     */
    LoveStateTempBean donateBean;
    private static final String TITLE = "爱心捐赠";
    /**
     * Sent to publishInfo as the post's type key.
     */
    public static final String DONATE_TYPE = "aixinjuanzeng";
    /**
     * Starts as an empty dictionary so submit and the tag click handler can iterate it before the
     * tag request answers; loadTags may replace it.
     */
    ZiDian tagDictionary = new ZiDian();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_putlovedonate);

        this.initView();
        this.initData();
        // Passes the same value 4 that the area picker receives in onClick.
        this.loadAddress(4);
    }

    private void initView() {
        header = findViewById(R.id.headerview);
        header.setTitle(TITLE);
        header.setLeftIcon(R.mipmap.title_back);
        header.setRightSecondText("发布");
        // Header clicks, including the right-hand 发布 text and the back icon, are routed to onClick
        // below.
        header.setClickListener(this);

        personalButton = findViewById(R.id.tv_personal);
        companyButton = findViewById(R.id.tv_company);
        addressView = findViewById(R.id.mtv_address);
        addressView.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);

        numberInput = findViewById(R.id.edit_number);
        tagLayout = findViewById(R.id.gv_introduce);
        titleInput = findViewById(R.id.et_title);

        contentInput = findViewById(R.id.tip_editcontent);

        imageGrid = findViewById(R.id.gv_upload);
        imageGrid.setup(9, TITLE, false);
        // Upload completion dismisses the loading dialog that onActivityResult shows before
        // starting the upload.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        nameInput = findViewById(R.id.ipv_put_name);
        phoneInput = findViewById(R.id.ipv_phone);
        orgInput = findViewById(R.id.ipv_org);
    }

    private void initData() {
        // An "orgname" extra pre-fills the organisation, and contact name and phone default to the
        // signed-in user; all stay editable and are re-read at submit.
        String orgName = getIntent().getStringExtra("orgname");

        donateBean = new LoveStateTempBean();
        if (!StringUtils.isEmpty(orgName)) {
            donateBean.putorgname = orgName;
            orgInput.setContent(orgName);
        }
        donateBean.putname = UserSession.getNickname();
        donateBean.putphone = UserSession.getMobile();

        phoneInput.setContent(donateBean.putphone);
        nameInput.setContent(donateBean.putname);

        // Personal is the default donor type, so donatetype stays 1 unless the company button is
        // tapped.
        selectDonateType(1);
        loadTags();
    }

    private void loadAddress(int type) {
        // The user's area id is converted by StringUtils.toLevelAreaCode with the given type. If
        // the first returned area carries orgAreacode, its code and name become the default
        // address; an empty or failed reply leaves the address blank, which submit then rejects.
        String nextLevelId = StringUtils.toLevelAreaCode(UserSession.getAreaId(), type);
        AddressApi.getAreaByCode(nextLevelId, new NetCallback() {
            @Override
            public void onResponse(int returnCode, JSONObject resultJson, String resultDesc, int id) {
                dismissLoadingDialog();
                if (returnCode == 0) {
                    JSONArray arr = resultJson.getJSONArray("result");
                    if (arr != null && arr.size() > 0) {
                        JSONObject json = arr.getJSONObject(0);
                        if (json.containsKey("orgAreacode")) {
                            donateBean.addresscode = json.getString("orgAreacode");
                            donateBean.addressname = json.getString("name");

                            addressView.setContent(donateBean.addressname);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_right) {
            // Taps that ClickUtils.isFastClick reports as too fast are ignored before submit runs.
            if (ClickUtils.isFastClick()) {
                return;
            }

            submit();
        } else if (viewId == R.id.mtv_address) {
            // The chosen area is read back in onActivityResult's result-code-10 branch.
            AppRouter.toSelectArea(mContext, "asset", "选择地区", 4);
        } else if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.tv_personal) {
            selectDonateType(1);
        } else if (viewId == R.id.tv_company) {
            selectDonateType(2);
        }
    }

    /**
     * Type 1 styles the personal button as selected and the company button as plain, and type 2
     * does the reverse. donatetype follows the choice, and any other value changes nothing.
     */
    private void selectDonateType(int type) {
        if (type == 1) {
            personalButton.setTextColor(mContext.getResources().getColor(R.color.white));
            personalButton.setBackgroundResource(R.drawable.nf_orange_bg);
            companyButton.setTextColor(mContext.getResources().getColor(R.color.black59));
            companyButton.setBackgroundResource(R.drawable.nf_white_bg_black_border);

            donateBean.donatetype = 1;
        } else if (type == 2) {
            personalButton.setTextColor(mContext.getResources().getColor(R.color.black59));
            personalButton.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            companyButton.setTextColor(mContext.getResources().getColor(R.color.white));
            companyButton.setBackgroundResource(R.drawable.nf_orange_bg);

            donateBean.donatetype = 2;
        }
    }

    /**
     * Draws one tag label from its isSelect flag. A click clears every tag's flag before flipping
     * this one, so at most one tag ends up selected, and notifyDataChanged then redraws every
     * label from the flags.
     */
    private void bindTagView(View v, final ResultBean tag, final TagAdapter adapter) {
        final TextView label = v.findViewById(R.id.tv_label);
        label.setText(tag.name);

        if (tag.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ResultBean> beans = tagDictionary.result;
                if (beans != null && beans.size() > 0) {
                    Iterator<ResultBean> iterator = tagDictionary.result.iterator();
                    while (iterator.hasNext()) {
                        ResultBean bean = iterator.next();

                        bean.isSelect = false;
                    }
                }

                if (tag.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(mContext.getResources().getColor(R.color.white));
                }

                tag.isSelect = !tag.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Checks title, details, contact, phone, ID number, organisation and area in that order, each
     * empty value stopping with its own toast. Tags are optional, and images are checked last,
     * after the content text is built.
     */
    private void submit() {
        donateBean.title = titleInput.getText().toString();
        if (StringUtils.isEmpty(donateBean.title)) {
            ToastUtils2.show("请输入标题");
            return;
        }

        String detail = contentInput.getContent();
        if (StringUtils.isEmpty(detail)) {
            ToastUtils2.show("请输入详细介绍");
            return;
        }

        donateBean.putname = nameInput.getContent();
        if (StringUtils.isEmpty(donateBean.putname)) {
            ToastUtils2.show("请输入联系人");
            return;
        }

        donateBean.putphone = phoneInput.getContent();
        if (StringUtils.isEmpty(donateBean.putphone)) {
            ToastUtils2.show("请输入电话");
            return;
        }

        donateBean.idnumber = numberInput.getText().toString();
        if (StringUtils.isEmpty(donateBean.idnumber)) {
            ToastUtils2.show("请输入身份证");
            return;
        }

        donateBean.putorgname = orgInput.getContent();
        if (StringUtils.isEmpty(donateBean.putorgname)) {
            ToastUtils2.show("请输入单位");
            return;
        }

        if (StringUtils.isEmpty(donateBean.addressname)) {
            ToastUtils2.show("请选择地区");
            return;
        }

        // Selected tag names are joined with single spaces: with tags A and C flagged, dsc becomes
        // "A C", and with none it stays empty.
        StringBuilder dscBuilder = new StringBuilder();
        List<ResultBean> list = tagDictionary.result;
        Iterator<ResultBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ResultBean bean = iterator.next();
            if (bean.isSelect) {
                if (StringUtils.isEmpty(dscBuilder.toString())) {
                    dscBuilder.append(bean.name);
                } else {
                    dscBuilder.append(" ");
                    dscBuilder.append(bean.name);
                }
            }
        }
        donateBean.dsc = dscBuilder.toString();

        StringBuilder contentBuilder = new StringBuilder();

        // For one tag A, a company donor and details D, the content lines are 捐赠分类:A, 捐赠类型:公司, D,
        // then 联系人, 电话, 单位 and 地址, each ending in a newline. Without a tag, the first line is left
        // out.
        if (!StringUtils.isEmpty(donateBean.dsc)) {
            contentBuilder.append("捐赠分类:");
            contentBuilder.append(donateBean.dsc);
            contentBuilder.append("\n");
        }

        // Any donatetype other than 2 is written as 个人.
        String donateTypeDesc = donateBean.donatetype == 2 ? "公司" : "个人";
        contentBuilder.append("捐赠类型:").append(donateTypeDesc).append("\n");
        contentBuilder.append(detail).append("\n");

        contentBuilder.append("联系人:").append(donateBean.putname).append("\n");
        contentBuilder.append("电话:").append(donateBean.putphone).append("\n");
        contentBuilder.append("单位:").append(donateBean.putorgname).append("\n");
        contentBuilder.append("地址:").append(donateBean.addressname).append("\n");

        donateBean.content = contentBuilder.toString();

        // 上传图片
        donateBean.uploadImages = imageGrid.adapter.getImageKeys();
        if (donateBean.uploadImages.size() == 0) {
            ToastUtils2.show("至少上传一张图片");
            return;
        }

        // The loading dialog shown here is dismissed in the callback whatever the result.
        showLoading();
        LoveStateTempBean donate = donateBean;
        MenuApi.publishInfo(TITLE, DONATE_TYPE, donate.addresscode, donate.content,
                donate.uploadImages, "cunli", donate.title, donate.putphone, new NetCallback() {
                    @Override
                    public void onResponse(int returnCode, JSONObject resultJson, String resultDesc, int id) {
                        dismissLoadingDialog();

                        // On success, other screens are notified through EventBus before the page
                        // closes; on failure the server's description is shown and the form keeps
                        // its input.
                        if (returnCode == 0) {
                            ToastUtils2.show("发布成功");

                            EventBusUtils.post(new PutLoveStateEvent("aixinjuanzhen"));

                            finish();
                        } else {
                            ToastUtils2.show(resultDesc);
                        }
                    }
                });
    }

    /**
     * Requests the tag dictionary and adopts the reply only when no tags are held yet, so an
     * existing list and its selections are kept. The flow layout's adapter is rebuilt over
     * tagDictionary.result whenever the reply succeeds with entries; an empty or failed reply
     * leaves the layout untouched.
     */
    public void loadTags() {
        NflibApi.getAssistantInfo("lovedonateclasssfy", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int returnCode, ZiDian zd, String desc, int id) {
                if (returnCode == 0 && zd != null && zd.result.size() > 0) {
                    if (tagDictionary.result.size() == 0) {
                        tagDictionary = zd;
                    }

                    tagLayout.setAdapter(new TagAdapter<ResultBean>(tagDictionary.result) {

                        @Override
                        public View getView(FlowLayout parent, int position, final ResultBean tag) {
                            View v = View.inflate(mContext, com.lanvatia.commlib.R.layout.item_car_label, null);
                            bindTagView(v, tag, this);

                            return v;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, neither branch below runs and the form is unchanged.
        if (data == null) {
            return;
        }

        // Request code 101 carries picked images: the loading dialog is shown and the grid uploads
        // them, and its finish listener dismisses the dialog.
        if (requestCode == 101) {
            // 图片选择
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                showLoading("正在上传图片");
                imageGrid.uploadImages(images);
            }
        } else if (resultCode == 10) {
            donateBean.addresscode = data.getStringExtra("id");
            donateBean.addressname = data.getStringExtra("name");
            addressView.setContent(donateBean.addressname);
        }
    }
}
