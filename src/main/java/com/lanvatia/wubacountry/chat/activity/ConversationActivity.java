/*
 * Shows a single conversation screen whose header is set up from the launching intent's data URI.
 * The "title" query parameter carries a suffix marker that picks the mode. Depending on that mode,
 * the right header button does nothing, calls a phone number stored in preferences, or opens a
 * group list for "targetId". The click listener reads the isIm, isPrivate, title and targetId
 * fields, which onCreate assigns before the listener is attached.
 */
package com.lanvatia.wubacountry.chat.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

/**
 * 会话界面
 */
public class ConversationActivity extends FragmentActivity {

    private HeaderView headerView;
    private String title;
    private boolean isPrivate;
    private String targetId;
    private boolean isIm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.rong_yun_chat);
        headerView = findViewById(R.id.header);

        // getIntent().getData() and its "title" parameter must be non-null, because the contains
        // checks below dereference title directly.
        title = getIntent().getData().getQueryParameter("title");
        targetId = getIntent().getData().getQueryParameter("targetId");
        // The markers are tested in order, so the first match wins; e.g. "Bob||private" shows
        // "Bob" with a phone icon and sets isPrivate to true.
        if (title.contains("||private")) {
            isPrivate = true;
            headerView.setRightIcon(R.mipmap.party_conversation_icon_phone);
            String newTitle = title.replace("||private","");
            headerView.setTitle(newTitle);
        } else if (title.contains("||im")) {
            String newTitle = title.replace("||im","");
            headerView.setTitle(newTitle);
            isIm = true;
        } else if(title.contains("||group")) {
            isPrivate = false;
            headerView.setRightIcon(R.mipmap.party_group_icon_white);
            String newTitle = title.replace("||group","");
            headerView.setTitle(newTitle);
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        finish();
                        break;
                    case R.id.txt_header_right:
                        // IM mode sets no right icon, and this early return ignores any
                        // right-button click.
                        if (isIm) {
                            return;
                        }
                        if (isPrivate) {
                            QuestionRouter.callPhone(ConversationActivity.this, PreferenceHelper.getInstance().getString("privatep",""));
                        } else {
                            // Passes the raw title, still carrying its marker suffix, rather than
                            // the stripped text shown in the header.
                            PartyNavigator.openGroupList(ConversationActivity.this,title,targetId);

                        }
                        break;
                }
            }
        });


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing Back finishes the activity, and the event is still passed on to the default
        // handler.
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
