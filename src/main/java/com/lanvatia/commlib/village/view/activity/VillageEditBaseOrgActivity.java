/*
 * Org-settings screen with a header whose right-side text is "完成" and four MultiTextView fields;
 * the shown code only binds these views and loads no data.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;

/**
 * 基层组织设置
 */
public class VillageEditBaseOrgActivity extends BaseActivity implements View.OnClickListener{
    private HeaderView headerView;
    private MultiTextView orgMain;//支部主干
    private MultiTextView orgBranch;//支部委员
    private MultiTextView orgMeeting;//村民代表组织
    private MultiTextView meetingPeople;//会议名单
    String areaCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baseorg_edit);
        initView();
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        // initHead configures the header by its id; the headerView field bound just above is then
        // used to add the right-side text.
        initHead(R.id.head_view, "基层组织");
        headerView.setRightSecondText("完成");
        orgMain = findViewById(R.id.mtv_org_main);
        orgBranch = findViewById(R.id.mtv_org_branch);
        orgMeeting = findViewById(R.id.mtv_org_mettion_org);
        meetingPeople = findViewById(R.id.mtv_metting_people);

    }
}
