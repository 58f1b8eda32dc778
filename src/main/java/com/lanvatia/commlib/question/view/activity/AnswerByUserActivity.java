/*
 * Shows the answers of one user by hosting UserAnswerFragment inside the act_fragment_content
 * layout, under a header. It reads the "userId" extra from the launching intent and passes it to
 * the fragment as the "userId" argument.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.UserAnswerFragment;
import com.lanvatia.nflib.base.BaseActivity;

@Route(path = "/question/answeruser")
public class AnswerByUserActivity extends BaseActivity {
    @Autowired
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        initHead(R.id.head_view,"我的回答");
        // The extra is read directly here, so userId is set whether or not ARouter injection has
        // already run.
        userId=getIntent().getStringExtra("userId");
        Fragment fragment = new UserAnswerFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        // The fragment is added only on first creation. After a recreation the FragmentManager
        // restores the fragment it had before, and the new instance built above is never attached.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.id_fragment_content, fragment, "fragment_name");
            fragmentTransaction.commit();
        }
    }
}
