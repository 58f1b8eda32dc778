/*
 * Shows, read-only, a household's basic conditions: family size, relationship, house and land
 * area, and four yes/no flags. onCreate binds the views and then registers with DataCache. A
 * sticky PoorManInfo posted before this screen opens is delivered to getPageOne, which takes it
 * off the sticky store and fills the views through showInfo. onDestroy unregisters.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述： 贫困登记 基本条件
 */

public class PoorAnotherActivity extends BaseActivity {

    PoorManInfo info;
    private TextView  familyText, relationshipText, houseAreaText, landAreaText, incomeSupportText, ruralText, pensionText,  partyMemberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_poorpage_show);
        initHead(R.id.headview,"贫困户档案");
        initViews();
        // Registering after initViews matters: a sticky event can be delivered during
        // registration, and showInfo needs the text views already bound.
        DataCache.register(this);
    }

    @Subscribe(sticky = true)
    public void getPageOne(PoorManInfo one) {
        if (one != null) {
            // Removing the sticky copy stops a later subscriber to PoorManInfo receiving this
            // stale record.
            DataCache.removeSticky(PoorManInfo.class);
            info = one;
            showInfo(info);
        } else {
            // With no record, info becomes an empty PoorManInfo and the views keep their layout
            // text.
            info = new PoorManInfo();
        }
    }

    private void initViews() {
        partyMemberText = findViewById(R.id.tv_isPartyMember);
        pensionText = findViewById(R.id.tv_isPension);
        ruralText = findViewById(R.id.tv_isRural);
        incomeSupportText = findViewById(R.id.tv_isIncomeSupport);
        landAreaText = findViewById(R.id.tv_landArea);
        houseAreaText = findViewById(R.id.tv_hourseArea);
        relationshipText = findViewById(R.id.tv_relationship);
        familyText = findViewById(R.id.tv_newfamily);

    }

    public void showInfo(PoorManInfo info) {

        // Each field is written only when non-empty, so a missing value leaves the layout's
        // default text in place.
        if (!StringUtils.isEmpty(info.familys)) familyText.setText(info.familys);
        if (!StringUtils.isEmpty(info.relationship)) relationshipText.setText(info.relationship);
        if (!StringUtils.isEmpty(info.hourseArea)) houseAreaText.setText(info.hourseArea);
        if (!StringUtils.isEmpty(info.landArea)) landAreaText.setText(info.landArea);
        if (!StringUtils.isEmpty(info.isIncomeSupport)) incomeSupportText.setText(formatYesNo(info.isIncomeSupport));
        if (!StringUtils.isEmpty(info.isRural)) ruralText.setText(formatYesNo(info.isRural));
        if (!StringUtils.isEmpty(info.isPension)) pensionText.setText(formatYesNo(info.isPension));
        if (!StringUtils.isEmpty(info.isPartyMember)) partyMemberText.setText(formatYesNo(info.isPartyMember));

   }

    public String formatYesNo(String isyes) {
        // "1" becomes 是 and any other string becomes 否; for example "0" or "2" both show 否.
        return isyes.equals("1")? "是" : "否";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
    }
}
