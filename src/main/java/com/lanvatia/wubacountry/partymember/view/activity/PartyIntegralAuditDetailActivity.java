/*
 * Shows one points application in full, loading it by the id of the item passed in the intent, and
 * lets the reviewer go on to approve or reject it. loadDetail wires the two buttons and calls
 * PartyApi.getIntegralDetail; the result fills the text views and, when it has attachment ids, a
 * four-column image grid. Either button closes this screen and opens the audit screen with status
 * 2 for no-pass or 1 for pass, the same codes that screen's status field uses.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分审核详情
 */

public class PartyIntegralAuditDetailActivity extends BaseActivity implements View.OnClickListener {


    private IntegralsBean.IntegralBean integral;

    /**
     * 展示详情
     */
    private void showDetail( IntegralsBean.IntegralBean bean){
        // A null result leaves the layout as it was inflated.
        if (bean != null){
            // The avatar is loaded only when headimg is non-empty; otherwise the layout's default
            // image stays.
            if (!StringUtils.isEmpty(bean.headimg)) {
                ImageLoader2.loadImage
                        (bean.headimg, this,
                                (ImageView) findViewById(R.id.img_userface));
            }
            ((TextView) findViewById(R.id.txt_username)).setText(bean.username);
            ((TextView) findViewById(R.id.txt_partyBranchname)).setText(bean.partyBranchname);
            ((TextView) findViewById(R.id.txt_integral_address)).setText(bean.address);
            ((TextView) findViewById(R.id.txt_integral_source)).setText(bean.ruleName);
            ((TextView) findViewById(R.id.txt_integral_time)).setText(DateUtils.formatDate(bean.time));
            ((TextView) findViewById(R.id.txt_integral_memo)).setText(bean.dscription);

            // A null or empty attachment list is skipped, so the grid is filled only when there
            // are images to show.
            List<String> ids = bean.attacheid;
            if (ids != null && ids.size() > 0){
                showImages(bean.attacheid);
            }
        }
    }

    private NoScrollGridView imageGrid;
    /**
     * 展示图片
     */
    private void showImages(List<String> ids) {

        imageGrid = (NoScrollGridView) findViewById(R.id.grid_view);
        ImageGridAdapter imageAdapter = new ImageGridAdapter(mContext);

        List<UploadImage> images = new ArrayList<>();
        // Each id is stored as the image path with progress fixed at 100; no upload happens on
        // this screen.
        for (String id : ids){
            UploadImage img = new UploadImage();
            img.setPath(id);
            img.setProgress(100);
            images.add(img);
        }
        imageAdapter.setImages(images);
        imageGrid.setNumColumns(4);
        imageAdapter.setEditable(true);
        imageGrid.setAdapter(imageAdapter);
    }

    private void initHeader(){
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("审核详情");
        headView.setHeaderClickListener(this);
    }

    private void loadDetail(){

        // The buttons are wired before the fetch, so they respond while the detail is loading and
        // also when the request fails.
        findViewById(R.id.btn_pass).setOnClickListener(this);
        findViewById(R.id.btn_nopass).setOnClickListener(this);

        integral = (IntegralsBean.IntegralBean) getIntent().getSerializableExtra("detail_integral");
        // Without the intent item nothing is fetched, and the screen stays empty.
        if (integral != null){
            showLoading();
            PartyApi.getIntegralDetail(integral.id, new NetTypedCallback<IntegralsBean.IntegralBean>() {
                @Override
                public void onResult(int code, IntegralsBean.IntegralBean result, String msg, int total) {
                    dismissLoadingDialog();
                    // Code 0 fills the views from the fetched item; any other code only shows the
                    // message.
                    if (code == 0){
                        showDetail(result);
                    }else{
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.btn_nopass:
                finish();
                PartyMemberActions.startIntegralAudit(this, integral, 2);
                break;
            case R.id.btn_pass:
                finish();
                PartyMemberActions.startIntegralAudit(this, integral, 1);
                break;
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
