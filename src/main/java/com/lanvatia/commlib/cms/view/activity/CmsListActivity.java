/*
 * Opens a CmsListFragment configured from the intent extras. On first creation it copies the
 * extras into the fragment arguments, renaming two keys ("channel" becomes "type" and "areaCode"
 * becomes "areacode"), and adds the fragment. When the activity is recreated, the fragment manager
 * restores the fragment instead. The StateListener callback is implemented as a no-op.
 */
package com.lanvatia.commlib.cms.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.cms.view.CmsListFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.listener.StateListener;

@Route(path = "/comm/cmslist")
public class CmsListActivity extends BaseActivity implements StateListener {
    private void initFragment() {

        CmsListFragment cmsListFragment = new CmsListFragment();

        String featureType = getIntent().getStringExtra("featureType");
        String channel = getIntent().getStringExtra("channel");
        String areaCode = getIntent().getStringExtra("areaCode");//栏目区域
        // Both boolean extras default to false when the caller omits them.
        boolean limitArea = getIntent().getBooleanExtra("limitArea", false);//限制区域
        boolean showRelease = getIntent().getBooleanExtra("showRelease", false);//显示发布按钮

        Bundle bundle = new Bundle();
        bundle.putString("featureType", featureType);
        bundle.putString("type", channel);
        bundle.putString("areacode", areaCode);
        bundle.putBoolean("limitArea", limitArea);
        bundle.putBoolean("showRelease", showRelease);
        // areaCodeLevel is put only when present, so the fragment can tell a missing level from a
        // supplied one.
        if (getIntent().getStringExtra("areaCodeLevel") != null) {
            bundle.putString("areaCodeLevel", getIntent().getStringExtra("areaCodeLevel"));
        }
        cmsListFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, cmsListFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms);
        // savedInstanceState is non-null only on recreation, when the fragment manager has already
        // re-added the earlier list fragment; adding another would show two lists.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    public void onStateChanged(boolean full, int fragmentNumber) {
    }
}
