/*
 * Shows a channel picker and an address picker on one screen and posts a ColumnsChangeEvent when
 * the screen stops after the channel picker reported a change. onCreate first reuses any fragment
 * the fragment manager restored into each container, and creates and adds a fragment only where
 * none exists. Listeners on both fragments write the two flag fields. onStop reads only the
 * channel flag. The header title comes from the "title" extra.
 */
package com.lanvatia.commlib.cms.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.address.select.AddressSelectFragment;
import com.lanvatia.commlib.content.view.fragment.ChannelSelectFragment;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

@Route(path = "/comm/cmsaddresssetting")
public class CmsAddressSettingActivity extends BaseActivity {
    /**
     * Written by the fragment listeners as the user changes selections; columnsChanged decides in
     * onStop whether the change event is posted.
     */
    private Boolean columnsChanged = false, addressChecked = false;
    private HeaderView headerView;

    private void initHeader() {
        String stringExtra = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the fixed default title.
        if (StringUtils.isEmpty(stringExtra)) {
            headerView.setTitle("偏好设置");
        } else {
            headerView.setTitle(stringExtra);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on the left header view closes the screen; other header clicks do
                // nothing.
                if (v.getId() == R.id.txt_header_left) {
                    finish();

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_address_setting);

        headerView = findViewById(R.id.header);
        initHeader();

        // After recreation, findFragmentById returns the fragment restored into the container, so
        // reusing it avoids stacking a second picker in the same container.
        ChannelSelectFragment channelFragment = (ChannelSelectFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container_channel);
        boolean channelRestored = channelFragment != null;
        if (!channelRestored) {
            channelFragment = new ChannelSelectFragment();
        }
        // The listener is attached to new and restored fragments alike, so the flag on this
        // activity instance receives updates either way.
        channelFragment.setChangeListener(new ChannelSelectFragment.ChangeListener() {
            @Override
            public void onChanged(Boolean state) {
                columnsChanged = state;
            }
        });

        Bundle c = new Bundle();
        c.putString("channel", getIntent().getStringExtra("channel"));
        c.putString("featureType", getIntent().getStringExtra("featureType"));
        // Arguments go only to a new fragment; a restored one keeps the arguments it was saved
        // with, and setArguments on an already added fragment is rejected by the fragment library.
        if (!channelRestored) {
            channelFragment.setArguments(c);
        }

        AddressSelectFragment addressFragment = (AddressSelectFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container_address);
        boolean addressRestored = addressFragment != null;
        if (!addressRestored) {
            addressFragment = new AddressSelectFragment();
        }
        addressFragment.setSelectListener(new AddressSelectFragment.AddressSelectListener() {
            @Override
            public void onSelectionChanged(Boolean state) {
                addressChecked = state;
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!channelRestored) {
            transaction.add(R.id.fl_container_channel, channelFragment);
        }
        // Committed even when nothing was added, in which case the transaction is empty; the
        // channel transaction is committed before the address one.
        transaction.commit();
        FragmentManager fm2 = getSupportFragmentManager();
        FragmentTransaction transaction2 = fm2.beginTransaction();
        if (!addressRestored) {
            transaction2.add(R.id.fl_container_address, addressFragment);
        }
        transaction2.commit();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is not reset here, so every stop after a reported change posts the event again.
        if (columnsChanged) {
            EventBusUtils.post(new ColumnsChangeEvent());
        }
    }
}
