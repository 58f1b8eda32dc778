/*
 * Shows the activity ranking of areas. The first load uses the session area id and the stored
 * manager area type, asking for page "1" with size "20". Picking another area reloads with a type
 * worked out from the code's trailing zeros. showRankings gives the whole list to the top grid and
 * the entries after the first three to the lower list. Tapping either view opens that entry's area
 * page built by UrlBuilder.buildAreaUrl. Sharing captures the scroll view to an image in the cache
 * path.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.community.contract.RankContract;
import com.lanvatia.commlib.community.presenter.RankPresenter;
import com.lanvatia.commlib.community.ui.adapter.RankListAdapter;
import com.lanvatia.commlib.community.ui.adapter.TopRankAdapter;
import com.lanvatia.wubacountry.yicun.model.RankStatisticsBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ScreenshotUtils;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/cunzhishurank")
public class CunZhiShuRankActivity extends BaseActivity implements RankContract.View, View.OnClickListener {

    private NoScrollGridView topRankGrid;
    private NoScrollListView rankList;
    private ScrollView rankScroll;
    private TextView areaView;
    private RankPresenter presenter;
    private HeaderView header;
    private AreaPickerDialog areaPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cunzhishu_rank);
        // Views are looked up before initPresenter starts the load whose callback fills them.
        initView();
        initData();
    }

    private void initData() {
        initDialog();
        initPresenter();
    }

    private void initView() {
        header = findViewById(R.id.header);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("村支书活跃榜");
        header.setRightSecondText("分享");
        header.setOnHeaderClickListener(this);

        topRankGrid = findViewById(R.id.gv_top_rank);
        rankList = findViewById(R.id.lv_rank);

        areaView = findViewById(R.id.tv_area);
        areaView.setText(PreferenceHelper.getInstance().getStringPref("manager_area_name", ""));
        areaView.setOnClickListener(this);

        rankScroll = findViewById(R.id.sc_rank);

        areaPicker = new AreaPickerDialog(mContext);
        areaPicker.setLevel(2);
    }

    @Override
    public void initPresenter() {
        // The loading dialog opened here is closed at the start of showRankings.
        showLoading();
        String areaCode = UserSession.getAreaId();
        String areaType = PreferenceHelper.getInstance().getStringPref("manager_area_type", "");
        presenter = new RankPresenter(this);
        presenter.loadRanking(areaCode, areaType, "1", "20");
    }

    @Override
    public void showRankings(final RankStatisticsBean rankStatistics) {
        dismissLoadingDialog();
        // A null list leaves the current adapters in place; the dialog is already dismissed.
        if (rankStatistics.list == null) {
            return;
        }
        List<RankStatisticsBean.Rank> list = new ArrayList<>();
        // The top grid adapter gets the whole list, while the lower list only gets entries from
        // index 3 on. Example: 5 entries give the lower list indices 3 and 4; with 3 or fewer it
        // is empty.
        TopRankAdapter topRankAdapter = new TopRankAdapter(mContext, rankStatistics.list);
        topRankGrid.setAdapter(topRankAdapter);
        if (rankStatistics.list.size() > 3) {
            list.addAll(rankStatistics.list.subList(3, rankStatistics.list.size()));
        }
        RankListAdapter rankListAdapter = new RankListAdapter(mContext, list);
        rankList.setAdapter(rankListAdapter);
        topRankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Grid cells 0 and 1 are swapped before the lookup, and later cells map straight
                // through: tapping cell 0 opens entry 1, cell 1 opens entry 0. Any exception, such
                // as an index past the list, is only printed.
                if (position == 0) {
                    position = 1;
                } else if (position == 1) {
                    position = 0;
                }
                try {
                    AppRouter.openYicunUrl(UrlBuilder.buildAreaUrl(rankStatistics.list.get(position).areacode), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                try {
                    // Position indexes the copied tail, so lower-list row 0 is entry 3 of the full
                    // list.
                    AppRouter.openYicunUrl(UrlBuilder.buildAreaUrl(list.get(position).areacode), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // The scroll view is captured into rank.jpg under the cache path, and that image is
            // handed to the share dialog.
            ShareDialog shareDialog = new ShareDialog(mContext, ScreenshotUtils.captureView(rankScroll,
                    CacheCleaner.getCachePath() + "rank.jpg"));
            shareDialog.show();
        } else if (id == R.id.tv_area) {
            areaPicker.showAt(view);
            // The picker is reset and given a fresh listener on every tap, so each selection uses
            // the latest handler.
            areaPicker.resetArea(null, null, null);
            areaPicker.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String areaName, String areaCode) {
                    // Area type follows the code's trailing zeros, tested longest suffix first so
                    // a code matches its most specific rule. A code ending in eight zeros gives
                    // "2", six zeros "3", three zeros "4", and anything else "1". Example: a code
                    // ending in "123000" ends with "000" but not "000000", so it gets "4".
                    String areaType = "1";
                    if (areaCode.endsWith("00000000")) {
                        areaType = "2";
                    } else if (areaCode.endsWith("000000")) {
                        areaType = "3";
                    } else if (areaCode.endsWith("000")) {
                        areaType = "4";
                    }
                    presenter.loadRanking(areaCode, areaType, "1", "20");
                    areaPicker.dismiss();
                    // The label changes and loading shows once the request is sent; showRankings
                    // dismisses it.
                    areaView.setText(areaName);
                    showLoading();
                }
            });
        }
    }
}
