/*
 * Builds a member-picking screen whose pager holds one PartyMemberFragment per party type, each
 * given its type code through the "partyType" argument. The stored "manager_party_code" preference
 * decides the path. When it is set, PartyApi.getPartyTypes fetches the types and the titles and
 * fragments lists are rebuilt from the reply. When it is not set, or the reply fails or is empty,
 * showDefaultTab puts up a single tab with an empty type code. Both paths refill the two lists the
 * adapter was built with and then call notifyDataSetChanged, so initView must run before either of
 * them.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.party.index.PartyMemberFragment;
import com.lanvatia.commlib.party.model.PartyType;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class PartyListSelectActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel lists, entry n of titles labelling entry n of fragments;
     * they are handed to the adapter once in initView and afterwards only cleared and refilled,
     * never reassigned.
     */
    PagerFragmentAdapter pagerAdapter;
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    private String partyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partymember_select);
        // An empty value, the default when the preference is missing, makes loadPartyTypes skip
        // the request and go straight to the default tab.
        partyCode = PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
        initView();
        loadPartyTypes();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tablayout);
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择党员");
        headerView.setHeaderClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadPartyTypes() {
        if (!StringUtils.isEmpty(partyCode)) {
            // The reply arrives asynchronously, so until it comes back the pager has no pages.
            PartyApi.getPartyTypes(partyCode, new NetTypedCallback<PartyType>() {
                @Override
                public void onResult(int responseCode, PartyType result, String errormsg, int id) {
                    if (responseCode == 0) {
                        // A null result or a null or empty list falls back to the default tab.
                        if (result == null || result.list == null || result.list.isEmpty()) {
                            showDefaultTab();
                            return;
                        }
                        if (result != null && (result.list != null && result.list.size() > 0)) {
                            // Clearing before the loop keeps a second reply from adding its tabs
                            // after those of the first reply.
                            fragments.clear();
                            titles.clear();
                            try {
                                for (PartyType.ListBean bean : result.list) {
                                    titles.add(bean.name);
                                    Bundle bundle = new Bundle();
                                    // Each fragment learns which type to list only through this
                                    // "partyType" argument, which is set before the fragment is
                                    // added.
                                    bundle.putString("partyType", bean.code);
                                    PartyMemberFragment partyFragment = new PartyMemberFragment();
                                    partyFragment.setArguments(bundle);
                                    fragments.add(partyFragment);
                                }
                                // A reply with one type gives one page and a hidden strip; two or
                                // more types show the strip.
                                if (titles.size() == 1) {   //只有一个标签的时候tab隐藏
                                    tabLayout.setVisibility(View.GONE);
                                } else {
                                    tabLayout.setVisibility(View.VISIBLE);
                                }
                                // Without this call the pager would not pick up the refilled
                                // lists.
                                pagerAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        showDefaultTab();
                    }
                }
            });
        } else {
            showDefaultTab();
        }
    }

    /**
     * The single-tab fallback is used when no party code is stored, when the response code is
     * non-zero, or when the result or its list is null or empty.
     */
    private void showDefaultTab() {
        //单个标签tab隐藏
        tabLayout.setVisibility(View.GONE);
        fragments.clear();
        titles.clear();
        titles.add("党组织成员");
        Bundle bundle = new Bundle();
        // An empty "partyType" is passed here in place of a type code.
        bundle.putString("partyType", "");
        PartyMemberFragment partyFragment = new PartyMemberFragment();
        partyFragment.setArguments(bundle);
        fragments.add(partyFragment);
        pagerAdapter.notifyDataSetChanged();
    }

}
