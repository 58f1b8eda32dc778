/*
 * Collects one family member's name and relationship and returns them to the caller with result
 * code 1. The relationship is picked from an option popup over CommonLists.RELATIONSHIPS and
 * stored as the picked index, while the label shows the option text.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.CommonLists;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.widget.OptionPopup;

import java.util.ArrayList;

public class FamilyAddActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private OptionPopup optionPopup;
    private TextView relationshipText;
    private EditText nameEdit;
    private TextView addText;
    private TextView backText;

    private String name = "";
    /**
     * Holds the picked option index as a string, for example "2" for the third option, and stays
     * empty until a pick is made.
     */
    private String relationship = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_family_add);
        findViews();
        initHeader();
        bindListeners();
    }

    private void bindListeners() {
        addText.setOnClickListener(this);
        backText.setOnClickListener(this);
        relationshipText.setOnClickListener(this);
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("家庭成员");
        headerView.setClickListener(this);
    }

    private void findViews() {
        headerView = findViewById(R.id.headview);
        relationshipText = findViewById(R.id.txt_relationship);
        nameEdit = findViewById(R.id.edit_name);
        addText = findViewById(R.id.txt_add);
        backText = findViewById(R.id.txt_back);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_add:
                name = nameEdit.getText().toString();
                // Only an exactly empty name is rejected: the text is not trimmed, so spaces count
                // as a name.
                if (name.equals("")) {
                    ToastUtil.showToast(this, "请输入姓名");
                    break;
                }
                if (relationship.equals("")) {
                    ToastUtil.showToast(this, "请输入关系");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("familyname", name);
                intent.putExtra("familyrelationship", relationship);
                // Returns result code 1 with the extras familyname and familyrelationship; the
                // relationship value is the index string, not the visible label.
                setResult(1, intent);
                finish();
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_relationship:
                showOptionPopup(relationshipText, CommonLists.RELATIONSHIPS, "txt_relationship");
                break;
        }
    }

    public void showOptionPopup(final TextView anchor, final ArrayList<String> options, final String tag) {
        try {
            // A new popup is built on every call, so each tap shows a fresh option list.
            optionPopup = new OptionPopup(this, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keyboard is hidden first so that it does not cover the popup anchored at the bottom.
        hideKeyboard();
        optionPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        optionPopup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onSelect(int option) {
                anchor.setText(options.get(option));
                // The tag decides which field receives the selection. Only "txt_relationship" is
                // handled, and it stores the index rather than options.get(option).
                switch (tag) {
                    case "txt_relationship":
                        relationship = option + "";
                        break;

                }
            }
        });
    }

}
