/*
 * Base for presenters that turn a column list into tabs. A subclass fetches columns in loadData
 * and passes them to buildColumns, which prepends a 全部 entry, records columns in NewsColumnsStore
 * and calls refreshTabs; the subclass then rebuilds fragments, titles and codes from resultBeans
 * and notifies dataLoadedListener. Listeners, presenter and areaCode are read during that rebuild,
 * so they need setting before loadData.
 */
package com.lanvatia.commlib.contract;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.listener.StateListener;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ColumnBasePresenter {

    /**
     * Column code given at construction; the 全部 entry takes it as its code.
     */
    public String code;
    /**
     * 城市编号,当前正在浏览信息的市。
     */
    public String areaCode = "";
    /**
     * Read from UserSession once, when the presenter is created.
     */
    private String defaultAreaCode = UserSession.getAddress();

    /**
     * Tab的页面
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * 栏目的标题
     */
    public List<String> titles = new ArrayList<>();
    /**
     * 栏目实体类
     */
    protected List<ResultBean> resultBeans = new ArrayList<>();
    /**
     * 栏目code
     */
    protected List<String> codes = new ArrayList<>();
    /**
     * 当前选中项
     */
    protected String selectedCode;
    /**
     * 是否将栏目写入本地存储
     */
    protected boolean cacheEnabled;
    /**
     * Passed to each NewsListFragment by NewsColumnPresenter.refreshTabs.
     */
    public StateListener presenter;


    public String getAreaCode() {
        return areaCode;
    }

    public String getDefaultAreaCode() {
        return defaultAreaCode;
    }

    public List<String> getCodes() {
        return codes;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setDefaultAreaCode(String defaultAreaCode) {
        this.defaultAreaCode = defaultAreaCode;
    }

    public void setDataLoadedListener(DataLoadedListener listener) {
        this.dataLoadedListener = listener;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    /**
     * Called by refreshTabs after the tab lists are rebuilt.
     */
    public DataLoadedListener dataLoadedListener;

    public void setPresenter(StateListener presenter) {
        this.presenter = presenter;
    }

    public ColumnBasePresenter(String code) {
        this.code = code;
    }

    public void setSelectListener(ColumnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Receives an index into codes, which lines up with the fragments and titles lists.
     */
    public ColumnSelectListener selectListener;

    public interface ColumnSelectListener {
        void onSelected(int pos);
    }

    public interface DataLoadedListener {
        void onLoaded();
    }


    /***
     * 刷新页面
     */
    public abstract void refreshTabs() ;

    /**
     * 获取功能类型。
     *
     * @return string 类型的字符串
     */
    public abstract String getFeatureType();


    /**
     * 加载栏目数据。子类可自定义数据构建。调用 buildColumns 完成构造和加载Fragment
     */
    public abstract void loadData(String code);

    /**
     * 构造数据
     * @param data 已经构建好的数据数组
     */
    public void buildColumns(ArrayList<Nation> data) {
        // The 全部 entry, with id 0 and this presenter's code, always leads; refreshTabs recognises
        // it by name.
        ResultBean resultBean = new ResultBean();
        resultBean.name = "全部";
        resultBean.id = 0;
        resultBean.code = code;
        resultBeans.add(resultBean);
        Boolean firstload = true;

        for (Nation item : data) {
            ResultBean resultBean1 = new ResultBean();
            // An empty id becomes 0; otherwise it must parse as an int, e.g. "12" gives 12, and
            // non-numeric text throws NumberFormatException.
            resultBean1.id = TextUtils.isEmpty(item.id) ? 0 : Integer.valueOf(item.id);
            resultBean1.name = item.name;
            resultBean1.code = item.alias;
            resultBeans.add(resultBean1);
            // On a first load cacheEnabled is on and each column is saved under its id as text.
            if (cacheEnabled) {
                NewsColumnsStore.save(resultBean1.id + "", resultBean1.code, resultBean1.name);
            }

            // firstload stays true only when the store holds none of these ids after the loop.
            if (NewsColumnsStore.exists(resultBean1.id + "")) {
                firstload = false;
            }
        }
        // In that case every column is saved with its raw id string, so refreshTabs can find them;
        // e.g. a store holding only other columns leads here.
        if (firstload) {
            for (Nation item : data) {
                NewsColumnsStore.save(item.id, item.alias, item.name);
            }
        }
        // refreshTabs runs after all store writes, so its exists checks see the columns saved
        // above.
        refreshTabs();
    }

}
