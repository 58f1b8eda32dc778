/*
 * Collects a form to transfer a member's organization relation into a branch of the current
 * region. The form covers personal details, the branch being left, a branch picked from a grid, an
 * explanation and uploaded attachments. The activity acts as PartyPresenter's view: initPresenter
 * asks for the branches of the stored region code, and showBranches receives them. submit
 * validates the fields in order, builds a PartyOrgRelationBean and hands it to
 * presenter.transferMember, and onTransferSuccess closes the screen. Images returned under request
 * code 101 go to the image grid for upload.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.party.contract.PartyContract;
import com.lanvatia.wubacountry.party.presenter.PartyPresenter;
import com.lanvatia.wubacountry.party.adapter.PartyBranchAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartyOrgRelationInActivity extends BaseActivity implements View.OnClickListener, PartyContract.View2 {
  private HeaderView headerView;
  private EditText nameEdit;
  private EditText idNumberEdit;
  private EditText phoneEdit;
  private EditText outPartyEdit;
  private TextView inBranchText;
  private HomeGridView partyGrid;
  private EditText explainEdit;
  private UploadImageGridView imageGrid;
  private Button submitButton;
  private PartyPresenter presenter;
  /**
   * Holds the same bean objects that showBranches gives the grid adapter, so submit can read their
   * isSeclect flags from here.
   */
  private List<PartyBranchBean> branches = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_party_org_relation_in);
    initView();
    initData();
  }

  private void initData() {
    initDialog();
    // Creating the presenter also starts the branch request whose result arrives in showBranches.
    initPresenter();
    imageGrid.setup(8, "组织关系转移资料", false);
  }

  private void initView() {
    headerView = findViewById(R.id.header);
    headerView.setTitle("组织关系转入");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    nameEdit = findViewById(R.id.et_name);
    idNumberEdit = findViewById(R.id.et_id_number);
    phoneEdit = findViewById(R.id.et_phone);
    outPartyEdit = findViewById(R.id.et_out_party);
    inBranchText = findViewById(R.id.tv_in_branch);
    partyGrid = findViewById(R.id.gv_in_party);
    explainEdit = findViewById(R.id.et_explain);
    imageGrid = findViewById(R.id.gv_cailiao);
    submitButton = findViewById(R.id.btn_submit);
    submitButton.setOnClickListener(this);
  }

  private void submit() {
    // Fields are checked top to bottom. The first empty one gets an error and stops submission, so
    // later fields are not checked in that pass.
    String name = nameEdit.getText().toString();
    if (StringUtils.isEmpty(name)) {
      nameEdit.setError("请输入姓名");
      return;
    }
    String idCard = idNumberEdit.getText().toString();
    if (StringUtils.isEmpty(idCard)) {
      idNumberEdit.setError("请输入身份证号");
      return;
    }
    String mobile = phoneEdit.getText().toString();
    if (StringUtils.isEmpty(mobile)) {
      phoneEdit.setError("请输入联系方式");
      return;
    }
    String outParty = outPartyEdit.getText().toString();
    if (StringUtils.isEmpty(outParty)) {
      outPartyEdit.setError("请输入转出支部");
      return;
    }
    boolean hasCheckedBranch = false;
    PartyBranchBean selectedBranch = null;
    // The loop does not break, so if several branches are flagged, the last flagged one is used.
    for (
        PartyBranchBean bean : branches) {
      if (bean.isSeclect) {
        hasCheckedBranch = true;
        selectedBranch = bean;
      }
    }
    if (!hasCheckedBranch) {
      inBranchText.setError("请选择申请转入支部");
      return;
    }
    PartyOrgRelationBean relationBean = new PartyOrgRelationBean();
    relationBean.name = name;
    relationBean.idCard = idCard;
    relationBean.mobile = mobile;
    relationBean.sourcePartyName = outParty;
    // The explanation is optional and may be sent empty.
    relationBean.description = explainEdit.getText().toString();
    // selectedBranch is always non-null here, because hasCheckedBranch and selectedBranch are set
    // together.
    if (selectedBranch != null) {
      relationBean.targetPartyName = selectedBranch.name;
      relationBean.targetPartyId  =selectedBranch.id;
    }
    // The attachments are sent as the keys the grid adapter holds for the uploaded images.
    relationBean.attachid = imageGrid.adapter.getImageKeys();
    presenter.transferMember(relationBean);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_submit) {
      submit();
    }
  }

  @Override
  public void onTransferSuccess() {
    finish();
  }

  @Override
  public void initPresenter() {
    String regionCode = PreferenceHelper.getPartyAreaCode();
    presenter = new PartyPresenter(this);
    presenter.loadBranches(regionCode);
  }

  @Override
  public void showBranches(List<PartyBranchBean> branchBeans) {
    branches.clear();
    branches.addAll(branchBeans);
    // The adapter is built on branchBeans, but it shares its bean objects with branches, so flags
    // set on them are visible in submit.
    PartyBranchAdapter adapter = new PartyBranchAdapter(mContext, branchBeans);
    partyGrid.setAdapter(adapter);
  }

  @Override
  protected void onActivityResult(int requestCod, int resultCode, Intent data) {
    super.onActivityResult(requestCod, resultCode, data);
    // Only request code 101 with RESULT_OK is handled. Any other result is ignored.
    if (resultCode == RESULT_OK) {
      // 101: images picked for upload
      if (requestCod == 101) {
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        // A null or empty selection starts no upload.
        if (images != null && images.size() > 0) {
          imageGrid.uploadImages(images);
        }
      }
    }
  }
}
