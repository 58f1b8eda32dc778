/*
 * Drives the address picker for an AddressSelectView. It fetches child address lists through
 * AddressApi, labels each list with the type of its first entry, and hands it to the view. Five
 * level lists (province, city, district, country, village) can be stored as JSON in CacheUtils
 * under village-prefixed keys and read back in one call. A recent-village list of at most six
 * entries is kept in PreferenceHelper. Only results with rc 0 ever reach the view, and the
 * address-list callbacks first check the view for null.
 */
package com.lanvatia.wubacountry.presenter;

import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.contract.AddressContract;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectPresenter implements AddressContract.AddressPresenterContract {

    /**
     * Set once in the constructor. The address-list callbacks compare it with null before use.
     */
    private AddressContract.AddressSelectView view;

    /**
     * These are cache key suffixes. Each is prefixed with the village argument, so every village
     * string gets its own set of five entries.
     */
    public static String provinceCacheKey = "cache_province_json";
    public static String cityCacheKey = "cache_city_json";
    public static String districtCacheKey = "cache_district_json";
    public static String countryCacheKey = "cache_country_json";
    public static String villageCacheKey = "cache_village_json";
    /**
     * Equals 2,592,000, the number of seconds in thirty days. It is the lifetime given to each of
     * the five CacheUtils.put calls.
     */
    public static int cacheDuration = 30 * 24 * 60 * 60;// 默认缓存30天


    public AddressSelectPresenter(AddressContract.AddressSelectView view) {
        this.view = view;
    }

    @Override
    public void loadAddressAt(int index, List<String> keys) {
        // A null or empty key list does nothing. An index past the last key returns before
        // showLoading, so no loader is opened without a request.
        if (keys != null && keys.size() != 0) {
            if (index > keys.size() - 1) {
                return;
            }
            view.showLoading();
            // keys.get(index) is the parent id whose children are fetched. The index and keys are
            // passed back unchanged together with the reply.
            AddressApi.getAddressList(keys.get(index), new NetTypedCallback<NfAddress>(true) {
                @Override
                public void onResult(int rc, NfAddress data, String rm, int id) {
                    if (view == null) {
                        return;
                    }
                    // Dismissed before rc is checked, so a failed request also closes the loader,
                    // but only rc 0 updates a list.
                    view.dismissLoadingDialog();
                    if (rc == 0) {
                        // type stays -1 when data or its result is null or empty. Otherwise the
                        // whole list is labelled with its first entry's type; for example, a first
                        // address of type 2 reports type 2.
                        int type = -1;
                        if (data != null) {
                            if (data.result != null && data.result.size() > 0) {
                                type = data.result.get(0).type;
                            }
                        }
                        // The list passed here can be null, and in that case the type is -1.
                        view.showAddressesByIndex(type, index, keys, data != null ? data.result : null);
                    }
                }
            });
        }
    }

    @Override
    public boolean loadCachedAddresses(int cityType, String village) {
        // Only the province entry decides whether a cache exists. If it is missing or empty, the
        // method returns false without touching the view, and the other four entries are read
        // without this check.
        String pCache = CacheUtils.get(village + provinceCacheKey);
        boolean hasProvinceCache = !StringUtils.isEmpty(pCache);
        if (!hasProvinceCache) {
            return false;
        }

        String cCache = CacheUtils.get(village + cityCacheKey);
        String dCache = CacheUtils.get(village + districtCacheKey);
        String coCache = CacheUtils.get(village + countryCacheKey);
        String vCache = CacheUtils.get(village + villageCacheKey);


        // Each cached string holds a serialized NfAddress written by cacheAddressLists, and only
        // its result list is kept.
        List<NfAddress.Address> pResult = JSON.parseObject(pCache).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> cResult = JSON.parseObject(cCache).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> dResult = JSON.parseObject(dCache).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> coResult = JSON.parseObject(coCache).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> vResult = JSON.parseObject(vCache).toJavaObject(NfAddress.class).result;

        // The order province, city, district, country, village matches the array indexes that
        // cacheAddressLists writes.
        view.showCachedLists(pResult, cResult, dResult, coResult, vResult);

        return true;
    }

    @Override
    public void cacheAddressLists(String village, List<NfAddress.Address>... addresses) {
        // One NfAddress is reused as a wrapper. Its result is swapped before each serialization,
        // so each JSON string captures only the list set just before it.
        NfAddress nfAddress = new NfAddress();

        // addresses must hold at least five lists. Indexes 0 to 4 map to province, city, district,
        // country and village.
        nfAddress.result = addresses[0];
        String pJson = JSON.toJSONString(nfAddress);
        nfAddress.result = addresses[1];
        String cJson = JSON.toJSONString(nfAddress);
        nfAddress.result = addresses[2];
        String dJson = JSON.toJSONString(nfAddress);
        nfAddress.result = addresses[3];
        String coJson = JSON.toJSONString(nfAddress);
        nfAddress.result = addresses[4];
        String vJson = JSON.toJSONString(nfAddress);

        // Each list is stored under village plus its suffix with cacheDuration as lifetime. These
        // are the same keys that loadCachedAddresses reads back.
        CacheUtils.put(pJson, village + provinceCacheKey, cacheDuration);
        CacheUtils.put(cJson, village + cityCacheKey, cacheDuration);
        CacheUtils.put(dJson, village + districtCacheKey, cacheDuration);
        CacheUtils.put(coJson, village + countryCacheKey, cacheDuration);
        CacheUtils.put(vJson, village + villageCacheKey, cacheDuration);

    }

    @Override
    public void loadAddresses(String parentId) {
        // The loader is shown before the request, and the callback closes it whatever rc is.
        view.showLoading();
        AddressApi.getAddressList(parentId, new NetTypedCallback<NfAddress>(true) {
            @Override
            public void onResult(int rc, NfAddress data, String rm, int id) {
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                if (rc == 0) {
                    // 获取 到数据后根据请求对象决定影响那个列表
                    int type = -1;
                    if (data != null) {
                        if (data.result != null && data.result.size() > 0) {
                            type = data.result.get(0).type;
                        }
                    }
                    // The type derived as in loadAddressAt is the only routing information sent
                    // with the list. Unlike loadAddressAt, no index or key list accompanies it.
                    view.showAddressesForType(type, data != null ? data.result : null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onAddressSelected(NfAddress.Address address) {

    }

    @Override
    public void clearSelection(List<NfAddress.Address> addresses) {
        // A null list is ignored. Otherwise every entry's isSelect is cleared in place on the
        // caller's objects.
        if (addresses == null) {
            return;
        }
        for (NfAddress.Address address : addresses) {
            address.isSelect = false;
        }
    }


    @Override
    public void saveRecentAddress(List<NfAddress.Address> addresses, NfAddress.Address address) {
        // A null list is replaced by a new one, so the first save stores a one-entry list. A
        // non-null list is changed in place on the caller's instance.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        for (NfAddress.Address item : addresses) {
            // Duplicates are matched by the village string alone, so each stored entry's village
            // must be non-null.
            if (item.village.equals(address.village)) {
                // 已记录过的地址不再记录
                return;
            }
        }
        // Caps the list at six entries. When it already holds six, index 0 is dropped before
        // appending; for example, [a,b,c,d,e,f] plus g becomes [b,c,d,e,f,g].
        if (addresses.size() == 6) {
            addresses.remove(0);
        }
        addresses.add(address);
        NfAddress nfAddress = new NfAddress();
        nfAddress.result = addresses;
        String json = JSON.toJSONString(nfAddress);
        // The whole list, wrapped in an NfAddress, is saved as JSON. Nothing is written when the
        // village was already present.
        PreferenceHelper.getInstance().setLessThanSixVillageJson(json);
    }

    @Override
    public void loadHotCities() {
        // Requests the dictionary named newhotcity and passes it to showHotCities on rc 0. Other
        // result codes are dropped without notifying the view.
        NflibApi.getDictionary("newhotcity", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int rc, ZiDian data, String rm, int id) {
                if (rc == 0) {
                    view.showHotCities(data);
                }
            }
        });
    }


}
