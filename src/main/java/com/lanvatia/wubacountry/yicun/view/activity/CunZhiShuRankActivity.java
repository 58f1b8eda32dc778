/*
 * Shows a ranking for a manager's area, loaded through RankPresenter with page "1" and size "20",
 * and lets the user switch area or share a screenshot. loadRankData sends the first request for
 * the stored manager area. onRankLoaded fills a grid and a list from the same result and links
 * each row to a web page keyed by its area code. Picking an area in the dialog reuses the
 * presenter that loadRankData creates, so that method must run before any area tap.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.utils.CameraPathUtil;
import com.lanvatia.nflib.utils.ScreenshotUtils;
import com.lanvatia.wubacountry.widget.AddressPickerDialog2;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.wubacountry.yicun.model.RankStatisticsBean;
import com.lanvatia.commlib.community.ui.adapter.RankListAdapter;
import com.lanvatia.wubacountry.yicun.view.adapter.RankTopAdapter;
import com.lanvatia.commlib.community.presenter.RankPresenter;
import com.lanvatia.wubacountry.yicun.contract.rank.RankView;

import java.util.ArrayList;
import java.util.List;

//活跃榜
public class CunZhiShuRankActivity extends BaseActivity implements View.OnClickListener, RankView {
    private HeaderView headerView;
    private TextView areaText;
    private NoScrollGridView topRankGrid;
    private NoScrollListView rankList;
    private ScrollView scrollView;
    private RankPresenter rankPresenter;

    private AddressPickerDialog2 areaPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cunzhishu_rank);
        initViews();
        initData();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("村支书活跃榜");
        headerView.setRightSecondText("分享");
        headerView.setClickListener(this);
        topRankGrid = (NoScrollGridView) findViewById(R.id.gv_top_rank);
        rankList = (NoScrollListView) findViewById(R.id.lv_rank);
        areaText = (TextView) findViewById(R.id.tv_area);
        // Shows the stored manager area name, or nothing if none was saved; it is replaced by the
        // picked name once an area is chosen.
        areaText.setText(SharedPrefs.getInstance().getString("manager_area_name", ""));
        areaText.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sc_rank);
        areaPicker = new AddressPickerDialog2(context);
        areaPicker.setLevel(2);
    }

    private void initData() {
        initLoading();
        loadRankData();
    }

    @Override
    public void loadRankData() {
        showLoading();
        String manager_area_code = AppApplication.getManagerAreaCode();
        // The type falls back to an empty string when nothing was stored, while the code comes
        // from the application rather than from preferences.
        String manager_area_type = SharedPrefs.getInstance().getString("manager_area_type", "");
        // The presenter is kept in a field because the area picker's listener calls it again
        // later.
        rankPresenter = new RankPresenter(this);
        rankPresenter.loadRank(manager_area_code, manager_area_type, "1", "20");
    }

    @Override
    public void onStatisticsLoaded(CunZhiStatisticsBean researchStatistics) {

    }

    @Override
    public void onRankLoaded(final RankStatisticsBean rankStatistics) {
        dismissLoading();
        // With no list, loading is still dismissed, but both views keep whatever adapters they
        // already had.
        if (rankStatistics.list != null) {
            List<RankStatisticsBean.Rank> list = new ArrayList<>();
            // The grid adapter is given the whole list, while the list below gets only entries
            // from index 3 onward; with 20 entries the list holds 17, and with 3 or fewer it stays
            // empty.
            RankTopAdapter topAdapter = new RankTopAdapter(context, rankStatistics.list);
            topRankGrid.setAdapter(topAdapter);
            if (rankStatistics.list.size() > 3) {
                list.addAll(rankStatistics.list.subList(3, rankStatistics.list.size()));
            }
            RankListAdapter listAdapter = new RankListAdapter(context, list);
            rankList.setAdapter(listAdapter);
            topRankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions index straight into the full result list, so position 0 opens
                    // the page for the first entry's area code, together with the current user id.
                    String url = ApiConfig.WEB_HOST + "/village/logs/major.html?areaCode=" + rankStatistics.list.get(position).areacode + "&userid=" + AppApplication.getUserId();
                    ToastUtil.openWebPage(context, url, "");
                }
            });
            rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions are offset by the three skipped entries, so position 0 here
                    // is entry 3 of the result.
                    String url = ApiConfig.WEB_HOST + "/village/logs/major.html?areaCode=" + list.get(position).areacode + "&userid=" + AppApplication.getUserId();
                    ToastUtil.openWebPage(context, url, "");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_area:
                areaPicker.show(view);
                areaPicker.setSelected(null, null, null);
                areaPicker.setAddressSelectListener(new AddressPickerDialog2.AddressSelectListener() {
                    @Override
                    public void onAddressSelected(String name, String code) {
                        // Derives the area type from trailing zeros and tests the longest suffix
                        // first, because a code ending in eight zeros also ends in six and in
                        // three. A code ending in exactly six zeros gives "3", one ending in
                        // exactly three gives "4", and one with no trailing "000" keeps "1".
                        String areatype = "1";
                        if (code.endsWith("00000000")) {
                            areatype = "2";
                        } else if (code.endsWith("000000")) {
                            areatype = "3";
                        } else if (code.endsWith("000")) {
                            areatype = "4";
                        }
                        // The result arrives through onRankLoaded, which rebuilds both adapters
                        // for the new area; the loading indicator is shown only after the request
                        // is sent.
                        rankPresenter.loadRank(code, areatype, "1", "20");
                        areaPicker.dismiss();
                        areaText.setText(name);
                        showLoading();
                    }
                });
                break;
            case R.id.txt_header_right:
                // Captures the scroll view into rank.jpg under the image directory and passes the
                // value returned by saveScreenshot to the share dialog.
                new ShareDialog(context, ScreenshotUtils.saveScreenshot(scrollView, CameraPathUtil.getImageDir() + "rank.jpg")).show();
                break;
        }
    }
}
