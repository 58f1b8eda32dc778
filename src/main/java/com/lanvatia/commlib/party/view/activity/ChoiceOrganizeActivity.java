/*
 * Lets the user walk down a tree of organizations, loaded one level at a time from PartyApi, and
 * returns the chosen leaf to the activity that started this one. onCreate puts the root id on the
 * parentIds stack and loads the root level. Tapping an entry that has children pushes an id and
 * loads the next level. The header back button either pops a level or closes the screen. Each load
 * refills the shared addresses list that the adapter shows, so only one level is on screen at a
 * time.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.adapter.AddressAdapter;
import com.lanvatia.commlib.party.model.Address;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOrganizeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private HeaderView header;
    private AddressAdapter adapter;
    private Activity activity;
    /**
     * The adapter's backing list. It is cleared and refilled in place, never replaced, so the
     * adapter built in initView always shows the current level.
     */
    private List<Address> addresses = new ArrayList<>();//当前集合状态

    /**
     * Stack of levels to return to. Each descent pushes the tapped entry's parentid, which is the
     * id of the level being left, and backOneLevel pops it. It starts as ["0"].
     */
    private List<String> parentIds;
    private String rootId = "0";
    /**
     * Set when the root held a single entry that was opened automatically. onClick then treats the
     * second level as the top.
     */
    private boolean autoExpanded;//是否自动展开过

    private void initView() {
        header = findViewById(R.id.header);
        listView = findViewById(R.id.list_party);
        adapter = new AddressAdapter(activity, addresses, R.layout.select_party_item);
        listView.setAdapter(adapter);
    }

    private void loadAddresses(final String parentid) {
        // Nothing is requested when parentid is empty or the session has no area id.
        if (StringUtils.isEmpty(parentid)) return;
        if (UserSession.getAreaId().length() == 0) {
            return;
        }
        showLoading();
        PartyApi.getAddressList(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), parentid, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int requestId) {
                dismissLoadingDialog();
                try {
                    if (code == 0) {
                        List<Address> re = parseAddresses(result);
                        // An empty level is never shown. The id pushed before this load is popped
                        // instead, so the stack matches the level still on screen.
                        if (re == null || re.size() == 0) {
                            if (parentIds.size() >= 1) {
                                parentIds.remove(parentIds.size() - 1);
                            }
                            return;
                        }
                        addresses.clear();
                        addresses.addAll(re);
                        adapter.notifyDataSetChanged();
                        // A root with exactly one entry is opened straight away.
                        if (parentid.equals("0") && addresses.size() == 1) {//有且只有一个地址自动展开
                            autoExpanded = true;
                            // Example: the root returns one entry X whose parentid is "0". The
                            // stack becomes ["0","0"] and X's children are loaded.
                            parentIds.add(addresses.get(0).parentid);
                            loadAddresses(addresses.get(0).id);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during parsing or display undoes the last push, the same way
                    // an empty result does.
                    if (parentIds.size() >= 1) {
                        parentIds.remove(parentIds.size() - 1);
                    }
                }
            }
        });
    }

    /**
     * Maps each object in the "result" array to an Address. The leaf field is copied into tid when
     * present and defaults to "1" otherwise, so an entry without it counts as selectable in
     * onItemClick.
     */
    public static List<Address> parseAddresses(JSONObject result) {
        List<Address> re = new ArrayList<>();
        JSONArray ja = result.getJSONArray("result");
        for (int i = 0; i < ja.size(); i++) {
            Address add = new Address();
            JSONObject jo = ja.getJSONObject(i);
            add.id = jo.getString("id");
            add.areaid = jo.getString("areaid");
            add.name = jo.getString("name");
            add.parentid = jo.getString("parentid");

            if (jo.containsKey("leaf"))
                add.tid = jo.getString("leaf");
            else
                add.tid = "1";

            re.add(add);
        }
        return re;
    }

    private void backOneLevel() {
        if (parentIds != null && parentIds.size() != 0) {
            // Reload first, then pop. The id reloaded is the top of the stack, so removing it
            // afterwards leaves the entry for the level above.
            loadAddresses(parentIds.get(parentIds.size() - 1));
            parentIds.remove(parentIds.size() - 1);
        }
    }

    private void initHeader() {
        header.setTitle("选择组织");
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            // Example: with ["0"], back closes the screen. With ["0","0"] after an auto-expanded
            // root it also closes, because going back would load the single root entry and expand
            // it again.
            if (parentIds.size() <= 1 || (parentIds.size() == 2 && autoExpanded)) {
                finish();
            } else {
                backOneLevel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address);
        activity = this;
        initView();
        initHeader();

        parentIds = new ArrayList<>();
        parentIds.add(rootId);
        listView.setOnItemClickListener(this);

        loadAddresses(rootId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (addresses == null || addresses.size() == 0) return;
        Address add = addresses.get(position);
        // A tid of "0" marks an entry with children; any other value ends the selection.
        if (add.tid.equals("0")) {  //当前团议为父组织
            parentIds.add(add.parentid);
            loadAddresses(add.id);
        } else {
            Intent intent = new Intent().putExtra("chosename", add.name).putExtra("choiceID", add.id).putExtra("areaid", add.areaid);
            // The caller receives result code 0 with chosename, choiceID and areaid.
            setResult(0, intent);
            finish();
        }
    }
}
