/*
 * Builds and submits a social-help request form: who needs help, their details, descriptive tags,
 * a title and text, photos, contact details and an area. onCreate must run initView before
 * initData, because initData writes into the views and creates loveStateBean, which later
 * callbacks and clicks fill in. The user's area, the tag dictionary and uploaded image keys arrive
 * through asynchronous callbacks; the pickers hand their values back through listeners and
 * onActivityResult. submitPost checks the collected values in a fixed order and turns them into
 * one text body. It then publishes that body and, on success, posts an event carrying the same
 * "shehuiqiuzhu" key.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DatePickerDialog;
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class PutSheHuiQiuZhuActivity extends BaseActivity {

    private HeaderView headerView;


    private MultiTextView addressView;


    private TagFlowLayout introFlowLayout;

    /**
     * Collects every form value. It is created in initData, and all later listeners, callbacks and
     * submitPost write into or read from this one instance.
     */
    LoveStateTempBean loveStateBean;


    /**
     * Starts empty so submitPost can loop over it before the dictionary has loaded; loadDictionary
     * replaces it with the first non-empty server result.
     */
    ZiDian helpDictionary = new ZiDian();

    private InputView nameInput;

    private EditText idNumberEdit;

    private CheckBox maleCheckBox;

    private CheckBox femaleCheckBox;

    private TextView tvGetMoney;

    private MultiTextView birthdayView;

    private TextView tvGetObject;

    private EditText titleEdit;
    private TipsEditText contentEdit;

    private UploadImageGridView uploadGridView;
    private InputView putNameInput;
    private InputView phoneInput;
    private InputView orgInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before initData sets their content, and
        // loadAddress's callback writes into loveStateBean, which initData creates.
        setContentView(R.layout.act_putshehuiqiuzu);
        initView();
        initData();
        loadAddress(4);
    }

    private void initData() {
        String orgName = getIntent().getStringExtra("orgname");
        loveStateBean = new LoveStateTempBean();
        // A non-empty "orgname" extra pre-fills the organisation field; otherwise the field stays
        // as the layout leaves it.
        if (!StringUtils.isEmpty(orgName)) {
            loveStateBean.putorgname = orgName;
            orgInput.setContent(orgName);
        }
        // Contact name and phone default to the signed-in user's session values, which the user
        // may still edit before submitting.
        loveStateBean.putname = UserSession.getNickname();
        loveStateBean.putphone = UserSession.getMobile();
        phoneInput.setContent(loveStateBean.putphone);
        putNameInput.setContent(loveStateBean.putname);

        // Money help is the default type, so helptype is already 1 if the user never taps either
        // option.
        setHelpType(1);


        // The two check boxes act as a pair of radio buttons. Checking one sets sex (1 male, 2
        // female) and clears the other. Unchecking does not reset sex, so the last checked value
        // stays.
        maleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    loveStateBean.sex = 1;
                    femaleCheckBox.setChecked(false);
                }
            }
        });
        femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    loveStateBean.sex = 2;
                    maleCheckBox.setChecked(false);
                }
            }
        });
        loadDictionary();
    }

    private void initView() {
        headerView = findViewById(R.id.headerview);
        headerView.setTitle("社会求助");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("发布");
        headerView.setOnHeaderClickListener(this);

        tvGetMoney = findViewById(R.id.tv_get_money);
        addressView = findViewById(R.id.mtv_address);
        tvGetObject = findViewById(R.id.tv_get_object);
        addressView.setOnClickListener(this);
        tvGetMoney.setOnClickListener(this);
        tvGetObject.setOnClickListener(this);

        nameInput = findViewById(R.id.ipv_name);
        idNumberEdit = findViewById(R.id.edit_number);
        // Caps the name of the person needing help at 10 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        maleCheckBox = findViewById(R.id.cb_nan);
        femaleCheckBox = findViewById(R.id.cb_nv);

        introFlowLayout = findViewById(R.id.gv_introduce);
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.tip_editcontent);


        birthdayView = findViewById(R.id.mtv_bearthday);
        birthdayView.setOnClickListener(this);


        uploadGridView = findViewById(R.id.gv_upload);
        uploadGridView.setup(9, "社会求助", false);
        // Closes the "uploading images" loading dialog that onActivityResult opens before calling
        // uploadImages.
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        /**
         * 发布人信息
         */
        putNameInput = findViewById(R.id.ipv_put_name);
        phoneInput = findViewById(R.id.ipv_phone);
        orgInput = findViewById(R.id.ipv_org);
    }

    /**
     * 加载用户地区信息
     */
    private void loadAddress(int level) {

        // StringUtils turns the session area id into the code for the requested level; onCreate
        // asks for level 4, matching the level passed to the area picker in onClick.
        String area = StringUtils.toLevelAreaCode(UserSession.getAreaId(), level);

        AddressApi.getAreaByCode(area, new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String errorMsg, int id) {
                dismissLoadingDialog();
                if (responseCode == 0) {
                    // Only the first entry of the "result" array is used, and only if it has
                    // "orgAreacode". Otherwise the address stays empty, and submitPost refuses to
                    // send until an area is picked.
                    JSONArray array = result.getJSONArray("result");
                    if (array != null && array.size() > 0) {
                        JSONObject jsonObject = array.getJSONObject(0);
                        if (jsonObject.containsKey("orgAreacode")) {
                            loveStateBean.addresscode = jsonObject.getString("orgAreacode");
                            loveStateBean.addressname = jsonObject.getString("name");
                            addressView.setContent(loveStateBean.addressname);
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches the two help-type buttons between highlighted (orange, white text) and plain, and
     * records the choice: 1 is money, 2 is goods. Any other value changes nothing.
     */
    private void setHelpType(int type) {
        if (type == 1) {
            tvGetMoney.setTextColor(mContext.getResources().getColor(R.color.white));
            tvGetMoney.setBackgroundResource(R.drawable.nf_orange_bg);
            tvGetObject.setTextColor(mContext.getResources().getColor(R.color.black59));
            tvGetObject.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            loveStateBean.helptype = 1;
        } else if (type == 2) {
            tvGetMoney.setTextColor(mContext.getResources().getColor(R.color.black59));
            tvGetMoney.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            tvGetObject.setTextColor(mContext.getResources().getColor(R.color.white));
            tvGetObject.setBackgroundResource(R.drawable.nf_orange_bg);
            loveStateBean.helptype = 2;
        }
    }

    /**
     * The selection state lives on the ResultBean, not the view, so labels rebuilt by the adapter
     * get the right colours from isSelect. A tap flips the colours and the flag together, then
     * tells the adapter its data changed.
     */
    private void bindLabelView(View parent, final ResultBean bean, final TagAdapter adapter) {
        final TextView label = parent.findViewById(R.id.tv_label);
        label.setText(bean.name);
        if (bean.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                bean.isSelect = !bean.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * 弹出选择出生年月月份
     */
    private void showBirthdayPicker() {
        // The "00" pattern pads month and day to two digits: month 3 and day 7 become "03" and
        // "07".
        final DecimalFormat formatter = new DecimalFormat("00");
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        datePickerDialog.setYearRange(2010, year);
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String timeString = year + "-" + formatter.format(month) + "-" + formatter.format(day);
                if (birthdayView != null) {
                    birthdayView.setContent(timeString);
                    loveStateBean.bearthday = timeString;
                    // Age is the difference in calendar years only, ignoring month and day; it
                    // feeds the "年龄" line of the submitted text.
                    int age = Calendar.getInstance().get(Calendar.YEAR) - year;
                    loveStateBean.year = age + "";
                }
            }
        });
        datePickerDialog.show();
    }

    /**
     * 发布
     */
    private void submitPost() {
        // Each check below stops at the first missing value with a toast, so only one problem is
        // reported per tap. Values read before the failing check stay stored on loveStateBean.
        loveStateBean.name = nameInput.getContent();
        if (StringUtils.isEmpty(loveStateBean.name)) {
            ToastUtils2.show("请输入求助人姓名");
            return;
        }
        //身份证不为空
        loveStateBean.idnumber = idNumberEdit.getText().toString();
        if (StringUtils.isEmpty(loveStateBean.idnumber)) {
            ToastUtils2.show("请输入身份证");
            return;
        }
        if (loveStateBean.sex == 0) {
            ToastUtils2.show("请选择性别");
            return;
        }
        // The birthday is read back from the view, not the picker callback; the year used for the
        // age comes only from the picker.
        loveStateBean.bearthday = birthdayView.getContent();
        if (StringUtils.isEmpty(loveStateBean.bearthday)) {
            ToastUtils2.show("请选择出生年月");
            return;
        }
        // Joins the names of selected tags with single spaces: selecting "A" and "C" out of A, B,
        // C gives "A C". With nothing selected, dsc is empty, and that is not treated as an error.
        StringBuilder builder = new StringBuilder();
        for (ResultBean bean : helpDictionary.result) {
            if (bean.isSelect) {
                if (StringUtils.isEmpty(builder.toString())) {
                    builder.append(bean.name);
                } else {
                    builder.append(" ").append(bean.name);
                }
            }
        }
        loveStateBean.dsc = builder.toString();
        loveStateBean.title = titleEdit.getText().toString();
        if (StringUtils.isEmpty(loveStateBean.title)) {
            ToastUtils2.show("请输入标题");
            return;
        }
        // The detailed text is checked but kept only in this local variable; it goes into the
        // submitted body below, not into a bean field.
        String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils2.show("请输入详细介绍");
            return;
        }
        loveStateBean.putname = putNameInput.getContent();
        if (StringUtils.isEmpty(loveStateBean.putname)) {
            ToastUtils2.show("请输入联系人");
            return;
        }
        loveStateBean.putphone = phoneInput.getContent();
        if (StringUtils.isEmpty(loveStateBean.putphone)) {
            ToastUtils2.show("请输入电话");
            return;
        }
        loveStateBean.putorgname = orgInput.getContent();
        if (StringUtils.isEmpty(loveStateBean.putorgname)) {
            ToastUtils2.show("请输入单位");
            return;
        }
        if (StringUtils.isEmpty(loveStateBean.addressname)) {
            ToastUtils2.show("请选择地区");
            return;
        }
        // The body is plain text with one labelled line per field, a blank line, then the user's
        // own text. Sex 1 maps to "男" and anything else to "女"; help type 2 maps to "捐物" and
        // anything else to "捐款".
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("姓名:").append(loveStateBean.name).append("\n")
                .append("年龄:").append(loveStateBean.year).append("\n");
        String sex = loveStateBean.sex == 1 ? "男" : "女";
        String type = loveStateBean.helptype == 2 ? "捐物" : "捐款";
        contentBuilder.append("性别:").append(sex).append("\n")
                .append("所在地:").append(loveStateBean.addressname).append("\n")
                .append("求助类型:").append(type).append("\n")
                .append("求助人描述:").append(loveStateBean.dsc).append("\n")
                .append("\n").append(content).append("\n")
                .append("联系人:").append(loveStateBean.putname).append("\n")
                .append("电话:").append(loveStateBean.putphone).append("\n")
                .append("单位:").append(loveStateBean.putorgname).append("\n");
        loveStateBean.content = contentBuilder.toString();

        // Image keys come from images the grid has already uploaded. This check runs after the
        // body is built, so a missing image is reported only once every text field is filled.
        loveStateBean.uploadImages = uploadGridView.adapter.getImageKeys();
        if (loveStateBean.uploadImages.size() == 0) {
            ToastUtils2.show("至少上传一张图片");
            return;
        }
        showLoading();
        // The "shehuiqiuzhu" key passed here is the same one carried by the success event, so
        // listeners can tell which kind of post changed.
        MenuApi.publishHelp("", "", loveStateBean.addresscode, loveStateBean.content, loveStateBean.uploadImages, "shehuiqiuzhu",
                loveStateBean.title, loveStateBean.putphone, new NetCallback() {
                    @Override
                    public void onResponse(int responseCode, JSONObject result, String errorMsg, int id) {
                        dismissLoadingDialog();
                        if (responseCode == 0) {
                            ToastUtils2.show("发布成功");
                            EventBusUtils.post(new PutLoveStateEvent("shehuiqiuzhu"));
                            finish();
                        } else {
                            ToastUtils2.show(errorMsg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent means no result to use, such as a cancelled picker, so neither branch
        // runs.
        if (data == null) {
            return;
        }
        // Request code 101 carries the picture selector's choice. The area branch instead tests
        // the result code 10 returned by the area picker, whatever the request code.
        if (requestCode == 101) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // The loading dialog shown here stays up until the grid's upload-finish listener
                // dismisses it.
                showLoading("正在上传图片");
                uploadGridView.uploadImages(selectList);
            }
        } else if (resultCode == 10) {
            loveStateBean.addresscode = data.getStringExtra("id");
            loveStateBean.addressname = data.getStringExtra("name");
            addressView.setContent(loveStateBean.addressname);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_right) {
            // The fast-click guard keeps a double tap on "发布" from sending the request twice.
            if (!ClickUtils.isFastClick())
                submitPost();
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.mtv_address) {
            // Opens the area picker at level 4; its answer comes back to onActivityResult with
            // result code 10.
            AppRouter.openAreaSelect(mContext, "asset", "选择地区", 4);
        } else if (id == R.id.mtv_bearthday) {
            showBirthdayPicker();
        } else if (id == R.id.tv_get_money) {
            setHelpType(1);
        } else if (id == R.id.tv_get_object) {
            setHelpType(2);
        }
    }


    /**
     * 加载求助人描述标签字典
     */
    public void loadDictionary() {
        // The key selects the tag set describing the person needing help. The flag passed to the
        // callback's constructor is defined by NetTypedCallback.
        NflibApi.getAssistantInfo("shehuiqiuzhuhelpdec", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int responseCode, ZiDian result, String errorMsg, int id) {
                if (responseCode == 0 && result != null && result.result.size() > 0) {
                    // Only the first non-empty answer becomes the local dictionary. A later answer
                    // still rebinds the adapter, but to the same ResultBean objects, so tags
                    // already selected stay selected.
                    if (helpDictionary.result.size() == 0) {
                        helpDictionary = result;
                    }
                    introFlowLayout.setAdapter(new TagAdapter<ResultBean>(helpDictionary.result) {
                        @Override
                        public View getView(FlowLayout parent, int position, ResultBean bean) {
                            View view = View.inflate(mContext, com.lanvatia.commlib.R.layout.item_car_label, null);
                            bindLabelView(view, bean, this);
                            return view;
                        }
                    });
                }
            }
        });
    }

}
