package com.lanvatia.commlib.farm.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.farm.contract.FindRobotContract;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the labels and the form of a machinery / service / planting post and publishes it.
 * The form's lableids hold the single category picked plus the crops (or needs) picked.
 */
public class FarmRobotPresenter {
    private FindRobotContract.FindRobotView view;
    private final List<ResultBean> categoryList = new ArrayList<>();
    private final List<ResultBean> cropList = new ArrayList<>();
    private final List<ResultBean> classificationList = new ArrayList<>();
    private final List<ResultBean> salaryList = new ArrayList<>();
    private final Form form = new Form();
    private String areaName = "";

    public static class Form {
        public String areacode;
        public String salaryId;
        public List<String> lableids = new ArrayList<>();
        public List images;
        public String content;
        public String classfy;
        public String classfyCode;
        public String contacts;
        public String mobile;
        public String title;
    }

    public FarmRobotPresenter(FindRobotContract.FindRobotView view) {
        this.view = view;
    }

    public List<ResultBean> getCategoryList() {
        return categoryList;
    }

    public List<ResultBean> getCropList() {
        return cropList;
    }

    public List<ResultBean> getClassificationList() {
        return classificationList;
    }

    public List<ResultBean> getSalaryList() {
        return salaryList;
    }

    public Form getForm() {
        return form;
    }

    public Form getFormData() {
        return form;
    }

    public Form getPublishInfo() {
        return form;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getOrgName() {
        return areaName;
    }

    /**
     * The category labels (one is picked); the first is picked at the start.
     */
    public void loadCategories(String code) {
        loadDict(code, categoryList, 0);
    }

    /**
     * The crops or needs (several may be picked).
     */
    public void loadDemands(String code) {
        loadDict(code, cropList, 1);
    }

    public void loadCrops(String code) {
        loadDemands(code);
    }

    public void loadCropTypes(String code) {
        loadDemands(code);
    }

    /**
     * The kinds shown in the grid (the first is picked at the start).
     */
    public void loadClassifications(String code) {
        loadDict(code, classificationList, 2);
    }

    public void loadServiceTypes(String code) {
        loadClassifications(code);
    }

    public void loadPickingTimes(String code) {
        loadClassifications(code);
    }

    /**
     * The fees (or outputs) the picker offers.
     */
    public void loadSalaries(String code) {
        loadDict(code, salaryList, 3);
    }

    public void loadOutputs(String code) {
        loadSalaries(code);
    }

    private void loadDict(String code, final List<ResultBean> into, final int kind) {
        NflibApi.getDictionary(code, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian dict, String msg, int id) {
                if (code != 0 || dict == null || dict.result == null || view == null) {
                    return;
                }
                into.clear();
                into.addAll(dict.result);
                if (kind == 0 && into.size() > 0) {
                    into.get(0).isSelect = true;
                    form.lableids.add("" + into.get(0).id);
                }
                if (kind == 0) {
                    view.refreshCategoryTags();
                } else if (kind == 1) {
                    view.refreshCropTags();
                } else if (kind == 2) {
                    view.refreshClassification();
                }
            }
        });
    }

    /**
     * The name of the form's area (the user's hometown at the start).
     */
    public void loadAreaInfo() {
        final String areacode = form.areacode;
        NflibApi.getAreaInfo(areacode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray areas = data == null ? null : data.getJSONArray("list");
                if (code == 0 && areas != null && areas.size() > 0 && view != null) {
                    areaName = areas.getJSONObject(0).getString("name");
                    view.onAreaSelected(areacode, areaName);
                }
            }
        });
    }

    public void loadInitialData() {
        loadAreaInfo();
    }

    /**
     * Publishes the form as a post of the theme (zhaonongji, zhaofuwu, zhongzhiguankong).
     */
    public void publish(String themealias) {
        MenuApi.putInfo(themealias, form.classfy, form.classfyCode, "", form.areacode, form.title, form.content,
                UserSession.getUserId(), form.images, null, "", form.salaryId, null, form.lableids, form.contacts,
                form.mobile, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        if (code != 0) {
                            ToastUtils.show(msg);
                        }
                        if (view != null) {
                            view.onSubmitFinished(code == 0);
                        }
                    }
                });
    }

    public void submitRequest(String themealias) {
        publish(themealias);
    }
}
