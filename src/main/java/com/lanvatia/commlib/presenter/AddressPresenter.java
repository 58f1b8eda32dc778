package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.mvp.contract.AddressContract;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the area tree level by level for the area picker, keeps the five lists of a chosen village
 * and the villages chosen before, and saves a new hometown to the user.
 */
public class AddressPresenter implements AddressContract.AddressPresenter {
    private static final String[] CACHE_KEYS = {"cache_province_json", "cache_city_json", "cache_district_json", "cache_country_json", "cache_village_json"};
    private static final int CACHE_SECONDS = 30 * 24 * 60 * 60;

    private AddressContract.AddressSelectView view;
    /**
     * The hometown the user had when the picker opened (only its code is known).
     */
    private NfAddress.Address homeTown;

    public AddressPresenter(AddressContract.AddressSelectView view) {
        this.view = view;
    }

    /**
     * A village chosen before is chosen again.
     */
    @Override
    public void selectAddress(NfAddress.Address address) {
        view.showAddressSaved(address, true);
    }

    /**
     * Unmarks the places of a level before one of them is marked.
     */
    @Override
    public void loadAddresses(List<NfAddress.Address> addressList) {
        if (addressList == null) {
            return;
        }
        for (NfAddress.Address address : addressList) {
            address.isSelect = false;
        }
    }

    /**
     * The places under a place; the level shown is that of the places found (-1 for none).
     */
    @Override
    public void searchAddress(String id) {
        AddressApi.getAddressList(id, new NetTypedCallback<NfAddress>() {
            @Override
            public void onResult(int code, NfAddress data, String msg, int id) {
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                if (code == 0) {
                    List<NfAddress.Address> result = data == null || data.result == null ? new ArrayList<NfAddress.Address>() : data.result;
                    view.showPageAddresses(result.isEmpty() ? -1 : result.get(0).type, result);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * The hot cities shown above the tree.
     */
    @Override
    public void refreshAddress() {
        NflibApi.getDictionary("newhotcity", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian data, String msg, int id) {
                if (view != null && code == 0) {
                    view.showDictionary(data);
                }
            }
        });
    }

    /**
     * The place with the given code is chosen.
     */
    @Override
    public void deleteAddress(String areacode) {
        view.showProgress();
        AddressApi.getAreaByCode(areacode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                JSONArray result = code == 0 ? data.getJSONArray("result") : null;
                if (result != null && result.size() > 0) {
                    view.showAddressSaved(result.getJSONObject(0).toJavaObject(NfAddress.Address.class), true);
                } else {
                    ToastUtils.show(StringUtils.isEmpty(msg) ? "没有找到该地区" : msg);
                }
            }
        });
    }

    @Override
    public void removeAddress(NfAddress.Address address) {
        List<NfAddress.Address> records = readRecords();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).village != null && records.get(i).village.equals(address.village)) {
                records.remove(i);
            }
        }
        writeRecords(records);
    }

    @Override
    public void loadAddressList() {
        view.showAddresses(readRecords());
    }

    /**
     * Saves the chosen place as the user's hometown; the server answers the user.
     */
    @Override
    public void editAddress(final NfAddress.Address address) {
        view.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("id", UserSession.getUserId());
        params.put("areacode", address.orgAreacode);
        params.put("areaname", address.village);
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                if (code == 0) {
                    view.showAddressDetail(data, address);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Shows the five lists kept for the village of that name, if any.
     */
    @Override
    public boolean checkAddress(int type, String village) {
        if (StringUtils.isEmpty(CacheUtils.get(village + CACHE_KEYS[0]))) {
            return false;
        }
        List<NfAddress.Address>[] lists = new List[CACHE_KEYS.length];
        for (int i = 0; i < CACHE_KEYS.length; i++) {
            lists[i] = JSON.parseObject(CacheUtils.get(village + CACHE_KEYS[i]), NfAddress.class).result;
            if (lists[i] == null) {
                lists[i] = new ArrayList<>();
            }
        }
        view.showGroupedAddresses(lists);
        return true;
    }

    /**
     * Given only a code, remembers the current hometown; given a chosen village, asks the screen to
     * confirm the change (whether that village has its group).
     */
    @Override
    public void saveAddress(NfAddress.Address address) {
        if (StringUtils.isEmpty(address.village)) {
            homeTown = address;
            return;
        }
        view.showAddressChecked("1".equals(address.isVillage), address);
    }

    /**
     * Adds the village to those chosen before (at most six, each once).
     */
    @Override
    public void replaceAddress(List<NfAddress.Address> addressList, NfAddress.Address address) {
        List<NfAddress.Address> records = addressList == null ? new ArrayList<NfAddress.Address>() : addressList;
        for (NfAddress.Address item : records) {
            if (item.village != null && item.village.equals(address.village)) {
                return;
            }
        }
        if (records.size() == 6) {
            records.remove(0);
        }
        records.add(address);
        writeRecords(records);
    }

    @Override
    public void clearHistory() {
        PreferenceHelper.getInstance().setLessThanSixVillageJson("");
    }

    /**
     * Keeps the five lists (province .. village) under the chosen village's name.
     */
    @Override
    public void pickAddresses(String village, List<NfAddress.Address>... data) {
        NfAddress nfAddress = new NfAddress();
        for (int i = 0; i < CACHE_KEYS.length && i < data.length; i++) {
            nfAddress.result = data[i];
            CacheUtils.put(JSON.toJSONString(nfAddress), village + CACHE_KEYS[i], CACHE_SECONDS);
        }
    }

    /**
     * Loads the places under path[index], for the screen to walk a path of ids level by level.
     */
    @Override
    public void filterAddresses(final int index, final List<String> pathList) {
        if (pathList == null || index > pathList.size() - 1) {
            return;
        }
        view.showProgress();
        AddressApi.getAddressList(pathList.get(index), new NetTypedCallback<NfAddress>() {
            @Override
            public void onResult(int code, NfAddress data, String msg, int id) {
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                if (code == 0) {
                    List<NfAddress.Address> result = data == null || data.result == null ? new ArrayList<NfAddress.Address>() : data.result;
                    view.showFilteredAddresses(result.isEmpty() ? -1 : result.get(0).type, index, pathList, result);
                }
            }
        });
    }

    /**
     * Whether the user is in the group of the current hometown (every user with a hometown is).
     */
    public boolean isJoinedCurrentArea() {
        return !StringUtils.isEmpty(UserSession.getUserId()) && homeTown != null;
    }

    /**
     * Whether the user manages the current hometown.
     */
    public boolean isOwnerOfCurrentArea() {
        return UserSession.isManager();
    }

    private List<NfAddress.Address> readRecords() {
        String json = PreferenceHelper.getInstance().getLessThanSixVillageJson();
        List<NfAddress.Address> records = StringUtils.isEmpty(json) ? null : JSON.parseObject(json, NfAddress.class).result;
        return records == null ? new ArrayList<NfAddress.Address>() : records;
    }

    private void writeRecords(List<NfAddress.Address> records) {
        NfAddress nfAddress = new NfAddress();
        nfAddress.result = records;
        PreferenceHelper.getInstance().setLessThanSixVillageJson(JSON.toJSONString(nfAddress));
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
