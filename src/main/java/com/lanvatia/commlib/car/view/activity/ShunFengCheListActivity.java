/*
 * Shows the ride-sharing list and lets the user pick a start and an end point to filter it. Each
 * picked point comes back through onActivityResult and sets the district and address fields. It
 * also starts a two-step network lookup (AreaLookupCallback, then OrgCodeCallback) that fills the
 * street code later. The search button posts the current street codes and the swap flag as a
 * CarListEvent, which the three CarListFragment pages in the ViewPager can receive. The swap
 * button and the clear buttons only change what the text fields show and which stored side they
 * reset; the stored start and end values never trade places.
 */
package com.lanvatia.commlib.car.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.carpool.common.LocationPickerLauncher;
import com.lanvatia.commlib.carpool.view.fragment.CarListFragment;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class ShunFengCheListActivity extends BaseActivity implements View.OnClickListener {

    private TextView startText, endText;
    private TextView searchButton;
    private ImageView exchangeButton;
    private ImageView startClearButton, endClearButton;
    /**
     * Filled asynchronously by OrgCodeCallback. They stay empty until that lookup finishes, so a
     * search sent while it is pending carries an empty code.
     */
    String startStreetCode = "";
    String endStreetCode = "";
    String startAddress = "";
    String endAddress = "";
    String startDistrict = "";
    String endDistrict = "";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * True while the two text fields show each other's addresses; the stored start and end fields
     * are not swapped.
     */
    boolean exchanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shunfengche_list);
        initView();
    }

    // Resolves the street code for the picked district and street; type 1 is the start, 2 the end
    private void locateArea(int type, String district, String street) {
        // Shows the loading dialog that the callback chain later dismisses. The "3" query level is
        // for the district, and AreaLookupCallback uses "4" for the street.
        showLoading();
        AddressApi.getAreaByName(district, "3", new AreaLookupCallback(this,street,type));
    }

    private void initView() {
        initHead(R.id.headerview, getIntent().getStringExtra("title"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FloatingActionMenu menu = findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                } else {
                    LocationPickerLauncher.startPublish(mContext, "");
                }
            }
        });

        startText = findViewById(R.id.tv_start);
        endText = findViewById(R.id.tv_end);
        searchButton = findViewById(R.id.tv_search);
        exchangeButton = findViewById(R.id.iv_exchange);
        startClearButton = findViewById(R.id.iv_start_clear);
        endClearButton = findViewById(R.id.iv_end_clear);

        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        startClearButton.setOnClickListener(this);
        endClearButton.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);

        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);

        // Three pages of the same fragment class, told apart by the "type" argument. Their order
        // has to match the three titles below.
        List<Fragment> fragments = new ArrayList<>();

        Fragment all = new CarListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "all");
        all.setArguments(bundle);

        Fragment pengle = new CarListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "passenger");
        pengle.setArguments(bundle2);

        Fragment zhash = new CarListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "owner");
        zhash.setArguments(bundle1);

        fragments.add(all);
        fragments.add(pengle);
        fragments.add(zhash);


        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("人找车");
        titles.add("车找人");

        // A limit equal to the page count keeps all three fragments alive, so each one stays
        // registered while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerFragmentAdapter);
        startText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while its field has text. This covers text set by
                // picking, swapping and clearing.
                if (s.length() == 0)
                    startClearButton.setVisibility(View.GONE);
                else
                    startClearButton.setVisibility(View.VISIBLE);
            }
        });
        endText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    endClearButton.setVisibility(View.GONE);
                else
                    endClearButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1001 and 1002 are the request codes passed to pickAddress in onClick, for the start
            // point and the end point.
            if (requestCode == 1001) {
                String streetName = data.getStringExtra("street");
                startDistrict = data.getStringExtra("district");
                startAddress = data.getStringExtra("address");
                // The old code is cleared before the new lookup, so a search made mid-lookup does
                // not send the previous point's code.
                startStreetCode = "";
                // With an empty address the field keeps its previous text, even though the
                // district and lookup are updated.
                if (!StringUtils.isEmpty(startAddress)) {
                    startText.setText(startDistrict + startAddress);
                }
                locateArea(1, startDistrict, streetName);
            } else if (requestCode == 1002) {
                String streetName = data.getStringExtra("street");
                endDistrict = data.getStringExtra("district");
                endAddress = data.getStringExtra("address");
                endStreetCode = "";
                if (!StringUtils.isEmpty(endAddress)) {
                    endText.setText(endDistrict + endAddress);
                }
                locateArea(2, endDistrict, streetName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start || id == R.id.tv_end) {
            // Picking a point resets the swap flag, so the next search is not sent as exchanged,
            // and each field shows its own address again.
            if (exchanged) {
                startText.setText(startDistrict + startAddress);
                endText.setText(endDistrict + endAddress);
            }
            exchanged = false;
            // The request code returns through onActivityResult and selects the side to update.
            LocationPickerLauncher.pickAddress(mContext, id == R.id.tv_start ? 1001 : 1002);
        } else if (id == R.id.tv_search) {
            // Codes are always sent in stored order; receivers use isExChange to know the user
            // asked for the reverse direction.
            CarListEvent event = new CarListEvent();
            event.startStreetCode = startStreetCode;
            event.endStreetCode = endStreetCode;
            event.isExChange = exchanged;
            EventBusUtils.post(event);
        } else if (id == R.id.iv_exchange) {
            // Each tap flips the display. Example: start "A" and end "B" show as A/B, then B/A
            // after one tap, then A/B again after a second tap.
            if (exchanged) {
                startText.setText(startDistrict + startAddress);
                endText.setText(endDistrict + endAddress);
            } else {
                startText.setText(endDistrict + endAddress);
                endText.setText(startDistrict + startAddress);
            }
            exchanged = !exchanged;
        } else if (id == R.id.iv_start_clear) {
            startText.setText("");
            // While swapped, the start field shows the end point's data, so clearing it wipes the
            // stored end values.
            if (exchanged) {
                endAddress = endStreetCode = endDistrict = "";
            } else {
                startAddress = startStreetCode = startDistrict = "";
            }
        } else if (id == R.id.iv_end_clear) {
            endText.setText("");
            // Mirrors the start-clear case: while swapped, this field holds the start point's
            // data.
            if (exchanged) {
                startAddress = startStreetCode = startDistrict = "";
            } else {
                endAddress = endStreetCode = endDistrict = "";
            }
        } else if (id == R.id.tv_protocol) {
            // Ignores rapid repeat taps so that one tap does not send several protocol requests.
            if (ClickUtils.isFastClick()) return;
            CarApi.getProtocol(new NetCallback(true) {
                @Override
                public void onResponse(int errorno, JSONObject response, String errmsg, int id) {
                    if (errorno == 0) {
                        try {
                            // The protocol page URL is read from info.content. A missing object or
                            // parse error is caught and printed, and nothing opens.
                            String url = response
                                    .getJSONObject("info")
                                    .getString("content");
                            IntentNavigator.openWebUrl(mContext,url,"顺风车协议");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
