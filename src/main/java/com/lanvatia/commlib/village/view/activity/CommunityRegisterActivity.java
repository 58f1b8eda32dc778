/*
 * Runs the community check-in form. It shows the verified name and unit from preferences, then
 * seeds the presenter's model from intent extras: report id, service item, and region, which falls
 * back to the session. It asks the presenter to load the community and services for that region.
 * The presenter reports back through setAddressVisible, showContact and onSubmitSuccess. Changing
 * the community or the service item opens another screen, and the result in onActivityResult
 * writes into the same model. On a successful submit a RefreshEvent carrying a JavaScript call is
 * posted on the event bus before finishing.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.community.contract.CommunityContract;
import com.lanvatia.commlib.community.presenter.CommunityPresenter;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.MapNavigator;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

public class CommunityRegisterActivity extends BaseActivity implements CommunityContract.View {

    /**
     * Request code given to the service selection screen; onActivityResult only accepts a returned
     * ResultBean under this code.
     */
    public static final int REQUEST_CODE_SERVICE_ITEM = 1001;
    public static final String SERVICE_CONTENT_KEY = "servicecontent";
    /**
     * Placed in argStr1 of the RefreshEvent posted by onSubmitSuccess.
     */
    public static final String RELOAD_COMMUNITY_JS = "javascript:reloadCommunity()";//刷新社区的js方法

    protected TextView nameView;      //汇报人姓名
    protected TextView unitView;      //汇报人单位
    protected TextView communityView; //社区
    protected TextView serviceView;   //服务事项
    protected TextView addressView;   //地址
    protected TextView contactsView;   //联系人
    private RelativeLayout addressLayout;
    private RelativeLayout contactsLayout;
    private TextView updateCommunityView; //更换社区
    private TextView updateItemView; //更换事项
    private CommunityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_community_register);
        initView();
        // The presenter must exist before loadIntentData, which writes into presenter.getModel()
        // and starts both loads.
        initPresenter();
        fillVerifiedInfo();
        loadIntentData();
    }

    protected void initView() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("社区报到");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);

        updateCommunityView = findViewById(R.id.update_community_tv);
        updateCommunityView.setOnClickListener(this);
        updateItemView = findViewById(R.id.update_item_tv);
        updateItemView.setOnClickListener(this);
        addressLayout = findViewById(R.id.address_rl);
        addressLayout.setOnClickListener(this);
        contactsLayout = findViewById(R.id.contacts_rl);
        contactsLayout.setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);

        nameView = findViewById(R.id.name_tv);
        unitView = findViewById(R.id.unit_tv);
        communityView = findViewById(R.id.community_tv);
        serviceView = findViewById(R.id.service_tv);
        addressView = findViewById(R.id.address_tv);
        contactsView = findViewById(R.id.contacts_tv);
    }

    @Override
    public void initPresenter() {
        this.presenter = new CommunityPresenter(this);
    }

    protected void fillVerifiedInfo() {
        nameView.setText(PreferenceHelper.getInstance().getStringPref("verifyname", ""));
        nameView.setText(PreferenceHelper.getInstance().getStringPref("verifyname", ""));
        unitView.setText(PreferenceHelper.getInstance().getStringPref("partyBranchname", ""));
    }

    protected void loadIntentData() {
        if (getIntent() == null)
            return;

        // The report id is only copied when the extra is non-empty; otherwise the model keeps
        // whatever it already holds.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("reportId"))) {
            presenter.getModel().setReportId(getIntent().getStringExtra("reportId"));
        }

        //服务事项
        if (!TextUtils.isEmpty(getIntent().getStringExtra("classfyCode"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("classfyId"))) {
            ResultBean bean = new ResultBean();
            // classfyId arrives as a string and must parse as a decimal int, since
            // Integer.parseInt throws NumberFormatException otherwise; both it and classfyCode
            // must be non-empty for the bean to be set.
            bean.id = Integer.parseInt(getIntent().getStringExtra("classfyId"));
            bean.code = getIntent().getStringExtra("classfyCode");
            presenter.getModel().setResultBean(bean);
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("serviceName"))){
            serviceView.setText(getIntent().getStringExtra("serviceName"));
        }

        String region;
        String regionName;
        // The intent's region is used only when both the id and the display name are non-empty. If
        // either is missing, both come from UserSession, so the stored id and the shown label
        // always share one source.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("region")) && !TextUtils.isEmpty(getIntent().getStringExtra("regionName"))) {
            region = getIntent().getStringExtra("region");
            regionName = getIntent().getStringExtra("regionName");
        } else {
            region = UserSession.getAreaId();
            regionName = UserSession.getAddress();
        }
        communityView.setText(regionName);
        presenter.getModel().setRegion(region);
        // Both loads run for the same region just stored in the model; the presenter's answers
        // arrive through the View callbacks below.
        presenter.loadCommunity(region);
        presenter.loadServices(region);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.update_community_tv) {
            // The chosen area comes back in onActivityResult, which handles it under request code
            // 10.
            AppRouter.openAreaSelect(this, "asset", "更改社区");
        } else if (v.getId() == R.id.update_item_tv) {
            QuestionRouter.openServiceSelect(this, REQUEST_CODE_SERVICE_ITEM, SERVICE_CONTENT_KEY);
        } else if (v.getId() == R.id.address_rl) {
            // Navigation needs a region in the model; the address and coordinates passed to the
            // map are read from the same model.
            if (TextUtils.isEmpty(presenter.getModel().getRegion())) {
                ToastUtils2.show("请选择社区");
                return;
            }
            MapNavigator.openMap(mContext, presenter.getModel().getAddress(), presenter.getModel().getLat(), presenter.getModel().getLon());
        } else if (v.getId() == R.id.contacts_rl) {
            // Dialling uses the mobile of the presenter's selected member, so without one the tap
            // only shows a toast.
            if (presenter.getSelectedMember() == null) {
                ToastUtils2.show("请选择报到社区");
                return;
            }
            TimePickerHelper.dial(mContext, presenter.getSelectedMember().getMobile());
        } else if (v.getId() == R.id.confirm_tv) {
            // If verifyAllParam passes, the form is committed and nothing else runs. Otherwise the
            // checks below report the first missing field, region before service item. If both are
            // set but verification still fails, no message is shown.
            if (presenter.getModel().verifyAllParam()) {
                presenter.commit();
                return;
            }

            if (TextUtils.isEmpty(presenter.getModel().getRegion())) {
                ToastUtils2.show("请选择报到社区");
                return;
            }

            if (presenter.getModel().getResultBean() == null) {
                ToastUtils2.show("请选择服务事项");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is ignored for every request code, such as when a picker is closed
        // without choosing.
        if (data == null)
            return;

        switch (requestCode) {
            // Request code 10 carries the picked area's name and id. The region is replaced and
            // both loads rerun, the same steps loadIntentData performs at start.
            case 10:
                //选择的地名
                communityView.setText(data.getStringExtra("name"));

                //更新服务数据
                String region = data.getStringExtra("id");
                presenter.getModel().setRegion(region);
                presenter.loadCommunity(region);
                presenter.loadServices(region);
                break;
            case REQUEST_CODE_SERVICE_ITEM:
                // The service item is accepted only with RESULT_OK. The ResultBean under "data"
                // replaces the model's bean, its name is shown, and the button label switches to
                // the change wording.
                if (resultCode == RESULT_OK) {
                    ResultBean resultBean = data.getParcelableExtra("data");
                    //更新服务项
                    presenter.getModel().setResultBean(resultBean);
                    serviceView.setText(resultBean.name);
                    updateItemView.setText("更改事项");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setAddressVisible(boolean needVisible) {
        if (needVisible) {
            // The label is built from the model's address at the moment the presenter calls this,
            // followed by the navigation suffix.
            addressView.setText(presenter.getModel().getAddress() + "地址导航");
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContact(CommunityMemberModel model) {
        // A null member hides the contact row; otherwise it shows the member's name and mobile.
        if (model == null) {
            contactsLayout.setVisibility(View.GONE);
        } else {
            contactsView.setText("书记:  " + model.getName() + "  " + model.getMobile());
            contactsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.show("提交成功");
        // The event carries RELOAD_COMMUNITY_JS so listeners on the event bus receive it; the
        // activity closes right after posting.
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.argStr1 = RELOAD_COMMUNITY_JS;
        EventBusUtils.post(refreshEvent);
        finish();
    }
}
