/*
 * Picks a convenience service point near the user, loads the points around it and its correction
 * state, and keeps a per-service record in preferences that decides whether that state is kept.
 * loadContextList is the entry point: its callback sets selectedLife and then calls
 * loadNearbyLives and loadContext, both of which read selectedLife and return early when it is
 * null. Results are stored in fields and the view is only notified, so the view reads them back
 * through the getters. clearContext, isStatusAllowed, removeClosedService and saveContext share a
 * JSON array under the preference key CLOSEED_SERVICE_ID, each element holding a serviceId and a
 * status.
 */
package com.lanvatia.commlib.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.common.model.CorrectionResultModel;
import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.mvp.contract.ContextContract;
import com.lanvatia.commlib.mvp.contract.StatisticsContract;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ConvenienceServicePresenter implements ContextContract.ConvenienceServiceContract, StatisticsContract.ServiceDataListener {


    private ContextContract.ConvenienceServiceView view;

    /**
     * Created with this presenter as its ServiceDataListener, whose callbacks here are empty;
     * refreshContext uses it to open a category.
     */
    private HomePresenter2 helper;

    /**
     * Replaced by each successful loadNearbyLives answer and turned into map points by
     * getNearbyLatLngs.
     */
    private List<LifeList.Life> nearbyLives = new ArrayList<>();
    /**
     * 选中的数据
     */
    private LifeList.Life selectedLife;

    /**
     * Holds the last correction answer only when its info status passed isStatusAllowed, otherwise
     * null; clearContext reads info.status from it.
     */
    private CorrectionResultModel correctionResult;

    public static final String classifyCode = "fenlei_bianminfuwuzhongxin";

    public ConvenienceServicePresenter(ContextContract.ConvenienceServiceView view) {
        this.view = view;
        helper = new HomePresenter2(this, view.getContext());
    }


    /**
     * 加载附近的生活服务列表
     */
    private void loadNearbyLives() {
        if (selectedLife == null)
            return;
        // Requests page "1" of up to "20" entries around the selected point, with its coordinates
        // sent as strings.
        NflibApi.getNearbyLives(selectedLife.longitude + "", selectedLife.latitude + "", "1", "20",
                ApiUrls.typeSecond, "", "", "bianminfuwuyuan", 1, new NetTypedCallback<LifeList>() {
                    @Override
                    public void onResult(int code, LifeList data, String backMsg, int requestId) {
                        if (code == 0) {
                            //移除当前点
                            LifeList.Life removeLife = null;
                            // The loop does not stop at a match, so if several entries share the
                            // selected id only the last one found is removed; the selected point
                            // itself is dropped from its own neighbour list.
                            for (LifeList.Life nearbyLife : data.list) {
                                if (nearbyLife.id.equals(selectedLife.id)) {
                                    removeLife = nearbyLife;
                                }
                            }
                            if (removeLife != null) {
                                data.list.remove(removeLife);
                            }
                            // The list is replaced rather than appended to, and it stays as it was
                            // when code is not 0.
                            nearbyLives.clear();
                            nearbyLives.addAll(data.list);
                            view.showContextLoading();
                        }
                    }
                });
    }

    @Override
    public void loadContext() {
        if (selectedLife == null)
            return;
        NflibApi.getCorrection(selectedLife.id, new NetTypedCallback<CorrectionResultModel>() {
            @Override
            public void onResult(int code, CorrectionResultModel data, String backMsg, int id) {
                if (code == 0) {
                    CorrectionResultModel.ResultModel info = data.info;
                    // A null info or a status that isStatusAllowed rejects sets correctionResult
                    // to null, so a result from an earlier selection is not kept.
                    if (info != null && isStatusAllowed(info.status)) {
                        correctionResult = data;
                    } else {
                        correctionResult = null;
                    }
                    // The view is notified through showContextError after every answer with code
                    // 0, whichever branch ran; nothing is called for other codes.
                    view.showContextError();
                }
            }
        });
    }

    @Override
    public void loadContextList() {
        // Asks for page "1" of up to "10" entries in the user's area, around UserSession.position.
        NflibApi.getAreaLives(UserSession.position.longitude + "", UserSession.position.latitue + "", "1", "10",
                ApiUrls.typeSecond, "", UserSession.getAreaId(), "bianminfuwuyuan", new NetTypedCallback<LifeList>() {
                    @Override
                    public void onResult(int code, LifeList data, String backMsg, int id) {
                        if (code == 0 && data != null) {
                            if (data.list.size() > 0) {
                                LifeList.Life currentItem;
                                for (int i = 0; i < data.list.size(); i++) {
                                    currentItem = data.list.get(i);
                                    // Picks the first entry whose addtime is not negative.
                                    // Example: addtime values -1, 5, 7 select the second entry. If
                                    // no entry qualifies, selectedLife keeps its earlier value and
                                    // the view is not notified.
                                    if (currentItem.addtime >= 0) {
                                        selectedLife = currentItem;
                                        view.showContextEmpty();
                                        break;
                                    }
                                }
                            } else {
                                selectedLife = null;
                                view.showContextEmpty();
                            }
                        } else {
                            selectedLife = null;
                            view.showContextEmpty();
                        }

                        // Both follow-up loads run after every answer, failures included; with
                        // selectedLife null they return at once.
                        loadNearbyLives();
                        loadContext();
                    }
                });
    }

    @Override
    public void refreshContext() {
        // Delegates to the helper with a fixed category code; no state of this presenter changes.
        helper.openCategory("jichusheshi");
    }

    @Override
    public void clearContext() {
        if (selectedLife == null)
            return;
        // An empty string means no closed-service record has been stored yet, so a new one-element
        // array is written.
        String jsonStr = PreferenceHelper.getInstance().getStringPref("CLOSEED_SERVICE_ID", "");
        if (TextUtils.isEmpty(jsonStr)) {
            //新建数据
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("serviceId", selectedLife.id);
            obj.put("status", correctionResult.info.status);
            array.add(obj);
            PreferenceHelper.getInstance().putStringPref("CLOSEED_SERVICE_ID", array.toJSONString());
        } else {
            //追加数据
            JSONArray array = JSON.parseArray(jsonStr);
            // An entry already stored for the same service is left untouched, so its recorded
            // status is not overwritten.
            int index = -1;
            for (int i = 0; i < array.size(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                if (itemObj.getString("serviceId").equals(selectedLife.id)) {
                    //已经存过了
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                JSONObject obj = new JSONObject();
                obj.put("serviceId", selectedLife.id);
                obj.put("status", correctionResult.info.status);
                array.add(obj);
                PreferenceHelper.getInstance().putStringPref("CLOSEED_SERVICE_ID", array.toJSONString());
            }
        }
    }


    /**
     * 获取nearbyLifes地理信息的变量
     */
    public List<LatLng> getNearbyLatLngs() {
        // Each LatLng is built latitude first from the string fields; Double.parseDouble throws on
        // a coordinate that is not a number.
        List<LatLng> latLngs = new ArrayList<>();
        for (LifeList.Life item : nearbyLives) {
            latLngs.add(new LatLng(Double.parseDouble(item.latitude),
                    Double.parseDouble(item.longitude)));
        }
        return latLngs;
    }


    public CorrectionResultModel getCorrectionResult() {
        return correctionResult;
    }

    public LifeList.Life getSelectedLife() {
        return selectedLife;
    }

    public List<LifeList.Life> getNearbyLives() {
        return nearbyLives;
    }

    @Override
    public void saveContext() {
        // Sends the selected point's id, address and coordinates; selectedLife must be set before
        // this is called.
        NflibApi.uploadLocation(selectedLife.id, selectedLife.address,
                selectedLife.longitude, selectedLife.latitude, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        // Only errcode 0 shows the success toast; the stored closed-service entry
                        // is removed and the view notified for any response that gets past
                        // parsing.
                        if (obj.getInteger("errcode") == 0) {
                            ToastUtils.show("上传成功");
                        }

                        //删除
                        removeClosedService();
                        view.showContextDone();
                    }
                });
    }


    @Override
    public void showModule(ModuleStatisticsBean data) {

    }

    @Override
    public void showCunZhi(CunZhiStatisticsBean data) {


    }

    @Override
    public void showColumns(List<ColumnBean> data) {

    }

    @Override
    public void showItems(List<ItemBean> data) {

    }

    @Override
    public void showColumnDetail(int toastType, JSONObject data) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 判断服务状态是否允许纠错
     */
    protected boolean isStatusAllowed(int status) {
        if (selectedLife == null)
            return false;
        // Status 3 is rejected before the preference is read.
        if (status == 3) {
            return false;
        }

        String jsonStr = PreferenceHelper.getInstance().getStringPref("CLOSEED_SERVICE_ID", "");
        if (TextUtils.isEmpty(jsonStr)) {
            return true;
        } else {
            JSONArray array = JSON.parseArray(jsonStr);
            JSONObject obj;
            for (int i = 0; i < array.size(); i++) {
                obj = array.getJSONObject(i);
                // Example: with [{serviceId:"a",status:1}] stored and service "a" selected, status
                // 1 returns false; status 2 deletes the entry through removeClosedService and
                // returns true, so a changed status makes the service allowed again.
                if (obj.getString("serviceId").equals(selectedLife.id)) {
                    //已经存过了
                    if (obj.getIntValue("status") == status) {
                        return false;
                    } else {
                        removeClosedService();
                        return true;
                    }
                }
            }
        }
        // A service with no stored entry is allowed.
        return true;
    }

    /**
     * 删除服务
     */
    protected void removeClosedService() {
        if (selectedLife == null)
            return;
        //删除缓存
        String jsonStr = PreferenceHelper.getInstance().getStringPref("CLOSEED_SERVICE_ID", "");
        if (TextUtils.isEmpty(jsonStr)) {
            //数据不存在，就不用再操作了
            return;
        } else {
            JSONArray array = JSON.parseArray(jsonStr);
            JSONObject obj;
            int index = -1;
            for (int i = 0; i < array.size(); i++) {
                obj = array.getJSONObject(i);
                if (obj.getString("serviceId").equals(selectedLife.id)) {
                    index = i;
                    break;
                }
            }
            // Only the first entry with the selected id is removed, and the preference is written
            // only when something was removed.
            if (index != -1) {
                array.remove(index);
                PreferenceHelper.getInstance().putStringPref("CLOSEED_SERVICE_ID", array.toJSONString());
            }
        }
    }

    /**
     * 设置选中
     */
    public void setSelectedLife(LifeList.Life life) {
        this.selectedLife = life;
        // Changing the selection reloads the correction state for the new point; the nearby list
        // is not reloaded here.
        loadContext();
    }
}
