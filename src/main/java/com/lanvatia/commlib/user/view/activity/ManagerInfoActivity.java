/*
 * Shows one ManageInfoListFragment configured from the intent's type, themealias and areacode
 * extras, under a header titled by the title extra. For two types, the header also gains a
 * right-side publish action; its click opens the publish flow that matches the type.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.fragment.ManageInfoListFragment;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.widget.HeaderView;

public class ManagerInfoActivity  extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    /**
     * Kept so the header's right action can pick its publish flow.
     */
    private String type;

    private void initView() {
        String title = getIntent().getStringExtra("title");
        headerView = findViewById(R.id.headerView);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);

        String areacode = getIntent().getStringExtra("areacode");
        type = getIntent().getStringExtra("type");
        String themealias = getIntent().getStringExtra("themealias");

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ManageInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("themealias",themealias);
        bundle.putString("areacode",areacode);
        fragment.setArguments(bundle);
        // On recreation the fragment manager already restores the list into the frame. A new list
        // is added only into an empty container, otherwise two would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            beginTransaction.add(R.id.frameLayout, fragment);
            beginTransaction.commit();
        }

        // Only these two types get publish text on the right. For any other type the click branch
        // below does nothing.
        if ("life_yizhan".equals(type)|| "life_yizhan_chuanke".equals(type)){
            headerView.setRightSecondText("发布");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // life_yizhan opens the time-picker publish flow; life_yizhan_chuanke opens the
            // question publish flow at the URL taken from ApiUrls.
            if ("life_yizhan".equals(type)){
                TimePickerHelper.startPublish(this, "");
            }else if ("life_yizhan_chuanke".equals(type)){
                QuestionRouter.startPublish(mContext, ApiUrls.getChuankeUrl(),"");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_list);
        initView();
    }
}
