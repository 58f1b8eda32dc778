/*
 * Shows the outcome of a party-member authentication request. bindViews reads the status flag,
 * branch, ID and name from the launching Intent and fills the text views. showStatus then picks
 * one of three states from the flag: "0" is success and hides the button, "1" is in progress and
 * offers to resubmit, and "2" is a mismatch that starts authentication again and closes this
 * screen. bindViews must run before showStatus, because the status choice depends on the flag that
 * bindViews stores.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;

public class PartyDetailsActivity extends Activity {

    private TextView nameView;
    private TextView idView;
    private Activity activity;
    private TextView imageView;
    private TextView branchView;
    private TextView resultText;
    private Button resultButton;
    private HeaderView headerView;

    private Intent intent;//意图
    private String flag;//判断符
    private String partyBranch;
    private String id;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews and initHeader, or findViewById has no views to
        // return.
        setContentView(R.layout.act_authentication_resulst);
        // Stored so the anonymous click listeners below can pass this Activity to ToastUtil.
        activity = this;
        bindViews();
        initHeader();
        // Depends on flag having been read from the Intent in bindViews, so this call has to come
        // last.
        showStatus();
    }

    private void showStatus() {
        // A missing extra leaves flag null, and any value other than "0", "1" or "2" matches no
        // branch, so in those cases the layout is left as inflated. The flag is compared as a
        // String, not parsed as a number.
        if (flag != null) {
            if (flag.equals("0")) {
                showSuccess();
            } else if (flag.equals("1")) {
                showAuthenticating();
            } else if (flag.equals("2")) {
                showMismatch();
            }
        }
    }

    private void showAuthenticating() {
        Drawable party_authentication = getResources().getDrawable(R.mipmap.party_authentication);
        // setCompoundDrawables draws with whatever bounds the drawable already has, so bounds are
        // set to its intrinsic minimum size first; without them the icon would not appear.
        party_authentication.setBounds(0, 0, party_authentication.getMinimumWidth(), party_authentication.getMinimumHeight());
        imageView.setCompoundDrawables(null, party_authentication, null, null);
        imageView.setTextColor(getResources().getColor(R.color.black59));
        imageView.setText("正在认证中");
        // bindViews does not look up the button, so each status method finds it itself before
        // using it.
        resultButton = (Button) findViewById(R.id.btn_party_resulst);
        resultButton.setText("重新提交认证");
        resultButton.setBackgroundResource(R.color.nf_orange);
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the authentication flow and passes the current name and ID along with
                // true.
                ToastUtil.openPartyAuthentication(activity,name,id,true);
            }
        });
    }

    private void showMismatch() {
        Drawable party_manual_error = getResources().getDrawable(R.mipmap.party_manual_error);
        party_manual_error.setBounds(0, 0, party_manual_error.getMinimumWidth(), party_manual_error.getMinimumHeight());
        imageView.setCompoundDrawables(null, party_manual_error, null, null);
        imageView.setText("匹配失败");
        imageView.setTextColor(getResources().getColor(R.color.nf_orange));
        // Only the mismatch state turns on the extra result text.
        resultText.setVisibility(View.VISIBLE);
        resultButton = (Button) findViewById(R.id.btn_party_resulst);
        resultButton.setText("重新认证");
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.openAuthentication(activity);
                // Closes this result screen after opening authentication, so it does not stay on
                // the back stack behind it.
                finish();
            }
        });
    }

    private void showSuccess() {
        Drawable party_emblem = getResources().getDrawable(R.mipmap.party_emblem);
        party_emblem.setBounds(0, 0, party_emblem.getMinimumWidth(), party_emblem.getMinimumHeight());
        imageView.setCompoundDrawables(null, party_emblem, null, null);
        imageView.setText("认证成功");
        resultButton = (Button) findViewById(R.id.btn_party_resulst);
        // The success state offers no action, so the button is removed from the layout; GONE also
        // frees the space it took.
        resultButton.setVisibility(View.GONE);
    }

    private void bindViews() {
        idView = (TextView) findViewById(R.id.txt_party_result_id);
        nameView = (TextView) findViewById(R.id.txt_party_result_name);
        imageView = (TextView) findViewById(R.id.txt_party_result_image);
        resultText = (TextView) findViewById(R.id.txt_party_result_txt);
        branchView = (TextView) findViewById(R.id.txt_party_result_branch);
        intent = getIntent();
        // Extra keys are case-sensitive: "flag", "partyBranch", "ID" and "Name".
        flag = intent.getStringExtra("flag");
        partyBranch = intent.getStringExtra("partyBranch");
        id = intent.getStringExtra("ID");
        name = intent.getStringExtra("Name");
        // A null ID, or one too short for substring(17), throws here. The empty catch then leaves
        // the ID view unset, while name and branch, set on the lines before, are kept.
        try {
            nameView.setText(name);
            branchView.setText(partyBranch);
            // Keeps the first two characters and everything from index 17 on, with fifteen
            // asterisks in between. Example: "123456789012345678" becomes "12***************8".
            idView.setText(id.substring(0,2)+"***************"+id.substring(17));//取字符串的前两位，和第18位开始的字符
        } catch (Exception e) {
        }
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.header_party);
        headerView.setTitle("认证详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header view is handled, and it closes the screen; clicks from
                // other header views are ignored.
                switch (v.getId()) {
                    case R.id.txt_header_left://header左边点击事件
                        finish();
                        break;
                }
            }
        });
    }
}
