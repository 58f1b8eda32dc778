/*
 * Implements the address picker presenter over AddressApi, a dictionary request and local storage.
 * Each network load shows the loading dialog, then in the callback dismisses it and reports the
 * result list together with the type of its first entry. Fetched levels can be cached per area
 * code with a thirty-day expiry and read back by hasCache, and recent villages are kept as JSON in
 * preferences. onDestroy clears the view so late callbacks return without touching it.
 */
package com.lanvatia.commlib.newstabs;

import com.alibaba.fastjson.JSON;
import com.lanvatia.commlib.contract.AddressContract;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenterImpl implements AddressContract.AddressPresenter {

    /**
     * Set to null by onDestroy; each network callback checks it before use.
     */
    private AddressContract.AddressView view;

    /**
     * Each key is appended to an area code, so entries for different areas stay apart, e.g. area
     * 3301 stores its cities under 3301cache_city_json.
     */
    public static String nationalCacheKey = "cache_national_json";
    public static String provinceCacheKey = "cache_province_json";
    public static String cityCacheKey = "cache_city_json";
    public static String districtCacheKey = "cache_district_json";
    public static String countryCacheKey = "cache_country_json";
    public static String villageCacheKey = "cache_village_json";

    /**
     * 30 * 24 * 3600 = 2,592,000 seconds, that is thirty days.
     */
    public static int cacheExpireSeconds = 30 * 24 * 3600;

    public AddressPresenterImpl(AddressContract.AddressView view) {
        this.view = view;
    }

    @Override
    public boolean hasCache(int addressIndex, String selectedAreaCode) {

        // An empty province entry is taken to mean nothing is cached for this area.
        if (StringUtils.isEmpty(CacheUtils.get(selectedAreaCode + provinceCacheKey))) {

            return false;
        } else {

            // All five levels are parsed and sent to the view in province, city, district,
            // country, village order.
            List<NfAddress.Address> provinces = JSON.parseObject(CacheUtils.get(selectedAreaCode + provinceCacheKey)).toJavaObject(NfAddress.class).result;
            List<NfAddress.Address> cities = JSON.parseObject(CacheUtils.get(selectedAreaCode + cityCacheKey)).toJavaObject(NfAddress.class).result;
            List<NfAddress.Address> districts = JSON.parseObject(CacheUtils.get(selectedAreaCode + districtCacheKey)).toJavaObject(NfAddress.class).result;
            List<NfAddress.Address> countries = JSON.parseObject(CacheUtils.get(selectedAreaCode + countryCacheKey)).toJavaObject(NfAddress.class).result;
            List<NfAddress.Address> villages = JSON.parseObject(CacheUtils.get(selectedAreaCode + villageCacheKey)).toJavaObject(NfAddress.class).result;

            view.showCachedAddresses(provinces, cities, districts, countries, villages);

            return true;
        }


    }

    @Override
    public void loadAddresses(String code) {
        // The dialog is shown before the request; it is dismissed in the callback only while the
        // view is still attached.
        view.showLoadingDialog();
        AddressApi.getAddressList(code, new NetTypedCallback<NfAddress>(true) {
            @Override
            public void onResult(int errorCode, NfAddress answer, String msg, int id) {


                if (view == null) {
                    return;
                }

                // Dismissed for both success and error; a nonzero errorCode shows nothing else.
                view.dismissLoadingDialog();

                if (errorCode == 0) {


                    // -1 marks an unknown type when the answer or its result list is null or
                    // empty; otherwise the first entry's type labels the whole list, and the view
                    // may still receive a null list.
                    int addressType = -1;
                    if (answer != null) {

                        List<NfAddress.Address> result = answer.result;
                        if (result != null && result.size() > 0) {

                            addressType = answer.result.get(0).type;
                        }
                    }
                    view.showAddressesOfType(addressType, answer != null ? answer.result : null);


                }


            }
        });
    }

    @Override
    public void clearSelection(List<NfAddress.Address> addresses) {
        if (addresses == null)
            return;
        for (NfAddress.Address address : addresses) {
            address.isSelect = false;
        }
    }

    @Override
    public void loadAddressAt(int addressIndex, List<String> selectedAreaCodes) {

        // Returns without a request or dialog when there is no code at that index; e.g. with three
        // codes, indexes 0 to 2 load and 3 returns.
        if (selectedAreaCodes == null || selectedAreaCodes.size() == 0) {
            return;
        }
        if (addressIndex > selectedAreaCodes.size() - 1) {
            return;
        }
        view.showLoadingDialog();

        AddressApi.getAddressList(selectedAreaCodes.get(addressIndex), new NetTypedCallback<NfAddress>(true) {
            @Override
            public void onResult(int errorCode, NfAddress answer, String msg, int id) {


                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();

                if (errorCode == 0) {

                    int addressType = -1;
                    if (answer != null) {

                        List<NfAddress.Address> result = answer.result;
                        if (result != null && result.size() > 0) {

                            addressType = answer.result.get(0).type;
                        }
                    }


                    // The index and code list go back unchanged so the view can place the result
                    // at the right level.
                    view.showAddressList(addressType, addressIndex, selectedAreaCodes, answer != null ? answer.result : null);


                }


            }
        });

    }


    @Override
    public void saveRecentAddress(List<NfAddress.Address> savedPersonalVillages, NfAddress.Address selectdVillage) {

        // A null list is replaced by a new one; otherwise the caller's list is changed in place.
        if (savedPersonalVillages == null) {
            savedPersonalVillages = new ArrayList<>();
        }
        // Duplicates are matched on the village field; a match returns before anything is written,
        // so preferences stay untouched.
        for (NfAddress.Address address : savedPersonalVillages) {
            if (address.village.equals(selectdVillage.village)) {
                return;

            }
        }

        // At six entries the oldest, at index 0, is dropped before appending, e.g. 6 goes to 5 and
        // back to 6 after the add.
        if (savedPersonalVillages.size() == 6) {
            savedPersonalVillages.remove(0);//移除最早的地址 始终最多保存6条数据
        }

        savedPersonalVillages.add(selectdVillage);
        // The list is wrapped in an NfAddress so it serialises in the same shape the cache readers
        // parse.
        NfAddress recentAddress = new NfAddress();
        recentAddress.result = savedPersonalVillages;
        String recentAddressJson = JSON.toJSONString(recentAddress);
        PreferenceHelper.getInstance().setLessThanSixVillageJson(recentAddressJson);//最多6条地址序列化的json字符串

    }

    @Override
    public void removeRecentAddress(NfAddress.Address selectdVillage) {

    }


    @Override
    public void loadHotCities() {

        // Requests the dictionary entry keyed newhotcity; on success the whole ZiDian goes to the
        // view without further parsing.
        NflibApi.getDictionary("newhotcity", new NetTypedCallback<ZiDian>(true) {

            @Override
            public void onResult(int errorCode, ZiDian answer, String msg, int id) {

                // As with the address loads, the view may be gone when the response arrives.
                if (view == null) {
                    return;
                }
                if (errorCode == 0) {
                    view.showHotCities(answer);
                }
            }
        });
    }

    @Override
    public void cacheAddresses(String selectedAreaCode, List<NfAddress.Address>... addresses) {

        // One NfAddress is reused: result is swapped and serialised after each assignment, so each
        // string holds one list. Only the first four varargs are read, stored as city, district,
        // country and village; fewer than four throws ArrayIndexOutOfBoundsException.
        NfAddress address = new NfAddress();
        address.result = addresses[0];
        String cities = JSON.toJSONString(address);
        address.result = addresses[1];
        String districts = JSON.toJSONString(address);
        address.result = addresses[2];
        String countries = JSON.toJSONString(address);
        address.result = addresses[3];
        String villages = JSON.toJSONString(address);

        // The JSON is the first argument and the area-prefixed key the second; each entry expires
        // after cacheExpireSeconds.
        CacheUtils.put(cities, selectedAreaCode + cityCacheKey, cacheExpireSeconds);
        CacheUtils.put(districts, selectedAreaCode + districtCacheKey, cacheExpireSeconds);
        CacheUtils.put(countries, selectedAreaCode + countryCacheKey, cacheExpireSeconds);
        CacheUtils.put(villages, selectedAreaCode + villageCacheKey, cacheExpireSeconds);

    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Pending callbacks see null and return early, so nothing is shown after destruction.
        view = null;
    }
}
