/*
 * Hosts the local news fragment under a header with a back icon and a share text. The fragment is
 * added into the frame layout with "isMainTab" set to false. Tapping the header's right text opens
 * a share dialog whose link is built from the session's area id.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.master.NewsMainFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

public class NewsMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_main);
        HeaderView headerView = findViewById(R.id.header);
        headerView.setTitle("本地新闻");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("分享");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new NewsMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMainTab", false);
        fragment.setArguments(bundle);
        transaction.add(R.id.frameLayout, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the header's right text is handled here.
        super.onClick(v);
        if (v.getId() == R.id.txt_header_right) {
            String description = "你想看的本地新闻都有，点击查看";
            String sharetext = "本地新闻";
            ShareDialog shareDialog = new ShareDialog(mContext, ShareConfig.LOCAL_NEWS,
                    ApiUrls.localNewsShareUrl(UserSession.getAreaId(), sharetext), sharetext, description);
            shareDialog.show();
        }
    }
}
