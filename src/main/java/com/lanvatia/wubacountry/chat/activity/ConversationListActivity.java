/*
 * Shows the private-message list screen, reachable through the "/im/list" route. onCreate inflates
 * the layout, then initHeader wires a fixed title and a back button, and initData runs last with
 * an empty body.
 */
package com.lanvatia.wubacountry.chat.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 会话列表页面
 */
@Route(path = "/im/list")
public class ConversationListActivity extends FragmentActivity {

    private HeaderView headerView;

    /**
     * Must run after setContentView, since findViewById looks the header up in the inflated
     * layout.
     */
    private void initHeader() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("私信");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left (back) button is handled, so any other header click is ignored.
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.rong_yun_list);
        initHeader();
        initData();
    }

    private void initData() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing Back finishes the screen and then passes the event on to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
