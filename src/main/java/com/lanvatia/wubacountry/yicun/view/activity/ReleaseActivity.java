/*
 * Shows a publish screen: inflates its layout and sets the header title through initHead.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.os.Bundle;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.R;

public class ReleaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release);
        initHead(R.id.head_view,"发布");
    }
}
