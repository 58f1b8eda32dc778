/*
 * Lets the user pick a news channel, then opens either the release editor or the area news page
 * for it, depending on the "type" extra. onCreate reads the type, and initView sets up the header
 * and an empty result list. setupRecyclerView then attaches the adapter and its click handler
 * before calling loadChannels. loadChannels fetches the category dictionary and issues one request
 * per category through loadChannelItems, and each response appends that category's channels to the
 * adapter. The loading dialog shown in loadChannels is dismissed on failure, on a missing or empty
 * category list, or by an item response.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.village.adapter.SelectListAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择频道：
 * 类型"1"时，选择频道后进入发布页；
 * 类型"2"时，打开所选频道的区域新闻。
 * 先获取所有分类，再逐个加载每个分类下的频道列表。
 */
public class ChannelSelectActivity extends BaseActivity {

    private SelectListAdapter adapter;
    private RecyclerView recyclerView;
    private List<ResultBean> resultList; // 列表结果
    // 页面类型：1 发布内容，2 查看区域新闻
    private String channelType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_model_select);
        // Replaces the initial "1" with the caller's "type" extra, which selects the click
        // behaviour in setupRecyclerView.
        channelType = getIntent().getStringExtra("type");
        initView();
    }

    /**
     * 设置recyclerView
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SelectListAdapter(mContext, resultList);
        adapter.setItemClickListener(new SelectListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj) {
                ResultBean bean = (ResultBean) obj;
                // For "1", it builds a release bean from the chosen channel code and the caller's
                // "author" extra, opens the editor and closes this page. For "2", it opens the
                // area news URL for the chosen channel and keeps this page open. Other values do
                // nothing.
                switch (channelType) {
                    case "1":
                        EContenBean contenBean = new EContenBean();
                        contenBean.channelalias = bean.code;
                        contenBean.author = getIntent().getStringExtra("author");
                        contenBean.infoType = AppConfig.pageType;
                        contenBean.cmstype = "2";
                        NewsListOpener.openRelease(mContext, contenBean);
                        finish();
                        break;
                    case "2":
                        // The city code comes from preferences and falls back to the session
                        // default when none was saved.
                        String areaCodeValue = PreferenceHelper.getInstance().getStringPref("citycode",
                                UserSession.defaultCityCode);
                        String url = ApiUrls.areaNewsChannelUrl(areaCodeValue, bean.code, bean.name);
                        AppRouter.open(url, "");
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, because the item callbacks add
        // straight into it.
        loadChannels();
    }

    private void initView() {
        HeaderView mHeaderView = findViewById(R.id.head_view);
        mHeaderView.setTitle("选择频道");
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setClickListener(this);
        // Must be created before setupRecyclerView, which hands this list to the adapter.
        resultList = new ArrayList<ResultBean>();
        setupRecyclerView();
    }

    /**
     * 加载频道
     */
    public void loadChannels() {
        showLoading();
        NflibApi.getAssistantInfo(ApiConstants.CHANNEL_DICT_CODE, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int requestId) {
                // Success with a non-empty result fires one request per category, and the dialog
                // stays up until an item response arrives.
                if (code == 0) {
                    if (data != null && (data.result != null)) {
                        if (data.result.isEmpty()) {
                            dismissLoadingDialog();
                        }
                        for (ResultBean item : data.result) {
                            loadChannelItems(item.id, item.name);
                        }
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    ToastUtils.show(msg);
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 加载获取频道项
     *
     * @param id
     * @param name
     */
    public void loadChannelItems(int id, String name) {
        NflibApi.getByType(String.valueOf(id), new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int id) {
                // Every category response dismisses the dialog. With three categories, the first
                // response to return closes it while the other two may still be pending.
                dismissLoadingDialog();
                if (code == 0) {
                    // Items are appended, so channels appear grouped by category in the order the
                    // responses arrive.
                    adapter.addItems(data.result);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

}
