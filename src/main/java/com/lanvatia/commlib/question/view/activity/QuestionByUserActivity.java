/*
 * Shows the questions of one user. The screen title comes from the "title" extra, defaulting to
 * "我的提问", and the "userId" extra is handed to a new QuestionListFragment through its arguments,
 * which fills the content container.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.QuestionListFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;

@Route(path = "/question/questionuser")
public class QuestionByUserActivity extends BaseActivity {

    @Autowired
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title))
            title = "我的提问";
        initHead(R.id.head_view, title);
        // Reading the extra here sets userId whether or not ARouter injection has run.
        userId = getIntent().getStringExtra("userId");
        Fragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        // The fragment was just created, so isAdded is false here and the transaction always runs;
        // replace removes whatever the container held before.
        if (!fragment.isAdded()) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.id_fragment_content, fragment, "fragment_name");
            fragmentTransaction.commit();
        }
    }
}
