/*
 * Shows one poverty-household record fetched from PovertyApi by the "id" extra, and in manage mode
 * lets each section open an editor. onCreate reads the extras, binds views and listeners, applies
 * manage-mode visibility, then requests the record. The callback stores the JSON "poverty" object
 * in poorManInfo; showPoorInfo and showOpenInfo then fill basic fields, the latest help plan and
 * the public notice. poorManInfo is the shared state: the click handlers put it into DataCache
 * before starting another screen. onResume reloads when an AppApplication flag is set to 1.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.CommonLists;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.poverty.view.adapter.PoorAttachAdapter;

public class PoorLookInfoNewAcitivity extends BaseActivity implements View.OnClickListener {
    private final BaseActivity activity = this;

    private HeaderView headerView;
    //基础信息
    private TextView nameText, sexText, phoneText, addressText, nationalText, healthyText, educationText, schoolText,
            poorAttributeText, outPovertyText, poorReasonText,
            incomeText, workAbilityText, migrantWorkersText, migrantTimeText;
    private RelativeLayout anotherLayout;
    //帮扶规划相关
    private String personId;
    private TextView outPovertyYearText, wayContentText;
    private RecyclerView planRecycler;
    //公示信息
    private LinearLayout allPageLayout, needSeepbLayout;
    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty instance, so the display and click handlers have an object before the
     * request returns, and keep it when the server's "poverty" object is empty.
     */
    PoorManInfo poorManInfo = new PoorManInfo();
    //type为0时，是查看信息，为1时为管理
    public static final int TYPE_VIEW = 0;
    public static final int TYPE_MANAGE = 1;
    /**
     * Set from the "type" extra: TYPE_VIEW (0) only shows data, TYPE_MANAGE (1) also makes the
     * section layouts clickable.
     */
    public int viewType = 0;
    /**
     * Key in AppApplication's int store; onResume reloads only when it holds 1.
     */
    public static final String ON_RESUME_FLAG_KEY = "poorlistonresume";
    private TextView openStateText, helpNameText, helpPhoneText, publicContentText;
    private RecyclerView openRecycler;

    private TextView mainInfoText, otherText, wayInfoText, publicInfoText;
    private ImageView otherImage;
    private RelativeLayout mainInfoLayout, wayInfoLayout, publicInfoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_look_poorinfo);
        // Arguments are read first because bindViews registers the manage-mode listeners and
        // showExtraFields both depend on viewType.
        readArguments();
        initHeader();
        bindViews();
        showExtraFields();
        // Runs after bindViews, since both the loading dialog and every text view must exist
        // before the request and its callback use them.
        loadPoorInfo();
    }

    private void showExtraFields() {
        // In manage mode the section headings appear and iv_other is hidden; view mode leaves the
        // layout's defaults.
        if(viewType == TYPE_MANAGE) {
            mainInfoText.setVisibility(View.VISIBLE);
            otherText.setVisibility(View.VISIBLE);
            wayInfoText.setVisibility(View.VISIBLE);
            publicInfoText.setVisibility(View.VISIBLE);
            otherImage.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        // Bundle.getInt returns 0 when "type" is absent, so a missing type opens in view mode.
        personId = getIntent().getExtras().getString("id");//获取用户id
        viewType = getIntent().getExtras().getInt("type");//获取当前动作，查看或者管理
    }

    private void bindViews() {
        nameText = findViewById(R.id.tv_name);
        sexText = findViewById(R.id.tv_sex);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        nationalText = findViewById(R.id.tv_national);
        healthyText = findViewById(R.id.tv_healthy);
        educationText = findViewById(R.id.tv_education_level);
        schoolText = findViewById(R.id.tv_school_situation);
        poorAttributeText = findViewById(R.id.tv_poor_attrbute);
        outPovertyText = findViewById(R.id.tv_out_poverty);
        poorReasonText = findViewById(R.id.tv_poor_reason);
        incomeText = findViewById(R.id.tv_income);
        workAbilityText = findViewById(R.id.tv_work_ability);
        migrantWorkersText = findViewById(R.id.tv_migrantWorkers);
        migrantTimeText = findViewById(R.id.tv_migrantTime);
        anotherLayout = findViewById(R.id.rl_another);

        outPovertyYearText = findViewById(R.id.tv_out_povertyyear);
        wayContentText = findViewById(R.id.tv_way_content);
        planRecycler = findViewById(R.id.gv_poor_plan);


        openStateText = findViewById(R.id.tv_poor_info_open);
        helpNameText = findViewById(R.id.tv_help_name);
        helpPhoneText = findViewById(R.id.tv_help_phone);
        publicContentText = findViewById(R.id.tv_public_content);
        openRecycler = findViewById(R.id.gv_poor_open);

        allPageLayout = findViewById(R.id.ll_allpage);

        loadingDialog = new LoadingDialog(this);

        mainInfoText = findViewById(R.id.tv_MainInfo);
        otherImage = findViewById(R.id.iv_other);
        otherText = findViewById(R.id.tv_other);
        wayInfoText = findViewById(R.id.tv_wayInfo);
        publicInfoText = findViewById(R.id.tv_publicInfo);

        mainInfoLayout = findViewById(R.id.rl_MainInfo);
        wayInfoLayout = findViewById(R.id.rl_wayInfo);
        publicInfoLayout = findViewById(R.id.rl_publicInfo);

        // Registered last, after readArguments has set viewType, so the manage-only listeners see
        // the right mode.
        bindClickListeners();
    }

    private void bindClickListeners() {
        anotherLayout.setOnClickListener(this);
        // In view mode only rl_another responds; the three section layouts get no listener.
        if(viewType == TYPE_MANAGE) {
            mainInfoLayout.setOnClickListener(this);
            wayInfoLayout.setOnClickListener(this);
            publicInfoLayout.setOnClickListener(this);
        }
    }

    /**
     * 网络请求更新用户信息
     */
    private void loadPoorInfo() {
        loadingDialog.show();
        PovertyApi.getPoorInfo(personId, new ResultCallback() {

            @Override
            public void onResult(int code, JSONObject result, String msg, int id) {
                // Dismissed before the code check, so the dialog closes on failure too; a non-zero
                // code leaves the screen as it was.
                loadingDialog.dismiss();
                if (code == 0) {
                    JSONObject dataObject = result.getJSONObject("poverty");
                    // An empty "poverty" object keeps the previous poorManInfo, but the screen is
                    // still refreshed from it.
                    if (!dataObject.isEmpty()) {
                        poorManInfo = dataObject.toJavaObject(PoorManInfo.class);
                    }
                    showPoorInfo();
                }
            }
        });

    }

    private void showPoorInfo() {
        nameText.setText("姓名:" + textOrNone(poorManInfo.name));
        sexText.setText(sexLabel(poorManInfo.sex));
        phoneText.setText(textOrNone(poorManInfo.mobile));
        addressText.setText(textOrNone(poorManInfo.regionName));
        nationalText.setText("民族:" + textOrNone(poorManInfo.nationName));
        schoolText.setText("在校生状况:" + textOrNone(poorManInfo.internalStudentName));
        poorReasonText.setText("主要致贫原因:" + textOrNone(poorManInfo.povertyReasonName));
        // Income is shown with a unit, e.g. "1200" becomes "人均纯收入:1200元".
        if (poorManInfo.income.isEmpty()) {
            incomeText.setText("人均纯收入:" + "无信息");

        } else {
            incomeText.setText("人均纯收入:" + poorManInfo.income + "元");
        }
        // Each coded field is a 1-based index into a CommonLists array: property " 3 " is trimmed
        // to "3", parsed, and reads propertyNames[2]. A non-numeric or out-of-range code throws,
        // is caught below, and every field after it in this block keeps its previous text.
        try {
            if (StringUtils.isEmpty(poorManInfo.property)) {
                poorAttributeText.setText("贫困户属性:" + "无");
            } else {
                poorAttributeText.setText("贫困户属性:" + CommonLists.propertyNames[Integer.valueOf(textOrOne(poorManInfo.property)) - 1]);
            }
            if (StringUtils.isEmpty(poorManInfo.health)) {
                healthyText.setText("健康状况:" + "无");
            } else {
                healthyText.setText("健康状况:" + CommonLists.healthNames[Integer.valueOf(textOrOne(poorManInfo.health)) - 1]);
            }
            if (StringUtils.isEmpty(poorManInfo.education)) {
                educationText.setText("文化程度:" + "无");
            } else {
                educationText.setText("文化程度:" + CommonLists.educationNames[Integer.valueOf(textOrOne(poorManInfo.education)) - 1]);
            }
            if (StringUtils.isEmpty(poorManInfo.workAbility)) {
                workAbilityText.setText("劳动能力:" + "无");
            } else {
                workAbilityText.setText("劳动能力:" + CommonLists.workAbilityNames[Integer.valueOf(textOrOne(poorManInfo.workAbility)) - 1]);
            }
            if (StringUtils.isEmpty(poorManInfo.migrantWorkers)) {
                migrantWorkersText.setText("务工情况:" + "无");
            } else {
                migrantWorkersText.setText("务工情况:" + CommonLists.migrantWorkerNames[Integer.valueOf(textOrOne(poorManInfo.migrantWorkers)) - 1]);
            }
            if (StringUtils.isEmpty(poorManInfo.migrantMonth)) {
                migrantTimeText.setText("务工时间(月):" + "无");
            } else {
                // Unlike the other codes, migrantMonth indexes migrantMonthNames directly from 0;
                // a negative value shows "0".
                if (Integer.valueOf(poorManInfo.migrantMonth) >= 0) {
                    migrantTimeText.setText("务工时间(月):" + CommonLists.migrantMonthNames[Integer.valueOf(poorManInfo.migrantMonth)]);
                } else {
                    migrantTimeText.setText("务工时间(月):0");
                }
            }
            if (StringUtils.isEmpty(poorManInfo.outPoverty)) {
                outPovertyText.setText("脱贫属性:" + "无");
            } else {
                outPovertyText.setText("脱贫属性:" + CommonLists.outPovertyNames[Integer.valueOf(textOrOne(poorManInfo.outPoverty)) - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the last plan entry is shown: with three entries lastIndex goes from 3 to 2.
        if (poorManInfo.way.size() > 0) {
            try {
                int lastIndex = poorManInfo.way.size();
                if (lastIndex > 0) {
                    lastIndex--;
                }
                PoorManInfo.WayBean way = poorManInfo.way.get(lastIndex);
                wayContentText.setText("帮扶措施:" + textOrNone(way.way));
                outPovertyYearText.setText("脱贫或者计划脱贫的年份:" + textOrNone(way.outPovertyYear) + "年");
                if (way.attachid.size() >= 0) {
                    wayAttachAdapter = new PoorAttachAdapter(activity, way.attachid);//第一个参数是上下文，后面是适配器绑定的数据
                    // Attachment images are laid out three per row; the public-notice grid below
                    // uses the same layout.
                    GridLayoutManager manager = new GridLayoutManager(activity, 3);
                    planRecycler.setLayoutManager(manager);
                    planRecycler.setAdapter(wayAttachAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        showOpenInfo();
    }

    PoorAttachAdapter wayAttachAdapter;
    PoorAttachAdapter attachAdapter;

    private void showOpenInfo() {
        try {
            // Only the exact string "1" counts as public; null or any other value shows "未公开".
            if ((poorManInfo.isPublic != null) && (poorManInfo.isPublic.equals("1"))) {
                openStateText.setText("已公开");
            } else {
                openStateText.setText("未公开");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        helpNameText.setText(textOrNone(poorManInfo.helpName));
        helpPhoneText.setText(textOrNone(poorManInfo.helpMoblie));
        publicContentText.setText("贫困说明:" + textOrNone(poorManInfo.description));
        if (poorManInfo.attachid.size() >= 0) {
            attachAdapter = new PoorAttachAdapter(activity, poorManInfo.attachid);//第一个参数是上下文，后面是适配器绑定的数据
            GridLayoutManager manager = new GridLayoutManager(activity, 3);
            openRecycler.setLayoutManager(manager);
            openRecycler.setAdapter(attachAdapter);
        }
    }

    /**
     * Returns the trimmed text, or "无" when it is null or empty, so every label has a value.
     */
    public String textOrNone(String txt) {
        if (!StringUtils.isEmpty(txt)) {
            txt = txt.trim();
        } else {
            txt = "无";
        }
        return txt;
    }

    /**
     * Returns the trimmed code, or "1" when it is null or empty, so parsing falls back to the
     * first list entry.
     */
    public String textOrOne(String txt) {
        if (!StringUtils.isEmpty(txt)) {
            txt = txt.trim();
        } else {
            txt = "1";
        }
        return txt;
    }

    /**
     * Maps "1" to male and "0" to female; anything else, including a padded " 1", gives "无"
     * because the value is not trimmed.
     */
    public String sexLabel(String txt) {
        if (StringUtils.isEmpty(txt)) {
            txt = "无";
        } else if (txt.equals("1")) {
            txt = "男";
        } else if (txt.equals("0")) {
            txt = "女";
        } else {
            txt = "无";
        }
        return txt;
    }

    private void initHeader() {
        headerView = findViewById(R.id.headView);
        needSeepbLayout = findViewById(R.id.ll_isNeedSeepb);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户档案");
        // The header's back control is handled by onClick's txt_header_left case, which finishes
        // the activity.
        headerView.setClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The -1 default means an unset flag never reloads; resetting it to 0 makes each set
        // trigger one reload only.
        if (AppApplication.getInt(ON_RESUME_FLAG_KEY, -1) == 1) {
            loadPoorInfo();
            AppApplication.putInt(ON_RESUME_FLAG_KEY, 0);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_another:
                if(viewType == TYPE_MANAGE) {//如果是管理动作
                    // Any PoorManInfo entries are cleared before the current record is cached for
                    // the editor.
                    DataCache.clear(PoorManInfo.class);
                    DataCache.put(poorManInfo);
                    ToastUtil.startPoorAnotherEdit(activity, true);
                    // This break keeps manage mode from falling through to the view-mode screen
                    // below.
                    break;
                }
                // View mode caches the record without clearing first and opens PoorAnotherActivity
                // directly.
                intent = new Intent(activity, PoorAnotherActivity.class);
                DataCache.put(poorManInfo);
                activity.startActivity(intent);
                break;
            case R.id.rl_MainInfo:
                DataCache.clear(PoorManInfo.class);
                DataCache.put(poorManInfo);
                ToastUtil.startPoorMainInfoEdit(activity, true);
                break;
            case R.id.rl_wayInfo:
                DataCache.clear(PoorManInfo.class);
                DataCache.put(poorManInfo);
                // The plan editor also receives the household's idCard along with the cached
                // record.
                ToastUtil.startPoorWayEdit(activity, poorManInfo.idCard, true);
                break;

            case R.id.rl_publicInfo:
                DataCache.clear(PoorManInfo.class);
                DataCache.put(poorManInfo);
                ToastUtil.startPoorPublicEdit(activity, true);
                break;

            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }
}
