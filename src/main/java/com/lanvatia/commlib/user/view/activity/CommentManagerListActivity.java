/*
 * Hosts a CommentManagerFragment under a header whose title comes from the "title" extra. The "id"
 * and "themealias" extras are copied into the fragment's arguments, and the fragment is added to
 * frameLayout in one transaction. The header's back icon closes the screen.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.CommentManagerFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class CommentManagerListActivity extends BaseActivity {

    private void initView() {
        String title = getIntent().getStringExtra("title");
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks come to onClick here, which handles only the left back icon.
        headerView.setClickListener(this);
        String id = getIntent().getStringExtra("id");
        String alias = getIntent().getStringExtra("themealias");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = new CommentManagerFragment();
        Bundle bundle = new Bundle();
        // A missing extra is passed on as a null value under the same key.
        bundle.putString("id", id);
        bundle.putString("themealias", alias);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_list);
        initView();
    }
}
