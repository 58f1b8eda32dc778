/*
 * Shows the full record of one points entry and lets the reviewer go on to pass or reject it.
 * loadDetail takes the entry from the "detail_integral" extra, fetches its full detail by id and
 * hands the result to bindData. bindData fills the labels and, when there are attachments, the
 * image grid. If the extra is missing, no request is made and the labels stay as laid out. Both
 * verdict buttons close this screen and open the audit screen with status 1 or 2.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 党建-积分 审核 详情
 */
public class PartyIntegralAuditDetailActivity extends BaseActivity implements View.OnClickListener {
    private NineGridLayout gridView;

    /**
     * Holds the entry from the intent, not the fetched detail, and the verdict buttons forward
     * this entry.
     */
    private IntegralsBean.IntegralBean integral;

    private void bindData(IntegralsBean.IntegralBean integralBean) {
        if (integralBean != null) {
            if (!StringUtils.isEmpty(integralBean.headimg)) {
                ImageLoader2.loadImage(integralBean.headimg, this, (ImageView) findViewById(R.id.img_userface));
            }
            ((TextView) findViewById(R.id.txt_username)).setText(integralBean.username);
            ((TextView) findViewById(R.id.txt_partyBranchname)).setText(integralBean.partyBranchname);
            ((TextView) findViewById(R.id.txt_integral_address)).setText(integralBean.address);
            ((TextView) findViewById(R.id.txt_integral_source)).setText(integralBean.ruleName);
            ((TextView) findViewById(R.id.txt_integral_time)).setText(DateUtils.formatDate(integralBean.time));
            ((TextView) findViewById(R.id.txt_integral_memo)).setText(integralBean.dscription);
            ((TextView) findViewById(R.id.tv_score)).setText(integralBean.ruleValue);

            // The grid is built only for a non-empty attachment list, so gridView stays null when
            // there are none.
            List<String> images = integralBean.attacheid;
            if (images != null && images.size() > 0) {
                initImageGrid(integralBean.attacheid);
            }
        }
    }

    private void initImageGrid(List<String> list) {
        gridView = findViewById(R.id.grid_view);
        NineGridLayout.NineGridAdapter adapter = new NineGridLayout.NineGridAdapter(mContext, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The tapped index and the full list open the image preview. The cast requires
                // attacheid to be an ArrayList at runtime.
                AppRouter.previewImages(position, (ArrayList<String>) list);
            }
        });
    }

    private void initHeader() {
        HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("审核详情");
        header.setClickListener(this);
    }

    private void loadDetail() {
        // Button listeners are set before the null check, so the buttons respond even when no
        // entry was passed and then forward a null entry.
        findViewById(R.id.btn_pass).setOnClickListener(this);
        findViewById(R.id.btn_nopass).setOnClickListener(this);

        integral = (IntegralsBean.IntegralBean) getIntent().getSerializableExtra("detail_integral");

        if (integral != null) {
            showLoading();
            PartyApi.getIntegralDetail(integral.id, new NetTypedCallback<IntegralsBean.IntegralBean>() {
                @Override
                public void onResult(int code, IntegralsBean.IntegralBean data, String msg, int id) {
                    // The loading dialog is closed on every result, success or not.
                    dismissLoadingDialog();
                    if (code == 0) {
                        bindData(data);
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pass) {
            // This screen finishes first, so going back from the audit screen skips the detail.
            // The audit screen receives the intent's entry rather than the fetched detail, so it
            // sees only the fields that entry carried.
            finish();
            PartyNavigator.toIntegralAudit(PartyIntegralAuditDetailActivity.this, integral, 1);

        } else if (id == R.id.btn_nopass) {
            finish();
            PartyNavigator.toIntegralAudit(PartyIntegralAuditDetailActivity.this, integral, 2);

        } else if (id == R.id.txt_header_left) {
            finish();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_audit_detail);
        initHeader();
        loadDetail();
    }
}
