/*
 * Routes "/question/main" to a screen that places XiangZhiMainNewFragment, built with
 * newInstance(false), inside R.id.frameLayout below a header with a back icon.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.XiangZhiMainNewFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/question/main")
public class XiangZhiMainNewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_new);
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction supportFragmentManager = getSupportFragmentManager().beginTransaction();
            supportFragmentManager.add(R.id.frameLayout, XiangZhiMainNewFragment.newInstance(false));
            supportFragmentManager.commit();
        }

        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("问答");

    }

    @Override
    public void onClick(View view) {
        // The base handler runs first. A tap on the header's left view then closes the screen.
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {//返回键
            this.finish();
        }
    }
}
