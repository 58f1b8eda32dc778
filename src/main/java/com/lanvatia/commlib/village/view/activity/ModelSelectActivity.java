/*
 * Lets the user pick one celebration template from a list and hands it back to the calling screen.
 * The templates come from NflibApi.getAssistantInfo under the "cunyouxishi" key and are pushed
 * into SelectListAdapter. A tap packs the chosen ResultBean into the result intent under "model",
 * sets RESULT_OK and finishes.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.adapter.SelectListAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ModelSelectActivity extends BaseActivity {

    private RecyclerView recyclerView; //列表
    private SelectListAdapter adapter; //适配器
    /**
     * Starts empty and serves only as the adapter's initial list; loaded templates reach the
     * adapter through setData.
     */
    private List<ResultBean> models; //模版

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_model_select);

        initView();
    }

    private void initList() {
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // models must already exist here, which is why initView creates it before calling
        // initList.
        adapter = new SelectListAdapter(mContext, models);
        adapter.setItemClickListener(new SelectListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                // The adapter hands back the row data as Object; the cast holds because the rows
                // come from zidian.result.
                ResultBean model = (ResultBean) data;

                Intent i = new Intent();
                i.putExtra("model", model);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        loadModels();
    }

    private void initView() {
        HeaderView header = findViewById(R.id.head_view);
        header.setTitle("选择一个喜事模版");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);

        models = new ArrayList<>();


        initList();
        loadModels();
    }

    //加载模版列表
    public void loadModels() {
        showLoading();
        NflibApi.getAssistantInfo("cunyouxishi", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorno, ZiDian zidian, String errmsg, int id) {
                dismissLoadingDialog();

                // On failure the adapter keeps whatever it showed before, and only the server
                // message is toasted.
                if (errorno == 0) {
                    adapter.setData(zidian.result);
                } else {
                    ToastUtils.show(errmsg);
                }
            }
        });
    }
}
