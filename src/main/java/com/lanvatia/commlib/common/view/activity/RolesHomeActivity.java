/*
 * Hosts one fragment chosen by the string extra "fragmentName". init maps each known name to a new
 * fragment instance and swaps it into fragment_container, and a missing, empty or unrecognised
 * name leaves the container empty.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.ConvenientWaiterFragment;
import com.lanvatia.commlib.common.view.fragment.ManagerFragment;
import com.lanvatia.commlib.manager.party.index.ManagerPartyIndexFragment;
import com.lanvatia.commlib.master.PartyMasterFragment;
import com.lanvatia.commlib.master.TopNewsFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;

public class RolesHomeActivity extends BaseActivity {
    protected void init() {
        // This guard must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(getIntent().getStringExtra("fragmentName"))) {
            return;
        }
        String className = getIntent().getStringExtra("fragmentName");
        BaseFragment addFragment = null;
        // Keys are matched exactly and are not class names in every case:
        // "ManagerIndexPartyFragment" creates ManagerPartyIndexFragment and "WebMasterFragment"
        // creates PartyMasterFragment.
        switch (className){
            case "ManagerIndexPartyFragment"://管理员
                addFragment = new ManagerPartyIndexFragment();
                break;
            case "ManagerFragment":
                addFragment = new ManagerFragment();
                break;
            case "ConvenientWaiterFragment":
                addFragment = new ConvenientWaiterFragment();
                break;
            case "TopNewsFragment":
                addFragment = new TopNewsFragment();
                break;
            case "WebMasterFragment":
                addFragment = new PartyMasterFragment();
                break;

        }
        if (addFragment == null) {
            return;
        }
        // replace drops whatever the container already holds, which also applies when onCreate
        // runs again after recreation. commitAllowingStateLoss lets the commit go through even
        // after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, addFragment).commitAllowingStateLoss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_roles_home);

        init();
    }
}
