/*
 * Builds and submits a request to move a member's organization relation out to another branch.
 * Tapping the name view opens the member list. The chosen member comes back under request code
 * 1001 and fills the current-branch and name views. submit checks the target branch and the name,
 * copies the member's id and source branch from selectedMember, adds the explanation and the
 * uploaded attachment keys, and posts the request through PartyApi. A response code of 0 closes
 * the screen.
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
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.party.presenter.PartyPresenter;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PartyOrgRelationOutActivity extends BaseActivity implements View.OnClickListener {
  private HeaderView headerView;
  private TextView currentBranchText;
  private EditText inBranchEdit;
  private TextView nameText;
  private EditText explainEdit;
  private UploadImageGridView imageGrid;
  private Button submitButton;
  /**
   * Stays null until a member is returned under request code 1001. submit reads the member id and
   * source branch from it.
   */
  private Partymember.ListBean selectedMember;
  private PartyPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_party_org_relation_out);
    initView();
    initData();
  }

  private void initData() {
    imageGrid.setup(8, "组织关系转移资料", false);
  }

  private void initView() {
    headerView = findViewById(R.id.header);
    headerView.setTitle("组织关系转出");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    currentBranchText = findViewById(R.id.tv_current);
    inBranchEdit = findViewById(R.id.et_in_branch);
    nameText = findViewById(R.id.tv_name);
    explainEdit = findViewById(R.id.et_explain);
    imageGrid = findViewById(R.id.gv_cailiao);
    submitButton = findViewById(R.id.btn_submit);
    submitButton.setOnClickListener(this);
    // The name view is clickable because the name is picked from the member list, not typed.
    nameText.setOnClickListener(this);
  }

  private void submit() {
    String inBranch = inBranchEdit.getText().toString();
    if (StringUtils.isEmpty(inBranch)) {
      inBranchEdit.setError("请输入转出支部");
      return;
    }
    // The name is read back from the view that a member pick fills in.
    String name = nameText.getText().toString();
    if (StringUtils.isEmpty(name)) {
      nameText.setError("请选择姓名");
      return;
    }
    PartyOrgRelationBean relationBean = new PartyOrgRelationBean();
    // When no member has been picked, partyMemberId and the source branch fields are left unset on
    // the bean.
    if (selectedMember != null) {
      relationBean.partyMemberId = selectedMember.userid;
      relationBean.sourcePartyName = selectedMember.partyBranchname;
      relationBean.sourcePartyId = selectedMember.partyBranchid;
    }
    relationBean.targetPartyName = inBranch;
    relationBean.name = name;
    relationBean.description = explainEdit.getText().toString();
    // The attachments are sent as the keys the grid adapter holds for the uploaded images.
    relationBean.attachid = imageGrid.adapter.getImageKeys();
    PartyApi.submitOrgRelationOut(relationBean, new NetCallback() {
      @Override
      public void onResponse(int code, JSONObject jsonObject, String error, int id) {
        if (code == 0) {
          ToastUtils.show("转出成功");
          finish();
        } else {
          ToastUtils.show(error);
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCod, int resultCode, Intent data) {
    super.onActivityResult(requestCod, resultCode, data);
    if (resultCode == RESULT_OK) {
      // 101: images picked for upload; 1001: member chosen from the member list
      if (requestCod == 101) {
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (images != null && images.size() > 0) {
          // A loading message is shown while the grid uploads the picked images.
          showLoading("正在上传图片");
          imageGrid.uploadImages(images);
        }
      } else if (requestCod == 1001) {
        // "bean" is the key that PartyMemberListActivity uses when it returns the tapped member.
        selectedMember = data.getParcelableExtra("bean");
        // A missing member leaves the current-branch and name views unchanged.
        if (selectedMember == null) {
          return;
        }
        currentBranchText.setText(selectedMember.partyBranchname);
        nameText.setText(selectedMember.name);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_submit:
        submit();
        break;
      case R.id.tv_name:
        // The member picked in the list arrives back in onActivityResult under request code 1001.
        PartyMemberActions.openPartyMemberList(mContext );
        break;
    }
  }
}
