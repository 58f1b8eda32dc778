/*
 * Shows and grows the family member list held in ApplyTwoActivity.familyList, a static list that
 * this screen edits directly rather than copying. The add button opens the add screen, and a
 * returned name and relationship are appended to the shared list and redrawn.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.dowork.view.activity.ApplyTwoActivity;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.wubacountry.yicun.model.Family;
import com.lanvatia.wubacountry.yicun.view.adapter.FamilyAdapter;

public class FamilyActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private NoScrollListView listView;
    private FamilyAdapter adapter;
    private TextView addText;
    private TextView backText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_family);
        findViews();
        initHeader();
        bindListeners();
        // The adapter wraps the shared list itself, so calling notifyDataSetChanged after an
        // append is enough to show the new row.
        adapter = new FamilyAdapter(this, ApplyTwoActivity.familyList);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        addText.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("家庭成员");
        headerView.setClickListener(this);
    }

    private void findViews() {
        headerView = findViewById(R.id.headview);
        listView = findViewById(R.id.listview);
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
                ToastUtil.openFamilyAdd(this);
                break;
            case R.id.txt_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any return that carries data with request code 1 adds a member, whatever the
                // result code. A screen closed without setResult returns no Intent, so nothing is
                // added.
                if (data != null) {
                    Family family = new Family();
                    // The extra keys match those that FamilyAddActivity sets; a missing extra
                    // leaves the field null.
                    family.name = data.getStringExtra("familyname");
                    family.relationship = data.getStringExtra("familyrelationship");
                    ApplyTwoActivity.familyList.add(family);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
