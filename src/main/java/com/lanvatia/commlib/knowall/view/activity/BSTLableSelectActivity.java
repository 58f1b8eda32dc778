/*
 * Shows a grid of label categories loaded from the "crm_friend_classify" dictionary and decides
 * from the "from" extra what a tap opens. Sources "1" and "3" open the publish screen with the
 * label's name and code. Source "2" opens the label publish screen with the full list and the
 * chosen label. Every tap then closes this screen with a slide-out animation. The header title
 * depends on the "title" and "from" extras, and "put_back" adds a drop-down icon after it.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.release.grid.ReleaseGridAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

public class BSTLableSelectActivity extends BaseActivity {
    Activity activity;
    private GridView gridView;
    private ReleaseGridAdapter labelAdapter;
    //数据
    String source;
    boolean putBack;
    String title;
    /**
     * Holds the loaded dictionary. Its full result list is handed on for source "2".
     */
    ZiDian dictionary;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_put_knowall_lable_select);
        // "from" selects the tap behaviour in loadLabels and the title prefix in initHeader.
        source = getIntent().getExtras().getString("from");
        putBack = getIntent().getBooleanExtra("put_back", false);
        title = getIntent().getStringExtra("title");
        initHeader();
        initViews();
    }

    private void initViews() {
        // Starts as an empty ZiDian so the field is set before the response replaces it.
        dictionary = new ZiDian();
        gridView = findViewById(R.id.grid_lable);
        loadLabels();
    }

    private void loadLabels() {
        NflibApi.getAssistantInfo("crm_friend_classify", new NetCallback(true) {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                // Only a successful response builds the adapter. On any other code the grid stays
                // empty.
                if (code == 0) {
                    dictionary = jsonObject.toJavaObject(ZiDian.class);
                    labelAdapter = new ReleaseGridAdapter(activity, dictionary.result);
                    labelAdapter.setExpanded(true);
                    labelAdapter.setItemClickListener(new ReleaseGridAdapter.GridItemClickListener() {
                        @Override
                        public void onItemClick(ResultBean resultBean) {
                            // An empty, missing or unknown source opens nothing, but the screen
                            // still closes below.
                            if (!StringUtils.isEmpty(source)) {
                                if ("1".equals(source) || "3".equals(source)) {
                                    PhoneCaller.openPublish(activity, resultBean.name, resultBean.code);
                                } else if ("2".equals(source)) {
                                    // The cast requires dictionary.result to be an ArrayList at
                                    // runtime.
                                    PhoneCaller.openLabelPublish(activity, (ArrayList<ResultBean>) dictionary.result, resultBean);
                                }
                            }
                            // Runs for every tap, so this screen always closes after a choice.
                            finish();
                            overridePendingTransition(R.anim.activity_null_anim, R.anim.activity_trans_top_out);
                        }
                    });
                    gridView.setAdapter(labelAdapter);
                }
            }
        });
    }

    private void initHeader() {
        HeaderView header = findViewById(R.id.headerview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
        if (StringUtils.isEmpty(title)) {
            header.setTitle("选择类别");
        } else {
            // Source "3" prefixes the given title with "发布". Other sources show it unchanged.
            if ("3".equals(source)) {
                header.setTitle("发布" + title);
            } else {
                header.setTitle(title);
            }
        }
        if (putBack) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_list_xia);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            header.getTitleView().setCompoundDrawablePadding(15);
            header.getTitleView().setCompoundDrawables(null, null, drawable, null);
        }
    }
}
