/*
 * Shows a managed info list inside a ManageInfoListFragment, filtered by an area the user can
 * change. The fragment gets its type, theme alias and starting area code as arguments. Area
 * selections from an AreaPickerDialog are forwarded to the fragment. A DataChangeEventBean
 * received on the EventBus makes the fragment rebuild its presenter. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.DataChangeEventBean;
import com.lanvatia.commlib.fragment.ManageInfoListFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendInfosManagerListActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private ManageInfoListFragment listFragment;
    private TextView areaText;
    private AreaPickerDialog areaPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_list);
        // Registered before the fragment exists, so an event arriving early would reach
        // onAccountDataChange while listFragment is still unset.
        EventBusUtils.register(this);
        initView();
    }

    private void initView() {
        // The area row is shown and made clickable here; its click opens the picker.
        findViewById(R.id.rl_area).setVisibility(View.VISIBLE);
        areaText = findViewById(R.id.tv_area);
        findViewById(R.id.rl_area).setOnClickListener(this);
        areaPicker = new AreaPickerDialog(mContext);
        String title = getIntent().getStringExtra("title");
        header = findViewById(R.id.headerView);
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
        String cityAreaCode;
        // The session's area id is converted to a level-2 code by StringUtils.toLevelAreaCode;
        // without a session area, UserSession.defaultCityCode is used.
        if (!StringUtils.isEmpty(UserSession.getAreaId())) {
            cityAreaCode = StringUtils.toLevelAreaCode(UserSession.getAreaId(), 2);
        } else {
            cityAreaCode = UserSession.defaultCityCode;
        }

        String type = getIntent().getStringExtra("type");
        String themealias = getIntent().getStringExtra("themealias");

        // The fragment is added once to frameLayout, carrying type and themealias from the intent
        // plus the computed area code.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        listFragment = new ManageInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("themealias", themealias);
        bundle.putString("areacode", cityAreaCode);
        listFragment.setArguments(bundle);
        transaction.add(R.id.frameLayout, listFragment);
        transaction.commit();
    }


    /**
     * Delivered on the main thread, and any such event reloads the list through initPresenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDataChange(DataChangeEventBean eventBean) {
        listFragment.initPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.rl_area) {
            // On first use the picker is reset with all-null values before it is shown.
            if (areaPicker.needsInit()) {
                areaPicker.resetArea(null, null, null);
            }
            areaPicker.showAt(areaText);
            // A new listener is set on every open, replacing the previous one. A selection updates
            // the label, passes the code to the fragment and closes the picker.
            areaPicker.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String areaName, String areaCode) {
                    areaText.setText(areaName);
                    listFragment.changeArea(areaCode);
                    areaPicker.dismiss();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
