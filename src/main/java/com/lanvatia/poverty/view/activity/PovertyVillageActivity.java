/*
 * Shows one village's detail page: a header with the village's name and status, a grid of menu
 * shortcuts, and four tabbed lists of the same `PovertyListFragment` type. `onCreate` fills views,
 * reads the intent extras, fills the grid, and then asks `PovertyVillagePresenter` for the village
 * info, which arrives in `showVillageInfo`. Each menu shortcut opens another screen through
 * `PovertyNavigator` using the `areaCode` from the intent. Each tab's fragment reports a count,
 * which is written into `tabTitles` at the tab's index and redrawn by the tab strip. When the
 * `invillage` extra is true, tapping the village name opens a picker that starts this activity for
 * another village.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.contract.PovertyVillageContract.PovertyVillageView;
import com.lanvatia.poverty.fragment.PovertyListFragment;
import com.lanvatia.poverty.presenter.PovertyVillagePresenter;
import com.lanvatia.poverty.ui.popup.InVillagePopup;
import com.lanvatia.poverty.model.InVillageBean;
import com.lanvatia.poverty.model.PovertyVillageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the header's click listener and as the view passed to `PovertyVillagePresenter`.
 */
public class PovertyVillageActivity extends BaseActivity implements View.OnClickListener, PovertyVillageView {

    private String areaCode;// 行政区划号
    private String villageId;// 贫困乡村 村级id
    private String villageName;// 贫困乡村 村级名称

    private TextView nameView;
    private TextView helpRecordView;
    private ImageView toTopView;
    private HeaderView headerView;

    private TextView titleView;
    private TextView titleSubView;
    HomeGridView gridView;
    /**
     * The same list object is handed to `itemAdapter` in `initData`. `loadMenuItems` refills it in
     * place, so it must not be replaced after the adapter is built.
     */
    List<ItemBean> items;
    ItemGridAdapter itemAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private DisplayMetrics displayMetrics;
    int onePx;

    /**
     * Read from the `invillage` extra. It decides whether the popup is created, the select view is
     * shown, and the name becomes clickable.
     */
    private boolean inVillage;
    private TextView selectView;
    PovertyVillagePresenter presenter;

    /**
     * Holds the four tab labels in page order. Both `getCount` and `getPageTitle` read it live, so
     * the count listeners can rewrite an entry and refresh the strip.
     */
    private List<String> tabTitles;
    private TextView povertyStatusView;
    private TextView prePovertyYearView;


    /**
     * Cached per page position by `getItem`. `instantiateItem` may replace these with instances
     * the FragmentManager restored.
     */
    PovertyListFragment allFragment;
    PovertyListFragment notPovertyFragment;
    PovertyListFragment povertyOutFragment;
    PovertyListFragment returnPovertyFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The call order matters. `displayMetrics` must be set before `initData`, which calls
        // `setupTabStrip`. Views must exist before `initData` uses them. `loadMenuItems` needs the
        // list and adapter built in `initData`. `initPresenter` needs `areaCode` and `villageId`.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_poverty_village);
        onePx = DensityUtils.dp2px(mContext, 1);
        displayMetrics = getResources().getDisplayMetrics();
        initView();
        initData();
        loadMenuItems();
        initPresenter();
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困村详情");
        toTopView = findViewById(R.id.iv_to_top);
        selectView = findViewById(R.id.tv_select);
        nameView = findViewById(R.id.tv_name);
        povertyStatusView = findViewById(R.id.tv_ispoverty);
        prePovertyYearView = findViewById(R.id.tv_prepovertyyear);

        helpRecordView = findViewById(R.id.tv_HelpRecoder);
        tabStrip = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        gridView = findViewById(R.id.grid_comm);
        // Header clicks arrive in `onClick`, which only reacts to the left header view's id.
        headerView.setClickListener(this);
        toTopView.setOnClickListener(this);
    }

    /**
     * `villageName` is not read from the intent here. It is only set once `showVillageInfo`
     * receives a non-empty name.
     */
    private void initData() {
        areaCode = getIntent().getStringExtra("areacode");
        villageId = getIntent().getStringExtra("VillageId");
        inVillage = getIntent().getBooleanExtra("invillage", false);
        if (items == null) {
            items = new ArrayList<>(10);
        } else {
            items.clear();
        }
        itemAdapter = new ItemGridAdapter(mContext, items, true);
        gridView.setAdapter(itemAdapter);
        // The click position indexes straight into `items`. Padding cells carry code "0", which
        // falls to the `default` case in `onMenuItemClick` and does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean itemBean = items.get(position);
                onMenuItemClick(itemBean.getCode());

            }
        });
        // Replaces the header title set in `initView`. The popup is only created in this branch,
        // and only this branch installs the name click that uses it.
        if (inVillage) {
            inVillagePopup = new InVillagePopup(mContext);
            selectView.setVisibility(View.VISIBLE);
            headerView.setTitle("我驻的村");
        }


        // These four labels must be in place before `setAdapter`, because `getCount` returns
        // `tabTitles.size()`.
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("未脱贫");
        tabTitles.add("已脱贫");
        tabTitles.add("返贫");

        VillagePagerAdapter pagerAdapter = new VillagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages, keeping three pages beyond the current one retains every fragment. All
        // four can then load and report counts without the user visiting each tab.
        viewPager.setOffscreenPageLimit(3);

        setupTabStrip();

    }

    /**
     * The dp and sp values are converted to pixels with the screen metrics. For example, at a
     * density of 3.0 the 2dp underline becomes (int) 6.0 = 6 px. At a scaled density of 3.0, the
     * 15sp text becomes 45 px.
     */
    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        // Expansion is turned on here. The listeners for tabs 1 to 3 turn it off once they report
        // a count.
        tabStrip.setTabPaddingLeftRight(DensityUtils.dp2px(mContext, 20f));
        tabStrip.setDividerColor(mContext.getResources().getColor(R.color.divider));
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        // Passes a color resource id as the tab background.
        tabStrip.setTabBackground(R.color.transparent);
    }

    /**
     * Maps a grid item's code to a destination. Most codes open a web page whose URL comes from
     * `UrlBuilder` for the current `areaCode`, either by column name or by `buildPovertyUrl`. Two
     * codes open native screens instead, and those also pass `villageName`.
     */
    private void onMenuItemClick(String code) {
        switch (code) {
            case "ndfpjh":// 年度扶贫计划
                PovertyNavigator.openWebPage(mContext, UrlBuilder.getColumnUrl(areaCode, "年度扶贫计划"), "");
                break;
            case "xinxigongkai":
                PovertyNavigator.openWebPage(mContext, UrlBuilder.buildPovertyUrl(areaCode), "");
                break;
            case "fupindanwei":
                // Also receives `villageName` and `villageId`, so the result depends on whether
                // `showVillageInfo` has already run.
                PovertyNavigator.openHelpUnit(mContext, areaCode, villageName, villageId);
                break;
            case "bangfudongtai":
                PovertyNavigator.openHelpNews(mContext, areaCode, villageName, "");
                break;
            case "fpxm":

                PovertyNavigator.openWebPage(mContext, UrlBuilder.getColumnUrl(areaCode, "扶贫项目"), "");
                break;
            case "fpgh":
                PovertyNavigator.openWebPage(mContext, UrlBuilder.getColumnUrl(areaCode, "扶贫规划"), "");
                break;
            case "tpjh":
                PovertyNavigator.openWebPage(mContext, UrlBuilder.getColumnUrl(areaCode, "扶贫资金"), "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // `toTopView` also sends its clicks here, but only the header's left view id is handled.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * Non-null only when the `invillage` extra is true, because `initData` creates it only then.
     */
    InVillagePopup inVillagePopup;


    /**
     * 展示数据
     */
    @Override
    public void showVillageInfo(PovertyVillageInfo povertyVillageInfo) {
        // Each field is applied only when it is non-empty, so a missing value leaves the view's
        // existing text as it is.
        if (povertyVillageInfo != null) {
            if (!StringUtils.isEmpty(povertyVillageInfo.name)) {
                nameView.setText("贫困村: " + povertyVillageInfo.name);

                if (inVillage) {
                    // The listener is installed every time a non-empty name arrives. Each install
                    // replaces the previous one.
                    nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup's data is loaded on the first tap only, and reused
                            // afterwards while it is non-empty.
                            if (inVillagePopup.isDataEmpty()) {
                                inVillagePopup.loadData();
                            }
                            inVillagePopup.setOnSelectListener(new InVillagePopup.OnInVillageSelectListener() {
                                @Override
                                public void onSelect(InVillageBean bean) {
                                    inVillagePopup.dismiss();
                                    // Opens a new detail page for the chosen village using the
                                    // picked area code and id. This page stays on the back stack.
                                    PovertyNavigator.openPovertyVillage(mContext, bean.areacode, bean.id);
                                }
                            });
                            inVillagePopup.show(headerView);
                        }
                    });
                }

                villageName = povertyVillageInfo.name;
            }
            if (!StringUtils.isEmpty(povertyVillageInfo.prepovertyyear)) {
                prePovertyYearView.setText("预脱贫年份:" + povertyVillageInfo.prepovertyyear);
            }

            // Only "1" and "0" change the status text. Any other non-empty value leaves it
            // unchanged.
            if (!StringUtils.isEmpty(povertyVillageInfo.ispoverty)) {
                if (povertyVillageInfo.ispoverty.equals("1")) {
                    povertyStatusView.setText("脱贫状态:已脱贫");
                } else if (povertyVillageInfo.ispoverty.equals("0")) {
                    povertyStatusView.setText("脱贫状态:未脱贫");
                }
            }
        }
    }

    /**
     * Builds the fixed shortcut list and swaps it into the shared `items` list. The codes set here
     * must match the cases in `onMenuItemClick`.
     */
    public void loadMenuItems() {
        List<ItemBean> result = new ArrayList<>();
        result.add(new ItemBean("扶贫规划", "fpgh", R.mipmap.icon_bfgh));

        result.add(new ItemBean("年度扶贫计划", "ndfpjh", R.mipmap.icon_ndfpjh));
        result.add(new ItemBean("帮扶单位", "fupindanwei", R.mipmap.icon_help_org));
        result.add(new ItemBean("帮扶动态", "bangfudongtai", R.mipmap.ic_bfdt));
        result.add(new ItemBean("扶贫公示", "xinxigongkai", R.mipmap.fupingongshi));
        // 补齐空格子，使总数为3的倍数
        int mod = result.size() % 3;
        if (mod != 0) {
            if (result.size() % 3 == 1) {
                result.add(new ItemBean("", "0", 0));
                result.add(new ItemBean("", "0", 0));
            } else
                result.add(new ItemBean("", "0", 0));
        }
        // The list is cleared and refilled instead of being reassigned, so that `itemAdapter`
        // keeps pointing at the list it was built with.
        items.clear();
        items.addAll(result);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        // This must run after `initData`, because the request uses the `areaCode` and `villageId`
        // read from the intent there.
        presenter = new PovertyVillagePresenter(this);
        presenter.getVillageInfo(areaCode, villageId);
    }

    /**
     * The count `FragmentPagerAdapter` reports comes from `tabTitles`. Each page is one
     * `PovertyListFragment` whose "outpoverty" argument is " ", "2", "1" or "3" for positions 0 to
     * 3.
     */
    class VillagePagerAdapter extends FragmentPagerAdapter {

        public VillagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 must follow the order of tabTitles, because each count listener
            // writes its title back by that index. Each fragment is built once and kept in a
            // field, so later calls return the same instance with its listener set again.
            switch (position) {
                case 0: //全部
                    if (allFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", " ");
                        allFragment = new PovertyListFragment();
                        allFragment.setArguments(bundle);
                    }
                    // Only this tab leaves tab expansion as it is. The other three turn it off.
                    // For example, a count of 12 here rewrites title 0 as "全部(12)".
                    allFragment.setOnCountChangeListener(new PovertyListFragment.OnCountChangeListener() {
                        @Override
                        public void onCountChange(int size) {
                            tabTitles.set(0, "全部(" + size + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    return allFragment;
                case 1: // 未脱贫
                    if (notPovertyFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", "2");
                        notPovertyFragment = new PovertyListFragment();
                        notPovertyFragment.setArguments(bundle);
                    }
                    notPovertyFragment.setOnCountChangeListener(new PovertyListFragment.OnCountChangeListener() {
                        @Override
                        public void onCountChange(int size) {
                            // The strip stops stretching tabs to fill its width, because titles
                            // with counts are wider. For example, size 5 becomes "未脱贫(5)".
                            tabStrip.setShouldExpand(false);
                            tabTitles.set(1, "未脱贫(" + size + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    return notPovertyFragment;
                case 2: // 已脱贫
                    if (povertyOutFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", "1");
                        povertyOutFragment = new PovertyListFragment();
                        povertyOutFragment.setArguments(bundle);
                    }
                    povertyOutFragment.setOnCountChangeListener(new PovertyListFragment.OnCountChangeListener() {
                        @Override
                        public void onCountChange(int size) {
                            tabStrip.setShouldExpand(false);
                            tabTitles.set(2, "已脱贫(" + size + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    return povertyOutFragment;
                case 3: // 返贫
                    if (returnPovertyFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", "3");
                        returnPovertyFragment = new PovertyListFragment();
                        returnPovertyFragment.setArguments(bundle);
                    }
                    returnPovertyFragment.setOnCountChangeListener(new PovertyListFragment.OnCountChangeListener() {
                        @Override
                        public void onCountChange(int size) {
                            tabStrip.setShouldExpand(false);
                            tabTitles.set(3, "返贫(" + size + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    return returnPovertyFragment;
            }
            // `getCount` limits positions to 0 to 3, so this line is not reached by the pager.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // `FragmentPagerAdapter` reuses a fragment the FragmentManager already holds under
            // this page's tag, for example after recreation, and calls `getItem` only when none
            // exists. The cached field is therefore replaced with the live instance.
            PovertyListFragment fragment = (PovertyListFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allFragment = fragment;
                    break;
                case 1:
                    notPovertyFragment = fragment;
                    break;
                case 2:
                    povertyOutFragment = fragment;
                    break;
                case 3:
                    returnPovertyFragment = fragment;
                    break;
            }
            // The field now points at the live fragment, so `getItem` creates nothing new. It only
            // reattaches the count listener to that instance, and its return value is ignored.
            getItem(position);
            return fragment;
        }

        @Override
        public int getCount() {
            // This reads the four-entry list built in `initData`, so it always returns 4.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
