/*
 * Shows a two-column grid of village items for the stored city code and a keyword search with a
 * saved history. onCreate binds views, loads the history tags, then sets up the grid, whose
 * refresh starts the first request. requestVillages turns each server response into
 * DiscovertyItemBean objects, and showResults merges them into the shared items list that backs
 * the adapter. History is kept in one preference string as comma-terminated entries. Entering or
 * tapping a keyword hides the history panel, shows the fragment container, and posts a
 * VillageSelectEvent carrying the keyword.
 */
package com.lanvatia.commlib.common.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DiscovertyItemBean;
import com.lanvatia.commlib.common.model.eventbean.VillageSelectEvent;
import com.lanvatia.commlib.common.view.fragment.VillageSearchFragment;
import com.lanvatia.commlib.village.view.adapter.VillageAdapter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VillageSelectActivity extends BaseActivity {

    /**
     * Holds the history panel. It is shown while the search box is empty and hidden while a search
     * result is displayed, always the opposite of fragmentContainer.
     */
    private CoordinatorLayout coordinatorLayout;// 搜索历史 和 热门搜索

    private LinearLayout historyLayout;
    private TextView headerLeft;
    private TextView headerRight;
    private ImageView searchIcon;
    private ImageView clearIcon;// 清除输入的内容
    private EditText searchEdit;
    private TextView deleteRecordView;// 删除历史记录

    private TagFlowLayout recordTagLayout;
    private NFRcyclerView recyclerView;
    /**
     * Built in initRecycler over the items list, so changes to items appear only after
     * notifyDataSetChanged.
     */
    VillageAdapter adapter;
    private String cityCode;
    List<DiscovertyItemBean> items;
    FrameLayout fragmentContainer;
    private LinearLayout emptyLayout;// 空数据时显示

    /**
     * Page requested last. It is reset to 1 on refresh and raised by one in onLoadMore. Page 1
     * decides whether showResults replaces or appends.
     */
    int currentPage = 1;
    /**
     * Taken from the response's "totalpage". onLoadMore asks for another page only while this
     * exceeds currentPage.
     */
    int totalPages = 1;// 总页数

    /**
     * Page 1 clears the list and ends the refresh state. Other pages end the load-more state and
     * append. The empty layout is switched only on page 1, so a later empty page leaves it hidden.
     */
    private void showResults(List<DiscovertyItemBean> datas) {
        if (currentPage == 1) {
            items.clear();
            recyclerView.refreshComplete();
            if (datas.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete();
        }
        // Appending after the clear means page 1 replaces the old list, while pages 2 and later
        // extend it.
        items.addAll(datas);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Must run before loadSearchRecords and initRecycler, which use the views found here.
     */
    private void initView() {
        historyLayout = findViewById(R.id.history_ll);
        searchIcon = findViewById(R.id.iv_search);
        clearIcon = findViewById(R.id.iv_clear);
        searchEdit = findViewById(R.id.et_search);
        deleteRecordView = findViewById(R.id.tv_record_del);
        fragmentContainer = findViewById(R.id.frameLayout);

        deleteRecordView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        recordTagLayout = findViewById(R.id.tag_record);

        recyclerView = findViewById(R.id.rv_list);
        emptyLayout = findViewById(R.id.empty_layout);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // 放入fragment布局里里

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The search fragment is added once here and stays in the container. Showing or hiding
        // results only toggles the container's visibility.
        transaction.add(R.id.frameLayout, new VillageSearchFragment());
        transaction.commit();

        // 搜索内容改变
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only an emptied box brings back the history panel and reloads the tags. Typing text
            // alone only shows the clear icon, and results appear only after a search is run.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.GONE);
                    loadSearchRecords();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initHeader() {
        headerLeft = findViewById(R.id.txt_header_left);
        headerRight = findViewById(R.id.txt_header_right);

        headerLeft.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        // setCompoundDrawables draws nothing useful without bounds, so the back icon gets bounds
        // 5dp smaller than its minimum size in both directions.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth()
                        - DensityUtil.dp2px(mContext, 5),
                drawable.getMinimumHeight() - DensityUtil.dp2px(mContext, 5));
        headerLeft.setCompoundDrawables(drawable, null, null, null);
    }

    private void initRecycler() {
        items = new ArrayList<>();
        // Two columns, so items are laid out in rows of two.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VillageAdapter(items, mContext);
        recyclerView.setAdapter(adapter);

        // Load-more is switched off on the list, so the list itself does not request more pages.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                // Pull-to-refresh is turned off once a refresh starts, so only the first refresh
                // runs through this path.
                recyclerView.setPullRefreshEnabled(false);
                if (items != null)
                    recyclerView.scrollToPosition(0);
                // Always asks for 20 items per page for the city code read in onCreate.
                requestVillages(currentPage, 20, cityCode);
            }

            @Override
            public void onLoadMore() {
                if (totalPages > currentPage) {
                    currentPage++;
                    requestVillages(currentPage, 20, cityCode);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);// 没有更多的数据啦
                }

            }
        });

        // refresh() calls onRefresh above, which sends the first page-1 request. The listener must
        // therefore be set before this call.
        recyclerView.refresh();
    }


    /**
     * Splits the stored string on commas and skips empty pieces. For example "a,b," gives the tags
     * a and b, and an empty preference hides the history panel. Each call builds a new tag adapter
     * over a fresh list.
     */
    private void loadSearchRecords() {// 加载搜索历史
        final List<String> records = new ArrayList<>();
        final String recordStr = PreferenceHelper.getInstance().getStringPref("village_search_record", "");
        if (!StringUtils.isEmpty(recordStr)) {
            String[] recordArray = recordStr.split(",");
            for (int i = 0; i < recordArray.length; i++) {
                if (!StringUtils.isEmpty(recordArray[i]))
                    records.add(recordArray[i]);
            }
        }
        if (records.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }

        recordTagLayout.setAdapter(new TagAdapter<String>(records) {

            @Override
            public View getView(FlowLayout parent, final int position, final String record) {
                final View view = View.inflate(mContext, R.layout.item_search_record, null);
                final TextView textView = view.findViewById(R.id.tv_text);
                final ImageView closeImg = view.findViewById(R.id.iv_close);
                final FrameLayout frameLayout = view.findViewById(R.id.ff_parent);
                textView.setText(record);
                // Removes the entry by prefixing a comma, replacing ",record," with a single
                // comma, and dropping the prefix. For example, removing b from "a,b,c," turns
                // ",a,b,c," into ",a,c," and then "a,c,". The list entry is removed by the
                // position captured when the view was built.
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = ("," + PreferenceHelper.getInstance().getStringPref("village_search_record", ""))
                                .replace("," + record + ",", ",").substring(1);
                        records.remove(position);
                        recordTagLayout.getAdapter().notifyDataChanged();
                        PreferenceHelper.getInstance().putStringPref("village_search_record", str);
                        if (records.isEmpty()) {
                            historyLayout.setVisibility(View.GONE);
                        } else {
                            historyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Tapping a tag runs the same search as the right header button but does not
                // change the history order. The cursor is moved to the end of the filled-in text.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchEdit.setText(record);// 设置搜索框的值
                        searchEdit.setSelection(record.length());
                        coordinatorLayout.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        VillageSelectEvent event = new VillageSelectEvent();
                        event.searchEvent = record;

                        EventBusUtils.post(event);
                    }
                });
                return view;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {

            // Repeated taps that ClickUtils counts as too fast are ignored.
            if (ClickUtils.isFastClick()) {
                return;
            }

            String key = searchEdit.getText().toString().trim();
            // A blank or whitespace-only key shows the history panel and posts no event.
            if (key.length() == 0) {
                coordinatorLayout.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.GONE);
            } else {
                coordinatorLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                String value = PreferenceHelper.getInstance().getStringPref("village_search_record", "");
                // A comma prefix makes the check match whole entries only. For example, with value
                // "ab,b," and key "b", ",ab,b," contains ",b,", while key "a" does not match. A
                // key already stored is neither added nor moved.
                if (!("," + value).contains("," + key + ",")) {// 历史记录唯一
                    String[] records = value.split(",");
                    // split drops the trailing empty piece, so "a,b,...,j," counts 10. Removing
                    // the first entry and its comma leaves nine, and the new key makes 10 again.
                    if (records.length >= 10) {// 保存10个历史记录,超过从前面删除
                        String str = records[0] + ",";
                        value = value.substring(str.length());
                    }
                    PreferenceHelper.getInstance()
                            .putStringPref("village_search_record", value + key + ",");// 保存搜索记录
                    loadSearchRecords();
                }

                VillageSelectEvent event = new VillageSelectEvent();
                event.searchEvent = key;
                EventBusUtils.post(event);
            }
        } else if (v.getId() == R.id.iv_clear) {// 清除输入的文字
            searchEdit.setText("");
        } else if (v.getId() == R.id.tv_record_del) {// 删除搜索记录
            PreferenceHelper.getInstance().putStringPref("village_search_record", "");
            loadSearchRecords();
        }
    }


    /**
     * Reads the city code before initRecycler, because the refresh started there sends it in the
     * first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_select);
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        initHeader();
        initView();
        loadSearchRecords();
        initRecycler();

    }

    //获取区县人气数据
    public void requestVillages(int page, final int offset, String cityCode) {
        // The number of trailing zeros in the city code picks lev: eight or more give "2", six or
        // seven give "3", three to five give "4", and fewer give "5". For example, "420100000000"
        // gives "2". If cityCode is null, the exception is caught and lev stays "1".
        String lev = "1";
        try {
            if (cityCode.endsWith("00000000")) {
                lev = "2";
            } else if (cityCode.endsWith("000000")) {
                lev = "3";
            } else if (cityCode.endsWith("000")) {
                lev = "4";
            } else {
                lev = "5";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuApi.getAreaList(page, offset, lev, cityCode, "", "", new NetCallback() {
            @Override
            public void onResponse(int resultcode, JSONObject result, String resultmsg, final int id) {

                if (resultcode == 0) {
                    // Fields are copied per item. label joins todaynum with a fixed suffix, and
                    // attachid takes the first entry of cunjianjie's img array only when both
                    // exist and are non-empty.
                    List<DiscovertyItemBean> datas = new ArrayList<>(20);
                    if (result.containsKey("totalpage"))
                        totalPages = result.getInteger("totalpage");
                    if (result.containsKey("list")) {
                        JSONArray array = result.getJSONArray("list");
                        if (array != null && array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                DiscovertyItemBean bean = new DiscovertyItemBean();
                                bean.title = array.getJSONObject(i).getString("areaname");
                                String num = array.getJSONObject(i).getString("todaynum");
                                bean.label = num + "人气";
                                bean.address = StringUtils.formatText(array.getJSONObject(i).getString("curareaname"));
                                bean.areacode = array.getJSONObject(i).getString("areacode");
                                JSONObject cunjianjie = array.getJSONObject(i).getJSONObject("cunjianjie");
                                if (cunjianjie != null && cunjianjie.size() > 0) {
                                    JSONArray attachary = cunjianjie.getJSONArray("img");
                                    if (attachary != null && attachary.size() > 0) {
                                        bean.attachid = attachary.get(0).toString();
                                    }
                                }
                                datas.add(bean);
                            }
                        }
                    }
                    showResults(datas);
                } else {
                    // On an error, the refresh or load-more state is ended according to the
                    // current page, so the list does not stay in its loading state. The server
                    // message is then shown as a toast.
                    if (currentPage == 1)
                        recyclerView.refreshComplete();
                    else
                        recyclerView.loadMoreComplete();
                    ToastUtils2.show(resultmsg);
                }

            }

        });
    }

}
