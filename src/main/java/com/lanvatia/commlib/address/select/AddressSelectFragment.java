/*
 * Drives a five-level area picker (province, city, district, street, village): five level views
 * show the chosen name per level, and one list shows the rows of the active level. The presenter
 * loads a level's rows from a parent id and calls back showAddressesOfType, which prepends an
 * all-of-parent row, stores the list in that level's field and shows it. A row click either drills
 * down through onAddressClicked, which resets every deeper level before loading children, or ends
 * the picker. Choosing a level's first row, a village, the location row or the hometown row writes
 * the areaCode preference, posts a ColumnsChangeEvent and finishes the activity. showAddressList
 * separately walks a list of ids to preload each level along a known path, and onStop tells the
 * listener whether areaCode changed since bindViews read it.
 */
package com.lanvatia.commlib.address.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.contract.AddressContract;
import com.lanvatia.commlib.newstabs.AddressPresenterImpl;
import com.lanvatia.commlib.adapter.AddressAdapter;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.wubacountry.yicun.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.UnderLineTextView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Also acts as the presenter's view and as the click listener for the five level views, the
 * hometown row and the list rows, all wired to this in bindViews or updateHomeTownText.
 */
public class AddressSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener, AddressContract.AddressView {
    private UnderLineTextView provinceView;
    private UnderLineTextView cityView;
    private UnderLineTextView districtView;
    private UnderLineTextView streetView;
    private UnderLineTextView countryView;
    private NoScrollListView addressList;
    private AddressAdapter addressAdapter;
    /**
     * Rows per level: provinceList, cityList, districtList, streetList and countryList hold levels
     * 1 to 5. showAddressesOfType or showCachedAddresses replace each list whole, and clicks on a
     * higher level clear it.
     */
    private List<NfAddress.Address> provinceList;
    private List<NfAddress.Address> cityList;
    private List<NfAddress.Address> districtList;
    private List<NfAddress.Address> areaList;
    private List<NfAddress.Address> streetList;
    private List<NfAddress.Address> countryList;
    /**
     * The village row that ended the selection, set in onAddressClicked or taken from the cached
     * lists.
     */
    private NfAddress.Address selectedAddress;
    private int selectedColor;
    private int normalColor;
    //还没有选择区域
    private int hintColor;
    private AddressPresenterImpl addressPresenter;
    /**
     * Parent of the list being shown: the last row drilled into or matched during an id walk.
     * insertAllEntry and the type -1 branch of showAddressesOfType clone it, so it must be set
     * before a level 3 to 5 list arrives.
     */
    private NfAddress.Address currentAddress;
    /**
     * Active level, 1 to 5; showAddressType selects the level view with this number and onClick
     * sets it when a level view is tapped.
     */
    private int currentLevel = 1;
    /**
     * Deepest level the picker goes to; at 4 a street click stops without loading villages.
     */
    private int maxLevel = 5;
    /**
     * One event instance reused by every finishing path except the code-less first-row path. When
     * a path sets no name, the name carries over from an earlier post.
     */
    private ColumnsChangeEvent changeEvent = new ColumnsChangeEvent();
    /**
     * areaCode preference as read in bindViews; onStop compares the current value against it.
     */
    private String savedAreaCode;
    private AddressSelectListener selectListener;
    private TextView locationCityView;
    private TextView homeTownView;

    /**
     * The listener is read only in onStop; without one, the change result is dropped.
     */
    public void setSelectListener(AddressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Prepends a "全部" row for the level below currentAddress, cloned from it so it carries the
     * parent's id and code. currentAddress must already be the parent, and this also moves
     * currentLevel to parent type + 1. At level 2 the province name fills the city slot and the
     * code goes through StringUtils.toLevelAreaCode(..., 1); deeper levels keep the parent's full code.
     */
    private void insertAllEntry(List<NfAddress.Address> addresses) {
        NfAddress.Address all = currentAddress.clone();
        all.isSelect = false;
        // Example: with a city (type 2) as parent, the row becomes type 3 with area "全部" and keeps
        // the city's code, so picking it selects the whole city.
        currentLevel = currentAddress.type + 1;
        all.type = currentLevel;
        if (currentLevel == 2) {
            all.city = currentAddress.province;
            all.orgAreacode = StringUtils.toLevelAreaCode(currentAddress.orgAreacode, 1);
        } else if (currentLevel == 3) {
            all.area = "全部";
            all.orgAreacode = currentAddress.orgAreacode;
        } else if (currentLevel == 4) {
            all.country = "全部";
            all.orgAreacode = currentAddress.orgAreacode;
        } else if (currentLevel == 5) {
            all.village = "全部";
            all.orgAreacode = currentAddress.orgAreacode;
        }
        addresses.add(0, all);
    }

    /**
     * Drills into a clicked row of type 1 to 4, or finishes on a village. The clicked level's view
     * shows the row's name and its list loses its old selection. Every deeper level view reverts
     * to its placeholder and its list is emptied, so no stale child level survives. Example: a
     * district click (type 3) sets districtView to query.area, resets street and village, makes
     * the row currentAddress and loads its children by query.id.
     */
    private void onAddressClicked(NfAddress.Address query) {
        if (query == null) {
            return;
        }
        int clickedType = query.type;
        if (clickedType < 1 || clickedType > 5) {
            return;
        }
        if (clickedType == 1) {
            provinceView.setText(query.province);
            addressPresenter.clearSelection(provinceList);
        }
        if (clickedType == 1) {
            cityView.setText("城市");
            cityList.clear();
        }

        if (clickedType == 2) {
            cityView.setText(query.city);
            // The id is kept as the view's tag; saveCityCode reads it back as cityid.
            cityView.setTag(query.id);
            addressPresenter.clearSelection(cityList);
        }
        if (clickedType == 1 || clickedType == 2) {
            districtView.setText("区县");
            districtList.clear();
        }
        if (clickedType == 3) {
            districtView.setText(query.area);
            addressPresenter.clearSelection(districtList);
        }
        if (clickedType < 4) {
            streetView.setText("镇/街道");
            streetList.clear();
        }
        if (clickedType == 4) {
            streetView.setText(query.country);
            addressPresenter.clearSelection(streetList);
        }
        if (clickedType < 5) {
            currentAddress = query;
            countryView.setText("乡村");
            countryList.clear();
            // Set after this level's clearSelection call earlier in the method, so the flag is not
            // reset by that call.
            query.isSelect = true;
        } else if (clickedType == 5) {
            addressPresenter.clearSelection(countryList);
            query.isSelect = true;
            countryView.setText(query.village);
            selectedAddress = query;
            // An empty code leaves the stored areaCode as it was, but the event is still posted
            // and the activity still finishes.
            if (!TextUtils.isEmpty(query.orgAreacode)) {
                PreferenceHelper.getInstance().putStringPref("areaCode", query.orgAreacode);
            }
            changeEvent.name = query.village;
            EventBusUtils.post(changeEvent);
            getActivity().finish();
            return;
        }
        if (maxLevel == 4 && clickedType == 4) {
            return;
        }
        // The children arrive through showAddressesOfType, which needs currentAddress as set above
        // to build the first row.
        showLoadingDialog();
        addressPresenter.loadAddresses(query.id);
    }

    /**
     * Resolves the hometown code to an area id, takes the id of the first result and walks the
     * levels to it with loadByAreaCode. A non-zero ecode or a missing result array ends quietly.
     */
    private void requestLocationArea() {
        AddressApi.getAreaByCode(UserSession.getHomeTownCode(), new NetCallback() {
            @Override
            public void onResponse(int ecode, JSONObject result, String returnMsg, int id) {
                dismissLoadingDialog();
                if (ecode == 0) {
                    JSONArray infos = result.getJSONArray("result");
                    if (null != infos) {
                        String areaCode = infos.getJSONObject(0).getString("id");
                        loadByAreaCode(areaCode);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        addressAdapter = new AddressAdapter(getActivity(), R.layout.item_select_address);
        addressList.setAdapter(addressAdapter);
        // Parent id "0" requests the top level, so the picker opens on the province list.
        addressPresenter.loadAddresses("0");
    }

    /**
     * The presenter must exist before this runs, because initAdapter at the end starts the first
     * load.
     */
    private void bindViews(View view) {
        selectedColor = ContextCompat.getColor(getActivity(), R.color.nf_orangeAA);
        normalColor = ContextCompat.getColor(getActivity(), R.color.resume_text2);
        hintColor = ContextCompat.getColor(getActivity(), R.color.text9B9E);
        provinceView = view.findViewById(R.id.tv_provice);
        provinceView.setUnderlineColor(selectedColor);
        cityView = view.findViewById(R.id.tv_city);
        cityView.setUnderlineColor(selectedColor);
        districtView = view.findViewById(R.id.tv_district);
        districtView.setUnderlineColor(selectedColor);
        streetView = view.findViewById(R.id.tv_street);
        streetView.setUnderlineColor(selectedColor);
        countryView = view.findViewById(R.id.tv_country);
        countryView.setUnderlineColor(selectedColor);
        addressList = view.findViewById(R.id.list_address_select);
        locationCityView = view.findViewById(R.id.tv_location_city);
        homeTownView = view.findViewById(R.id.tv_my_village);
        locationCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the located district code as areaCode; with no located district the click
                // does nothing.
                String code = UserSession.position.districtCode;
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                PreferenceHelper.getInstance().putStringPref("areaCode", code);
                changeEvent.name = UserSession.position.district;
                EventBusUtils.post(changeEvent);
                getActivity().finish();
            }
        });

        addressList.setOnItemClickListener(this);
        districtView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        streetView.setOnClickListener(this);
        countryView.setOnClickListener(this);

        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();
        streetList = new ArrayList<>();
        countryList = new ArrayList<>();
        // Snapshot taken before any selection is made; onStop compares against it.
        savedAreaCode = PreferenceHelper.getInstance().getStringPref("areaCode", "");
        updateLocationText();
        updateHomeTownText();
        initAdapter();
    }

    //保存选择的城市编码
    private void saveCityCode(NfAddress.Address address) {
        try {
            if (cityView == null || address == null) return;

            String newCityCode = StringUtils.getCityCode(address.orgAreacode);
            String oldCityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
            if (!oldCityCode.equals(newCityCode)) {//与选择的地区所在城市不同时,更新城市编码
                EventBus.getDefault().post(10044);

                //保存城市名称
                String cityName = cityView.getText().toString();
                //保存城市id
                String cityId = cityView.getTag().toString();
                PreferenceHelper.getInstance().putStringPref("citycode", newCityCode);
                PreferenceHelper.getInstance().putStringPref("cityname", cityName);
                PreferenceHelper.getInstance().putStringPref("cityid", cityId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects a row matched during an id walk in the level views without loading anything. For
     * types 1 to 4 it works like onAddressClicked: it sets this level's view, resets deeper views
     * and lists and makes the row currentAddress. Village rows and out-of-range types are ignored.
     */
    private void showAddress(NfAddress.Address address) {
        if (address == null) {
            return;
        }
        int type = address.type;
        if (type < 1 || type > 4) {
            return;
        }
        if (type == 1) {
            provinceView.setText(address.province);
            addressPresenter.clearSelection(provinceList);
        }
        if (type == 1) {
            cityView.setText("城市");
            cityList.clear();
        }

        if (type == 2) {
            cityView.setText(address.city);
            cityView.setTag(address.id);
            addressPresenter.clearSelection(cityList);
        }
        if (type == 1 || type == 2) {
            districtView.setText("区县");
            districtList.clear();
        }
        if (type == 3) {
            districtView.setText(address.area);
            addressPresenter.clearSelection(districtList);
        }
        if (type < 4) {
            streetView.setText("镇/街道");
            streetList.clear();
        }
        if (type == 4) {
            streetView.setText(address.country);
            addressPresenter.clearSelection(streetList);
        }
        if (type < 5) {
            currentAddress = address;
            countryView.setText("乡村");
            countryList.clear();
            // A row that carries its own city or street name overwrites those views, even when the
            // row sits above that level.
            if (!StringUtils.isEmpty(address.city)) {
                cityView.setText(address.city);
            }
            if (!StringUtils.isEmpty(address.country)) {
                streetView.setText(address.country);
            }
            address.isSelect = true;
        }
    }

    @Override
    public void showAddresses(List<NfAddress.Address> addresses) {
        // Replaces the adapter data, scrolls back to the top and redraws; the level views are
        // styled separately by showAddressType.
        addressAdapter.setData(addresses);
        addressList.smoothScrollToPosition(0);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHotCities(ZiDian ziDian) {

    }

    @Override
    public void showAddressesOfType(int type, List<NfAddress.Address> addresses) {
        if (type == -1 && currentAddress != null) {
            addresses = new ArrayList<>();
            NfAddress.Address all = currentAddress.clone();
            all.isSelect = false;
            currentLevel = currentAddress.type + 1;
            all.type = currentLevel;
            if (currentAddress.type == 1) {
                all.city = currentAddress.province;
            } else if (currentAddress.type == 2) {
                all.area = currentAddress.city;
            } else if (currentAddress.type == 3) {
                all.country = currentAddress.area;
            } else if (currentAddress.type == 4) {
                all.village = currentAddress.country;
            }
            addresses.add(all);
        } else {
            currentLevel = type;
        }

        // The first row of levels 1 and 2 is cloned from the first loaded row, not from the
        // parent, with its code cut to level 0 or 1. An empty list gets no extra row.
        if (currentLevel == 1) {
            if (addresses.size() > 0) {
                NfAddress.Address all = addresses.get(0).clone();
                all.orgAreacode = StringUtils.toLevelAreaCode(all.orgAreacode, 0);
                all.province = "全国";
                addresses.add(0, all);
            }
            provinceList = addresses;
        } else if (currentLevel == 2) {
            if (addresses.size() > 0) {
                NfAddress.Address all = addresses.get(0).clone();
                all.orgAreacode = StringUtils.toLevelAreaCode(all.orgAreacode, 1);
                all.city = "全省";
                addresses.add(0, all);
            }
            cityList = addresses;
        } else if (currentLevel == 3) {
            insertAllEntry(addresses);
            districtList = addresses;
        } else if (currentLevel == 4) {
            insertAllEntry(addresses);
            streetList = addresses;
        } else if (currentLevel == 5) {
            insertAllEntry(addresses);
            countryList = addresses;
        }
        // insertAllEntry may have reset currentLevel to parent type + 1, and that value then
        // decides which level view is selected.
        showAddressType(currentLevel);
        showAddresses(addresses);
    }

    @Override
    public void showCachedAddresses(List<NfAddress.Address>... addresses) {
        provinceList = addresses[0];
        cityList = addresses[1];
        districtList = addresses[2];
        streetList = addresses[3];
        countryList = addresses[4];
        for (NfAddress.Address address : countryList) {
            if (address.isSelect) {
                selectedAddress = address;
                countryView.setText(address.village);
                districtView.setText(address.area);
                streetView.setText(address.country);
                cityView.setText(address.city);
                provinceView.setText(address.province);
                break;
            }
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Builds an id path from the located position and walks it: "0" and "1" for the two top
     * levels, then the stored location city id, the district id and the country id. With no
     * located district but a located province it only shows a toast; with neither it does nothing.
     */
    private void loadLocalAddresses() {
        if (!StringUtils.isEmpty(UserSession.position.district)) {
            String cityId = PreferenceHelper.getInstance().getLocationCityId();
            String sid = UserSession.position.districtID;
            String cid = UserSession.position.countryID;
            List<String> ids = new ArrayList<>();
            ids.add("0");
            ids.add("1");
            ids.add(cityId);
            ids.add(sid);
            ids.add(cid);
            requestAddresses(ids);
        } else if (!StringUtils.isEmpty(UserSession.position.province)) {
            ToastUtils.show("您当前定位所在省份还没有支持");
        }
    }

    private void requestAddresses(List<String> ids) {
        // Starts the walk at index 0; each step returns through showAddressList.
        addressPresenter.loadAddressAt(0, ids);
    }

    @Override
    public void showAddressList(int currentId, int level, List<String> ids, List<NfAddress.Address> addresses) {
        showAddressesOfType(currentId, addresses);
        int nextType = level + 1;
        if (currentId == 5) { //已经是指定地址的区域代码
            // At the village level the walk ends; a following 12-character id is taken as a full
            // area code and its details are fetched.
            if (nextType < ids.size() && !StringUtils.isEmpty(ids.get(nextType)) && ids.get(nextType).length() == 12) {
                loadAreaDetail(ids.get(nextType));
            }
            return;
        }
        // Past the end of ids, or without a list, the walk stops, and the last loaded list stays on
        // screen.
        if (nextType < ids.size() && addresses != null) {
            String id = ids.get(nextType);
            for (NfAddress.Address address : addresses) {
                if (address.id.equals(id)) {
                    showAddress(address);
                    break;
                }
            }
            addressPresenter.loadAddressAt(nextType, ids);
        }
    }

    /**
     * Path with the area code at index 2 and empty entries at indices 3 and 4, so the step at
     * level 1 looks for the row whose id equals areaCode.
     */
    private void loadByAreaCode(String areaCode) {
        List<String> ids = new ArrayList<>();
        ids.add("0");
        ids.add("1");
        ids.add(areaCode);
        ids.add("");
        ids.add("");
        requestAddresses(ids);
    }

    /**
     * The city code, StringUtils.toLevelAreaCode(areaCode, 2), is queried first, and the full code is
     * queried from inside that callback whatever the first ecode was. The city reply writes
     * citycode, cityname and cityid and posts 10044; the full-code reply fills UserSession.
     */
    private void loadAreaDetail(String areaCode) {
        showLoadingDialog();
        String city = StringUtils.toLevelAreaCode(areaCode, 2);
        AddressApi.getAreaByCode(city, new NetCallback() {
            @Override
            public void onResponse(int ecode, JSONObject result, String returnMsg, int requestId) {
                // Sent before this reply's own result is read, so the full-code lookup goes ahead
                // even when the city lookup fails.
                AddressApi.getAreaByCode(areaCode, new NetCallback() {
                    @Override
                    public void onResponse(int ecode, JSONObject result, String returnMsg, int id) {
                        // Only the inner reply dismisses the loading dialog.
                        dismissLoadingDialog();
                        if (ecode == 0) {
                            JSONArray infos = result.getJSONArray("result");
                            if (null != infos) {
                                JSONObject info = infos.getJSONObject(0);
                                // Must run before loadGlobalArea, which reads
                                // UserSession.getAreaId().
                                UserSession.setAreaId(info.getString("orgAreacode"));
                                UserSession.setAddress(info.getString("name"));
                                UserSession.setIsVillage(info.getString("isvillage"));
                                if (info.containsKey("supervisionCode")) {
                                    PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", info.getString("supervisionCode"));
                                }
                                loadGlobalArea();
                            }
                        }
                    }
                });
                if (ecode == 0) {
                    JSONArray infos = result.getJSONArray("result");
                    if (null != infos) {
                        JSONObject info = infos.getJSONObject(0);
                        EventBus.getDefault().post(10044);
                        PreferenceHelper.getInstance().putStringPref("citycode", info.getString("orgAreacode"));
                        PreferenceHelper.getInstance().putStringPref("cityname", info.getString("name"));
                        PreferenceHelper.getInstance().putStringPref("cityid", info.getString("id"));
                    }
                }
            }
        });
    }

    /**
     * 获取当前地区的能力code和id
     */
    public void loadGlobalArea() {
        // Looks up the global area for the current area id and stores its code, id and name on
        // success.
        NflibApi.getAreaInfo(UserSession.getAreaId(), new NetTypedCallback<GlobalArea>() {
            @Override
            public void onResult(int ecode, GlobalArea result, String returnMsg, int id) {
                if (ecode == 0) {
                    UserSession.setGlobalAreaCode(result.globalAreacode);
                    UserSession.setGlobalAreaId(result.globalAreaId);
                    UserSession.setGlobalAreaName(result.globalAreaName);
                }
                // Hosts and the main tab are refreshed after every reply, whether or not it
                // succeeded.
                HttpHelper.refreshHosts();
                AppRouter.refreshMainTab();
            }
        });
    }

    /**
     * Sticky, so a location event posted before registration is still delivered when onCreateView
     * registers; only an event with isGetLocation set refreshes the text.
     */
    @Subscribe(sticky = true)
    public void getLocation(LocationGetInfo info) {
        if (info != null && info.isGetLocation) {
            updateLocationText();
        }
    }

    @Override
    public void showAddressType(int currentType) {
        if (provinceList != null && provinceList.size() > 0) {
            provinceView.setTextColor(normalColor);
        } else {
            provinceView.setTextColor(hintColor);
        }
        if (cityList != null && cityList.size() > 0) {
            cityView.setTextColor(normalColor);
        } else {
            cityView.setTextColor(hintColor);
        }
        if (districtList != null && districtList.size() > 0) {
            districtView.setTextColor(normalColor);
        } else {
            districtView.setTextColor(hintColor);
        }
        if (streetList != null && streetList.size() > 0) {
            streetView.setTextColor(normalColor);
        } else {
            streetView.setTextColor(hintColor);
        }
        if (countryList != null && countryList.size() > 0) {
            countryView.setTextColor(normalColor);
        } else {
            countryView.setTextColor(hintColor);
        }
        provinceView.setSelected(currentType == 1);
        cityView.setSelected(currentType == 2);
        districtView.setSelected(currentType == 3);
        streetView.setSelected(currentType == 4);
        countryView.setSelected(currentType == 5);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_provice) {
            if (provinceList == null || provinceList.size() == 0) {
                return;
            }
            currentLevel = 1;
            showAddressType(currentLevel);
            showAddresses(provinceList);
        } else if (viewId == R.id.tv_city) {
            if (cityList == null || cityList.size() == 0) {
                return;
            }
            currentLevel = 2;
            showAddressType(currentLevel);
            showAddresses(cityList);
        } else if (viewId == R.id.tv_district) {
            if (districtList == null || districtList.size() == 0) {
                return;
            }
            currentLevel = 3;
            showAddressType(currentLevel);
            showAddresses(districtList);
        } else if (viewId == R.id.tv_street) {
            if (streetList == null || streetList.size() == 0) {
                return;
            }
            currentLevel = 4;
            showAddressType(currentLevel);
            showAddresses(streetList);
        } else if (viewId == R.id.tv_country) {
            if (countryList == null || countryList.size() == 0) {
                return;
            }
            currentLevel = 5;
            showAddressType(currentLevel);
            showAddresses(countryList);
        } else if (viewId == R.id.tv_my_village) {
            String code = UserSession.getHomeTownCode();//family village code
            PreferenceHelper.getInstance().putStringPref("areaCode", code);
            changeEvent.name = UserSession.getHomeTownName();
            EventBusUtils.post(changeEvent);
            getActivity().finish();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cms_address_select, container, false);
        // Created before bindViews, whose initAdapter call uses it.
        addressPresenter = new AddressPresenterImpl(this);
        bindViews(view);
        // Paired with the unregister in onDestroyView. Registered after bindViews, because a sticky
        // LocationGetInfo is delivered on registration and updateLocationText touches the views.
        EventBusUtils.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView; the presenter is released together with the view.
        EventBusUtils.unregister(this);
        addressPresenter.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NfAddress.Address address = (NfAddress.Address) addressAdapter.getItem(position);
        if (address.type > 0 && position == 0) {//选择所有的地区或街道
            if (!TextUtils.isEmpty(address.orgAreacode)) {//行政区划代码
                // The event name is the parent level's name stored on the row: a type 3 all row is
                // a clone of its city, so it posts the city name. A type 1 row sets no name, so
                // changeEvent keeps the name it last carried.
                if (address.type == 1) {
                    addressPresenter.clearSelection(provinceList);
                }
                if (address.type == 2) {
                    changeEvent.name = address.province;
                    addressPresenter.clearSelection(cityList);
                }
                if (address.type == 3) {
                    changeEvent.name = address.city;
                    addressPresenter.clearSelection(districtList);
                }
                if (address.type == 4) {
                    changeEvent.name = address.area;
                    addressPresenter.clearSelection(streetList);
                }
                if (address.type == 5) {
                    changeEvent.name = address.country;
                    addressPresenter.clearSelection(countryList);
                }
                address.isSelect = true;
                addressAdapter.notifyDataSetChanged();
                PreferenceHelper.getInstance().putStringPref("areaCode", address.orgAreacode);
                EventBusUtils.post(changeEvent);
                getActivity().finish();

            } else {
                // With no area code on the row, UserSession.getAreaId() passed through
                // StringUtils.toLevelAreaCode(..., 0) is stored instead, and a fresh unnamed event is
                // posted rather than the shared changeEvent.
                address.orgAreacode = StringUtils.toLevelAreaCode(UserSession.getAreaId(), 0);
                if (address.type == 1) {
                    addressPresenter.clearSelection(provinceList);
                }
                address.isSelect = true;
                addressAdapter.notifyDataSetChanged();
                PreferenceHelper.getInstance().putStringPref("areaCode", address.orgAreacode);
                EventBusUtils.post(new ColumnsChangeEvent());
                getActivity().finish();
            }
        } else {
            onAddressClicked(address);
        }
    }

    /**
     * Reads the located district from UserSession on each call; it runs on bind and when the
     * sticky location event arrives.
     */
    public void updateLocationText() {
        if (StringUtils.isEmpty(UserSession.position.district)) {
            locationCityView.setText("定位失败");
        } else {
            locationCityView.setText("当前定位:" + UserSession.position.district);
        }
    }

    public void updateHomeTownText() {
        // The hometown row becomes clickable only when an area id is set; otherwise it shows 未设置
        // and gets no click listener here.
        if (!StringUtils.isEmpty(UserSession.getAreaId())) {
            homeTownView.setText("家乡:" + PreferenceHelper.getInstance().getStringPref("home_town_name", "无"));
            homeTownView.setOnClickListener(this);
        } else {
            homeTownView.setText("家乡:未设置");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so the listener also receives false when the picker is left without
        // a change.
        if (selectListener != null) {
            selectListener.onSelectionChanged(!TextUtils.equals(savedAreaCode, PreferenceHelper.getInstance().getStringPref("areaCode", "")));
        }
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }


    /**
     * Told in onStop whether areaCode differs from its value when the views were bound.
     */
    public interface AddressSelectListener {
        public void onSelectionChanged(Boolean isChanged);
    }
}
