/*
 * Shows the read-only details of one organization-relation transfer record, identified by the "id"
 * string extra. onCreate binds the views and configures the image grid. initData then prepares the
 * loading dialog and fetches the record. On success, the callback fills each text view and turns
 * the attachment URLs into image entries for the grid.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.R;

import java.util.ArrayList;
import java.util.List;

public class PartyOrgRelationDetailActivity extends BaseActivity {
  private HeaderView headerView;
  private TextView nameText;
  private TextView idNumberText;
  private TextView phoneText;
  private TextView branchText;
  private TextView inBranchText;
  private TextView explainText;
  private UploadImageGridView imageGrid;

  private String recordId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_party_org_relation_detail);
    initView();
    initData();
  }

  private void initData() {
    // The dialog is prepared before loadDetail, which opens it with showLoading.
    initDialog();
    loadDetail();
  }

  private void initView() {
    headerView = findViewById(R.id.header);
    nameText = findViewById(R.id.tv_name);
    idNumberText = findViewById(R.id.tv_id_number);
    phoneText = findViewById(R.id.tv_phone);
    branchText = findViewById(R.id.tv_branch);
    inBranchText = findViewById(R.id.tv_in_branch);
    explainText = findViewById(R.id.tv_explian);
    imageGrid = findViewById(R.id.gv_cailiao);
    imageGrid.setup(9, "", true);
    headerView.setTitle("详情");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void loadDetail() {
    showLoading();
    recordId = getIntent().getStringExtra("id");
    // Without an id, no request is sent and the fields stay empty.
    if (StringUtils.isEmpty(recordId)) {
      return;
    }
    PartyApi.getOrgRelationDetail(recordId, new NetTypedCallback<PartyOrgRelationBean>() {
      @Override
      public void onResult(int code, PartyOrgRelationBean relationBean, String error, int id) {
        // Dismissing before the code check closes the dialog on both success and failure.
        dismissLoadingDialog();
        // A non-zero code shows nothing and leaves the fields blank.
        if (code == 0) {
          try {
            nameText.setText(relationBean.name);
            idNumberText.setText(relationBean.idCard);
            phoneText.setText(relationBean.mobile);
            branchText.setText(relationBean.sourcePartyName);
            inBranchText.setText(relationBean.targetPartyName);
            explainText.setText(relationBean.description);
            List<UploadImage> uploadImages = new ArrayList<>();
            // Each attachment URL becomes an UploadImage with its path set and progress fixed at
            // 100.
            for (String url :
                relationBean.attachid) {
              UploadImage uploadImage = new UploadImage();
              uploadImage.setPath(url);
              uploadImage.setProgress(100);
              uploadImages.add(uploadImage);
            }
            // The grid's images are replaced only after every URL has been converted.
            imageGrid.adapter.setImages(uploadImages);
          } catch (Exception e) {
            // A failure partway through, for example a null attachid, is only printed. Text views
            // set before the failure keep their values.
            e.printStackTrace();
          }
        }
      }
    });
  }
}
