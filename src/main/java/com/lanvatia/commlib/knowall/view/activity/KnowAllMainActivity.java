/*
 * Shows one KnowAllMainFragment for the category passed in the launch intent, inside a ViewPager
 * with a single tab titled by that category's name. The intent must carry a ResultBean under
 * "selectBean", because its name is read without a null check. An optional label list and default
 * picture id are forwarded to the fragment. Header clicks close the screen or open a share dialog,
 * and the tab's right-hand text opens a bottom dialog that narrows the fragment's list to an area
 * level.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.findfriend.release.KnowAllMainFragment;
import com.lanvatia.nflib.api2.account.AccountHelper;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.adapter.FragmentListAdapter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class KnowAllMainActivity extends BaseActivity {

    private ViewPager pager;
    private TabLayout tabLayout;

    private TextView rightTabText;
    private HeaderView headerView;
    /**
     * The order matters, because the tapped position p is turned into area level 5 - p.
     */
    private String[] areas = {"本村(社区)","本乡镇(街道)","本县(区)","本市(本州"};
    private KnowAllMainFragment listFragment;
    /**
     * Kept so the share action can build its URL from the category name.
     */
    private String selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_knowall);

        initView();

    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("分享");
        headerView.setTitle("百事通");

        headerView.setHeaderClickListener(this);
    }


    private void initView() {
        initHeader();

        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tablayout);

        rightTabText = findViewById(R.id.tv_tab_right);

        rightTabText.setOnClickListener(this);

        ResultBean selectBean = getIntent().getParcelableExtra("selectBean");


        List<String> titles = new ArrayList<>();
        titles.add(selectBean.name);
        selectedName = selectBean.name;

        List<Fragment> fragments = new ArrayList<>();

        // The default picture id falls back to 0 when the intent lacks it.
        listFragment = KnowAllMainFragment.newInstance(getIntent().getIntExtra("defaultPic", 0), false);

        ArrayList<ResultBean> labels = getIntent().getParcelableArrayListExtra("lables");

        // The fragment receives the category, the label list and flags asking it to hide its own
        // header and label bar.
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectBean", selectBean);
        bundle.putBoolean("hideHeader", true);
        bundle.putBoolean("hidelable", true);

        bundle.putParcelableArrayList("lables", labels);

        listFragment.setArguments(bundle);

        fragments.add(listFragment);


        // With one fragment the limit is 1.
        pager.setOffscreenPageLimit(fragments.size());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);


        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.txt_header_left==id){
            finish();
        }else if (id==R.id.txt_header_right){
            String shareUrl = AccountHelper.getShareUrl(selectedName);
            new ShareDialog(mContext, ShareConfig.shareUrl, shareUrl, "扎根农村服务农民的信息服务平台-百事通", "本地最新的车找人、人找车、包打听、招聘、求职、二手转让…信息都在这里").show();
        }else if (id==R.id.tv_tab_right){
            final BottomDialog dialog = BottomDialog.newInstance("请选择区域", areas);
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    // Derives the area code from the session area id at level 5 - position:
                    // position 0 (the first label) gives level 5 and position 3 gives level 2. The
                    // fragment then reloads for that code.
                    String areacode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(),5 - position);
                    rightTabText.setText(areas[position]);
                    listFragment.setAreaAndRefresh(areacode);

                }
            });
        }
    }
}
