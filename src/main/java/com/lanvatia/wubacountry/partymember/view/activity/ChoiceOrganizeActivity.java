/*
 * Lets the user walk down an organization tree one level at a time and hands the chosen entry back
 * to the caller. Each level is fetched through PartyMemberApi.getOrganizations and shown in a
 * ListView below an inflated header row. parentIds works as a back stack: onItemClick pushes
 * before loading a child level, an empty reply pops that push, and goBack loads the top entry and
 * then pops it. Picking an entry whose tid is not "0" closes the screen and returns that entry's
 * name, id and areaid as extras.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.commlib.party.model.Address;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.commlib.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组织
 */
public class ChoiceOrganizeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity activity;
    /**
     * Root id that is requested first and that parentIds starts with.
     */
    private String currentId = "0";
    private AddressAdapter adapter;
    private ListView listView;
    private List<Address> addresses;
    //地址的id
    private List<String> parentIds;
    private LoadingDialog loadingDialog;
    private HeaderView headerView;
    private View headerItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        findViews();
        setupHeader();
        loadingDialog.show();
        // Seeded with the root, so a stack of size one means the top level is showing; onClick
        // uses this to choose between finish and goBack.
        parentIds = new ArrayList<>();
        parentIds.add(currentId);
        listView.setOnItemClickListener(this);
        headerItemView = activity.getLayoutInflater().inflate(R.layout.item_address_head, null);
        // The header takes list position 0, so onItemClick subtracts one from the position to
        // index addresses.
        listView.addHeaderView(headerItemView);
        loadOrganizations(currentId);
    }

    private void loadOrganizations(String currentId) {
        // No request is made without an id or a login token.
        if (StringUtils.isEmpty(currentId) || AppApplication.getToken().length() == 0) {
            return;
        }
        // Area code stored under "citycode", with a built-in default when none is saved.
        String zuzhicode =  SharedPrefs.getInstance().getString("citycode", "430900000000");
        PartyMemberApi.getOrganizations(zuzhicode, currentId, new ResultCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int totalPages) {
                try {
                    if (code == 0) {
                        List<Address> addresses1 = AppApplication.parseAddresses(result);
                        // Undoes the push made by onItemClick so the stack still matches the level
                        // on screen; the root entry is never removed.
                        if (addresses1 == null || addresses1.size() == 0) {//没有数据跳回去
                            if (parentIds.size() > 1)
                                parentIds.remove(parentIds.size() - 1);

                        } else {
                            // Only a non-empty reply replaces the list, so an empty level leaves
                            // the previous level visible.
                            addresses = addresses1;
                            showAddresses();
                        }
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Example: from ["0"], a tap on an entry with tid "0" and parentid "0" makes the stack
     * ["0","0"] and shows that entry's children. Back then reloads "0" and pops to ["0"], and one
     * more back finishes the screen.
     */
    private void goBack() {
        loadingDialog.show();
        loadOrganizations(parentIds.get(parentIds.size() - 1));
        parentIds.remove(parentIds.size() - 1);
    }

    private void findViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.list_party);
    }

    private void setupHeader() {
        headerView.setTitle("选择组织");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void showAddresses() {
        adapter = new AddressAdapter(activity, addresses, R.layout.select_party_item);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                if (parentIds.size() == 1) {
                    finish();
                } else
                    goBack();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (addresses == null || addresses.size() == 0) {
            return;
        }
        if (position == 0) {
            return;
        }
        Address address = addresses.get(position - 1);
        // An entry with tid "0" opens as a further level; the clicked entry's parentid is pushed
        // so goBack can reload the level it came from.
        if (address.tid.equals("0")) {
            loadingDialog.show();
            parentIds.add(address.parentid);
            loadOrganizations(address.id);
        } else {
            // Returns with result code 0 and the extras chosename, choiceID and areaid.
            setResult(0, new Intent().putExtra("chosename", address.name).putExtra("choiceID", address.id)
                    .putExtra("areaid", address.areaid));
            finish();
        }
    }
}
