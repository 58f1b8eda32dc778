/*
 * Shows a guide screen. The header title comes from the "title" extra, or a default guide title
 * when that is empty, and the header has a back icon. On first creation it adds a CmsListFragment
 * to the container with fixed areacode, type and website arguments.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.cms.view.CmsListFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 新手指导
 */

public class UserGuideCmsActivity extends BaseActivity {
    private HeaderView headerView;

    private void initView() {
        headerView = findViewById(R.id.head_view);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("新手引导");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide_cms);
        initView();
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new CmsListFragment();
            Bundle extras = new Bundle();
            extras.putString("areacode", "430900000000");
            extras.putString("type", "setting");
            extras.putString("website", "cunlifx");
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
