/*
 * Hosts the shared ReleaseFragment in content_fl and passes it a showBack flag set to true.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.ReleaseFragment;
import com.lanvatia.nflib.base.BaseActivity;

/**
 * 通用发布页
 */
public class ReleaseCommonActivity extends BaseActivity {
    private final String fragmentTag = "releaseFragment_1";

    /**
     * 显示发布Fragment
     */
    private void showReleaseFragment() {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        Bundle args = new Bundle();
        args.putBoolean("showBack", true);

        // Reuses a fragment already registered under the tag instead of adding a second copy.
        if (currentFragment == null) {
            currentFragment = new ReleaseFragment();
            fm.add(R.id.content_fl, currentFragment, fragmentTag);
        } else {
            fm.show(currentFragment);
        }
        currentFragment.setArguments(args);
        fm.commitAllowingStateLoss();
        // Runs the commit immediately, so the fragment is attached before showReleaseFragment
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_common);
        showReleaseFragment();
    }
}
