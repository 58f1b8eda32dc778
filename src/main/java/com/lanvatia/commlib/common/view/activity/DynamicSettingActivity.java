/*
 * Lets the user pick one area scope and turn on feed columns, which are loaded from a local
 * database for the user's area. The scope is stored in preferences as an index from 0 to 5, and
 * scopeToIndex and indexToScope convert between that index and the scope codes. The columns are
 * loaded off the main thread and copied into dynamicList. Saving writes every column's flag and
 * the selected scope. An event is posted only for the group the user actually touched, then the
 * screen closes.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DynamicDb;
import com.lanvatia.commlib.common.model.eventbean.AreaStateEvent;
import com.lanvatia.commlib.common.model.eventbean.DynamicColumnEvent;
import com.lanvatia.commlib.footprint.DynamicDbHelper;
import com.lanvatia.commlib.adapter.ColumnAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态栏目的开关
 *
 */
public class DynamicSettingActivity extends BaseActivity {

    private NoScrollGridView areaGrid, dynamicGrid;
    private Button saveButton;
    /**
     * dynamicList is created here because its adapter is built before the data arrives. areaList
     * is only created in initView.
     */
    List<ResultBean> areaList, dynamicList = new ArrayList<>();
    private ColumnAdapter areaAdapter, dynamicAdapter;
    private boolean dynamicChanged = false, areaChanged = false;

    /**
     * Scope codes shown in the area grid, in the same order as the stored index values 0 to 5 and
     * the labels in scopeLabels.
     */
    final String scopeNational = "quanguo"; //全国
    final String scopeProvince = "quansheng";//全省
    final String scopeCity = "benshi";//本市
    final String scopeDistrict = "benqu";//本区
    final String scopeTown = "benzhen";//本乡镇
    final String scopeVillage = "bencun";//本村社区
    final String[] scopeKeys = { scopeNational, scopeProvince, scopeCity, scopeDistrict, scopeTown, scopeVillage};
    final String[] scopeLabels = {"全国", "本省(直辖市)", "本市(州)", "本区(市、县)", "本乡镇(街道)", "本村(社区)"};


    private void initView() {
        initHead(R.id.headerview,"偏好设置");
        saveButton = findViewById(R.id.btn_save);//保存按钮
        saveButton.setOnClickListener(this);

        areaGrid = findViewById(R.id.grid_area);//区域栏目
        areaList = new ArrayList<>();

        // Converts the stored index into a code and preselects the matching scope. For example, a
        // stored 3 becomes "benqu" and selects "本区(市、县)".
        String state = indexToScope(PreferenceHelper.getAreaLevel());//偏好设置仍然使用index的存储，读取的时候做转换
        for (int i = 0; i < scopeKeys.length; i++) {
            ResultBean bean = new ResultBean();
            bean.name = scopeLabels[i];
            bean.code = scopeKeys[i];
            if(state.equals(bean.code)) bean.isSelect = true;
            areaList.add(bean);
        }
        areaAdapter = new ColumnAdapter(mContext, areaList);
        areaGrid.setAdapter(areaAdapter);
        areaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick(300)) {
                    return;
                }
                areaChanged = true;
                ResultBean bean = areaList.get(position);
                // Every item is cleared before the clicked one is toggled, so the toggle always
                // ends true. Exactly one scope stays selected, and clicking it again does not
                // clear it.
                for (ResultBean resultBean : areaList) {
                    resultBean.isSelect = false;
                }
                bean.isSelect = !bean.isSelect;
                areaAdapter.notifyDataSetChanged();
            }
        });

        dynamicGrid = findViewById(R.id.grid_dynamic);//动态栏目
        dynamicAdapter = new ColumnAdapter(mContext, dynamicList);
        dynamicGrid.setAdapter(dynamicAdapter);
        dynamicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick(300)) {
                    return;
                }
                dynamicChanged = true;
                ResultBean bean = dynamicList.get(position);
                // Stops the user from turning off the last selected column. For example, with one
                // column on, tapping it shows "最少选择一个".
                if (bean.isSelect&& countSelected() == 1) {
                    ToastUtils.show("最少选择一个");
                    return;
                }
                bean.isSelect = !bean.isSelect;
                dynamicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Turns a scope code back into its stored index. An unknown code falls back to 2, the same as
     * "benshi".
     */
    private int scopeToIndex(String code) {
        switch (code) {
            case scopeNational:
                return 0;
            case scopeProvince:
                return 1;
            case scopeCity:
                return 2;
            case scopeDistrict:
                return 3;
            case scopeTown:
                return 4;
            case scopeVillage:
                return 5;
        }
        return 2;
    }

    /**
     * The reverse of scopeToIndex. Any index outside 0 to 5 is read as "benshi".
     */
    private String indexToScope(int state) {
        switch (state) {
            case 0:
                return scopeNational;
            case 1:
                return scopeProvince;
            case 2:
                return scopeCity;
            case 3:
                return scopeDistrict;
            case 4:
                return scopeTown;
            case 5:
                return scopeVillage;
        }
        return scopeCity;
    }

    private void loadDynamicColumns() {
        // The area id is truncated to 3 before the query, and the same key is used in onClick when
        // saving, so reads and writes match. A row counts as selected only when isselect is 1.
        DynamicDbHelper.queryColumns(StringUtils.truncate(UserSession.getAreaId(), 3), UserSession.getIsVillage()).map(dynamicDbs -> {
            List<ResultBean> beans = new ArrayList<>();
            ResultBean bean;
            for (DynamicDb db : dynamicDbs) {
                bean = new ResultBean(db.code, db.name);
                bean.isSelect = db.isselect == 1;
                beans.add(bean);
            }
            return beans;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(resultBeans -> {
            dynamicList.clear();
            dynamicList.addAll(resultBeans);
            dynamicAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Counts the columns currently turned on. The dynamic grid's click handler uses it to enforce
     * the one-column minimum.
     */
    public int countSelected() {
        int selected = 0;
        for (ResultBean bean : dynamicList) {
            if (bean.isSelect) {
                selected++;
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Writes the flag for every column, changed or not, under the same truncated area key
            // used for loading.
            for (ResultBean bean : dynamicList) {
                DynamicDbHelper.saveSelection(bean.code,StringUtils.truncate(UserSession.getAreaId(),3),UserSession.getIsVillage(), bean.isSelect);
            }
            // Stores the index of the selected scope. Since the grid keeps exactly one selected,
            // only one value is written.
            for (ResultBean resultBean : areaList) {
                if (resultBean.isSelect) {
                    PreferenceHelper.setDynamicAreaState(scopeToIndex(resultBean.code));
                }
            }
            // The column and area events are posted separately, and only when that grid was
            // clicked while this screen was open.
            if (dynamicChanged) {
                EventBusUtils.post(new DynamicColumnEvent());
            }
            if (areaChanged) {
                EventBusUtils.post(new AreaStateEvent());
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dynamic_setting);

        initView();
        loadDynamicColumns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
