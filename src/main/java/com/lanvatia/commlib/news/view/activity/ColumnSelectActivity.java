/*
 * Lets the user pick a column within a channel for the content carried in the "contenBean" extra,
 * then launches the content screen with the chosen column alias. The bean's region and channel
 * alias decide which columns are requested. The response's "colomns" array is mapped to ResultBean
 * entries in resultList, which the adapter shares, and the adapter is then refreshed. The activity
 * registers with the event bus in onCreate, unregisters in onDestroy, and finishes itself when a
 * release success event arrives.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.content.launcher.ContentLauncher;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.village.adapter.SelectListAdapter;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnSelectActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate; loadColumns and the click handler both dereference it, so
     * the extra must be present.
     */
    private EContenBean contentBean;
    private SelectListAdapter adapter;
    private RecyclerView recyclerView;
    private List<ResultBean> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_model_select);

        // Registering here lets a release success close this page; it is paired with the
        // unregister in onDestroy.
        EventBusUtils.register(this);
        contentBean = getIntent().getParcelableExtra("contenBean");
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 发布成功时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releseSuc(ReleaseSucEvent event) {
        finish();
    }

    private void initView() {
        HeaderView mHeaderView = findViewById(R.id.head_view);
        mHeaderView.setTitle("选择栏目");
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setClickListener(this);
        resultList = new ArrayList<>();
        setupRecyclerView();
        // loadColumns is also called at the end of setupRecyclerView, so two requests go out. Each
        // response clears resultList before refilling it, so the list ends with one copy of the
        // columns.
        loadColumns();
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
                // The same bean object is changed on every click, so a later pick overwrites the
                // column alias set by an earlier one.
                contentBean.columnalias = bean.code;
                ContentLauncher.start(mContext,contentBean);
            }
        });
        recyclerView.setAdapter(adapter);
        loadColumns();
    }

    /**
     * 加载栏目
     */
    public void loadColumns() {
        CommentApi.getColumns(UserSession.getAreaFlavor(contentBean.region), contentBean.channelalias, new NetCallback(true) {
            @Override
            public void onResponse(int retcode, JSONObject result, String errdesc, int id) {
                if (retcode == 0) {
                    // An empty response object leaves both the list and the adapter as they were.
                    if (result.isEmpty()) {
                        return;
                    }
                    try {
                        // Clearing first keeps repeated responses from adding duplicate entries.
                        resultList.clear();
                        JSONArray jsonArray = result.getJSONArray("colomns");
                        if ((jsonArray != null) && (jsonArray.size() > 0)) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                ResultBean resultBean = new ResultBean();
                                resultBean.name = dataObject.getString("name");
                                // The column's alias becomes the code that the click handler
                                // stores as columnalias.
                                resultBean.code = dataObject.getString("alias");
                                // "id" arrives as a string and is parsed to int. A non-numeric id
                                // throws NumberFormatException, which ends the loop and skips
                                // notifyDataSetChanged.
                                resultBean.id = Integer.parseInt(dataObject.getString("id"));
                                resultList.add(resultBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtils2.show(mContext, "获取数据失败");
                }

            }
        });
    }
}
