/*
 * Shows the region-picking screen; on creation it only sets the act_pick_city layout as its
 * content.
 */
package com.lanvatia.nflib.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.nflib.R;

/**
 * 地区选择
 *
 * @function 地区选择入口
 *
 */
public class PickCityActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Being a FragmentActivity lets any fragments this layout declares attach here.
        setContentView(R.layout.act_pick_city);
    }

}
