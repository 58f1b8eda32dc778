/*
 * Lets the user pick an address by walking a province, city, district, street and village
 * hierarchy shown as tabs over one list, limited to the levels between startIndex and endIndex
 * from the launching intent. Each tap on an item goes to showAddressSaved, which resets the deeper
 * levels and either finishes or asks the presenter for the children of the item. The presenter
 * answers through the AddressContract callbacks, and showPageAddresses stores each answer in that
 * level's list field. Paths from location, hot cities or history are replayed level by level by
 * showFilteredAddresses with backTo set. The final result depends on type: a result intent, a
 * hometown save through the presenter, or an update of UserSession and preferences.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.AddressAdapter;
import com.lanvatia.wubacountry.home.adapter.HotCityAdapter;
import com.lanvatia.commlib.adapter.RecordAddressAdapter;
import com.lanvatia.commlib.mvp.contract.AddressContract;
import com.lanvatia.commlib.presenter.AddressPresenter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.wubacountry.yicun.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.UnderLineTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改地址界面  地址选择
 */
@Route(path = "/comm/selectcity")
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AddressContract.AddressSelectView {
    /**
     * Used as the header title by initHeader, and a null value falls back to a fixed default title
     * there.
     */
    public String title;//标题
    /**
     * Every comparison puts the literal first ("asset".equals(type)), so a null type is allowed
     * and simply takes the default branches, for example the UserSession update path in
     * finishWithAddress.
     */
    public String type;//从哪里进入   asset 表示资产    put_beauty

    /**
     * These values serve as tab indices, as currentTab values and as NfAddress.Address.type
     * values. The fall-through switches in initLevelTabs and showAddressSaved depend on them being
     * the consecutive numbers 1 to 5.
     */
    private static final int PROVINCE_LEVEL = 1;//省
    private static final int CITY_LEVEL = 2;//市
    private static final int DISTRICT_LEVEL = 3;//区
    private static final int STREET_LEVEL = 4;//街
    public static final int VILLAGE_LEVEL = 5;//村

    /**
     * The deepest level to pick; selecting an item of this level ends the activity in
     * showAddressSaved, and initData replaces the default with the intent extra.
     */
    public int endIndex = VILLAGE_LEVEL;//结束选择的层级结束
    /**
     * The shallowest visible tab. Together with endIndex it sets the tab weight sum, so the
     * defaults 2 and 5 give four equal tabs.
     */
    public int startIndex = CITY_LEVEL;//从哪里开始选择的结束
    /**
     * Id whose children form the first page loaded by setupAddressList. initData overwrites it
     * from the intent, so it becomes null when the extra is absent.
     */
    public String startAddressId = "1";

    private LinearLayout recordContainer;
    private UnderLineTextView tabProvince, tabCity, tabDistrict, tabStreet, tabCountry;
    private NoScrollListView addressListView;

    private AddressAdapter addressAdapter;

    /**
     * Passed to presenter.checkAddress; holds the hometown name for the "HomeTown" type and the
     * current address otherwise.
     */
    private String areaCode;
    /**
     * One list per level plus the history records. Until setupAddressList or a callback assigns
     * them they are null, and showCount and the tab clicks treat null the same as empty.
     */
    private List<NfAddress.Address> provinceList, cityList, districtList, recordList, streetList, countryList;//省、市、区、浏览记录、乡镇、村
    /**
     * The village being confirmed. It is set in showAddressSaved or showGroupedAddresses, and
     * finishWithAddress reads it instead of its own parameter for the history calls.
     */
    private NfAddress.Address selectedAddress;
    /**
     * The level whose list is on screen; showCount uses it to mark exactly one tab as selected.
     */
    private int currentTab;

    private int orangeColor;
    private int textColor;
    private int grayColor;

    private AddressPresenter presenter;
    /**
     * The last non-village item tapped. showPageAddresses with start -1 builds a single next-level
     * entry from it when a level has no children.
     */
    private NfAddress.Address lastSelected;
    private HeaderView headerView;

    private TextView locationCityText, locationHintText, myVillageText;
    private LinearLayout locationContainer;

    /**
     * Maps a level to the name field it fills: 1 to province, 2 to city, 3 to area, 4 to country,
     * and any other value to village. With endIndex 3, for example, the result name is
     * address.area.
     */
    private String getAreaName(int type, NfAddress.Address address) {
        if (type == PROVINCE_LEVEL) {
            return address.province;
        } else if (type == CITY_LEVEL) {
            return address.city;
        } else if (type == DISTRICT_LEVEL) {
            return address.area;
        } else if (type == STREET_LEVEL) {
            return address.country;
        } else {
            return address.village;
        }
    }

    /**
     * Reads the launch extras once. Missing int extras fall back to levels 5 and 2, and missing
     * strings become null.
     */
    private void initData() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        endIndex = getIntent().getIntExtra("endIndex", VILLAGE_LEVEL);
        startIndex = getIntent().getIntExtra("startIndex", CITY_LEVEL);
        startAddressId = getIntent().getStringExtra("startAddressId");
        // Starts the highlighted tab at the first visible level, so that level matches what the
        // first loaded page shows.
        currentTab = startIndex;
        if ("HomeTown".equals(type))
            areaCode = UserSession.getHomeTownName();
        else
            areaCode = UserSession.getAddress();
    }

    /**
     * Must run after initPresenter, because it calls presenter.refreshAddress and
     * presenter.saveAddress, and before setupAddressList, which needs addressListView.
     */
    private void initView() {
        orangeColor = ContextCompat.getColor(this, R.color.nf_orange);
        textColor = ContextCompat.getColor(this, R.color.resume_text2);
        grayColor = ContextCompat.getColor(this, R.color.text9B9E);
        myVillageText = findViewById(R.id.tv_myvillage);
        // The hometown label is clickable only when an area id is stored; otherwise it shows an
        // unset text and has no listener.
        if (!StringUtils.isEmpty(UserSession.getAreaId())) {
            myVillageText.setText("家乡:" + PreferenceHelper.getInstance().getStringPref("home_town_name", "无"));
            myVillageText.setOnClickListener(this);
        } else {
            myVillageText.setText("家乡:未设置");
        }

        tabProvince = findViewById(R.id.tv_tab_province);
        tabProvince.setUnderlineColor(orangeColor);
        tabCity = findViewById(R.id.tv_city);
        tabCity.setUnderlineColor(orangeColor);
        tabDistrict = findViewById(R.id.tv_district);
        tabDistrict.setUnderlineColor(orangeColor);
        tabStreet = findViewById(R.id.tv_street);
        tabStreet.setUnderlineColor(orangeColor);
        tabCountry = findViewById(R.id.tv_country);
        tabCountry.setUnderlineColor(orangeColor);

        locationCityText = findViewById(R.id.tv_location_city);
        locationHintText = findViewById(R.id.tv_location_hint);
        locationContainer = findViewById(R.id.ll_showlocation);
        addressListView = findViewById(R.id.list_address_select);

        recordContainer = findViewById(R.id.record_container);
        findViewById(R.id.delete_history_tv).setOnClickListener(this);
        refreshLocationHint();
        addressListView.setOnItemClickListener(this);
        tabProvince.setOnClickListener(this);
        tabDistrict.setOnClickListener(this);
        tabCity.setOnClickListener(this);
        tabStreet.setOnClickListener(this);
        tabCountry.setOnClickListener(this);
        locationContainer.setOnClickListener(this);
        // Map filtering ends at districts, so the street and village tabs, history and hot cities
        // are hidden. initLevelTabs below can only hide more tabs, never show them again.
        if ("MapArea".equals(type)) {//地图筛选角色地区
            myVillageText.setVisibility(View.GONE);
            locationHintText.setVisibility(View.GONE);
            findViewById(R.id.record_container).setVisibility(View.GONE);
            tabStreet.setVisibility(View.GONE);
            tabCountry.setVisibility(View.GONE);
            findViewById(R.id.hot_city_container).setVisibility(View.GONE);// 隐藏热门城市
        } else if ("SelectVillage".equals(type)) {// 只允许选择村
            locationCityText.setVisibility(View.GONE);
            locationHintText.setVisibility(View.GONE);
            findViewById(R.id.record_container).setVisibility(View.GONE);
            findViewById(R.id.hot_city_container).setVisibility(View.GONE);// 隐藏热门城市
        }
        // Asset and hometown flows hide the whole top section, so history records and location
        // refresh are skipped for them entirely.
        if ("asset".equals(type) || "HomeTown".equals(type)) {// 从资产申报和家乡修改进来不展示上部分信息
            findViewById(R.id.ll_top).setVisibility(View.GONE);
        } else {
            if (!"MapArea".equals(type) && !"SelectVillage".equals(type))
                presenter.refreshAddress();

            // The history is a JSON string parsed with fastjson into NfAddress, and its result
            // list becomes recordList. An empty string hides the container, and recordList then
            // stays null.
            String recordJson = PreferenceHelper.getInstance().getLessThanSixVillageJson();
            if (StringUtils.isEmpty(recordJson)) {
                recordContainer.setVisibility(View.GONE);
            } else {
                final GridView recordGrid = (NoScrollGridView) findViewById(R.id.record_grid);
                recordList = JSON.parseObject(recordJson).toJavaObject(NfAddress.class).result;
                recordGrid.setAdapter(new RecordAddressAdapter(this, recordList));
                recordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final NfAddress.Address address = recordList.get(position);
                        // For put_beauty a history entry is returned at once with result code 10.
                        // Every other type hands the entry to presenter.selectAddress.
                        if ("put_beauty".equals(type)) {
                            Intent intent = new Intent();
                            intent.putExtra("id", address.orgAreacode);
                            intent.putExtra("name", address.village);
                            intent.putExtra("areId", address.id);
                            setResult(10, intent);
                            finish();
                        } else {
                            presenter.selectAddress(address);
                        }
                    }
                });
            }
        }

        initLevelTabs();

        LinearLayout tabContainer = findViewById(R.id.tab_container);
        // One weight unit per visible level, for example endIndex 3 and startIndex 2 give a weight
        // sum of 2.
        tabContainer.setWeightSum(endIndex - startIndex + 1);

        // When a hometown code is stored, an address carrying only that code is passed to
        // saveAddress; no other fields of it are set.
        if (!TextUtils.isEmpty(UserSession.getHomeTownCode())) {
            NfAddress.Address address = new NfAddress.Address();
            address.orgAreacode = UserSession.getHomeTownCode();
            presenter.saveAddress(address);
        }
    }

    /**
     * 初始化tab，根据传入的开始层级和结束层级，计算出需要显示的tab
     */
    private void initLevelTabs() {
        // The cases fall through on purpose, so each end level hides every tab below it. endIndex
        // 3 enters at DISTRICT_LEVEL and hides the street and village tabs, while 5 matches no
        // case and hides nothing.
        switch (endIndex) {
            case PROVINCE_LEVEL:
                tabCity.setVisibility(View.GONE);
            case CITY_LEVEL:
                tabDistrict.setVisibility(View.GONE);
            case DISTRICT_LEVEL:
                tabStreet.setVisibility(View.GONE);
            case STREET_LEVEL:
                tabCountry.setVisibility(View.GONE);
        }

        // This switch mirrors the one above, hiding every tab above the start level. startIndex 4
        // hides the district, city and province tabs, the default 2 hides only the province tab,
        // and 1 hides none.
        switch (startIndex) {
            case VILLAGE_LEVEL:
                tabStreet.setVisibility(View.GONE);
            case STREET_LEVEL:
                tabDistrict.setVisibility(View.GONE);
            case DISTRICT_LEVEL:
                tabCity.setVisibility(View.GONE);
            case CITY_LEVEL:
                tabProvince.setVisibility(View.GONE);
        }
    }


    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        if (title == null) {
            headerView.setTitle("选择家乡");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    /**
     * Ends the selection in one of four ways. Levels below village return the level's own name;
     * asset and put_beauty return the village; the hometown flow saves through the presenter
     * without finishing here; all other types update the session first.
     */
    private void finishWithAddress(NfAddress.Address address) {
        if (endIndex != VILLAGE_LEVEL) {
            Intent intent = new Intent();
            intent.putExtra("id", address.orgAreacode);
            // For example, with endIndex 2 the "name" extra is address.city.
            intent.putExtra("name", getAreaName(endIndex, address));
            intent.putExtra("areId", address.id);
            setResult(10, intent);
            finish();
        } else if ("asset".equals(type) || "put_beauty".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("id", address.orgAreacode);
            intent.putExtra("name", address.village);
            intent.putExtra("areId", address.id);
            setResult(10, intent);
            finish();
        } else if ("HomeTown".equals(type)) {
            presenter.saveAddress(address);
        } else {
            // The session is written before HttpHelper.refreshHosts and onAreaChanged, so both
            // already see the new area id.
            UserSession.setIsVillage(address.isVillage);
            UserSession.setAddress(address.village);
            UserSession.setAreaId(address.orgAreacode);
            saveCityCode(address);
            HttpHelper.refreshHosts();
            BaseApplication.onAreaChanged(UserSession.getAreaId());

            PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", address.supervisionCode);
            // Uses selectedAddress, which the VILLAGE_LEVEL branch of showAddressSaved assigns
            // just before calling this method. The same method also records the choice into the
            // history list.
            presenter.pickAddresses(selectedAddress.village, provinceList, cityList, districtList, streetList, countryList);
            presenter.replaceAddress(recordList, selectedAddress);

            Intent intent = new Intent();
            intent.putExtra("id", address.orgAreacode);
            intent.putExtra("name", address.village);
            intent.putExtra("areId", address.id);
            // Result code 101 is used only by this branch; every other exit of the activity uses
            // 10.
            setResult(101, intent);
            finish();
        }
    }

    /**
     * The city code is derived from orgAreacode and the city name is read from the city tab, so
     * the tab must already show the chosen city. The event is posted only when the code differs
     * from the stored one (default UserSession.defaultCityCode) and the city tab has a tag, which
     * showAddressSaved sets when a city is picked.
     */
    private void saveCityCode(NfAddress.Address address) {
        try {
            if (tabCity != null && address != null) {
                String citycode = StringUtils.getCityCode(address.orgAreacode);
                String cityname = tabCity.getText().toString();
                PreferenceHelper.getInstance().putStringPref("cityname", cityname);
                if (!PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode)
                        .equals(citycode) && tabCity.getTag() != null) {//如果修改了城市，则发送改变城市广播
                    String cityid = tabCity.getTag().toString();
                    PreferenceHelper.getInstance().putStringPref("cityid", cityid);
                    EventBus.getInstance().post(10044);
                }
                // Stored on every call, so the next comparison is made against the latest city.
                PreferenceHelper.getInstance().putStringPref("citycode", citycode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A path replay always starts at index 0; showFilteredAddresses advances it one index per
     * loaded level.
     */
    private void loadAddressPath(List<String> provinces) {
        presenter.filterAddresses(0, provinces);
    }



    /**
     * Needs a located district. Map filtering returns that district directly. Other types replay
     * the path [location city id, districtID, countryID] through the tabs.
     */
    private void locateCurrent() {
        if (!StringUtils.isEmpty(UserSession.position.district)) {
            if ("MapArea".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("id", UserSession.position.districtCode);
                intent.putExtra("name", UserSession.position.district);
                intent.putExtra("areId", UserSession.position.districtID);
                AddressSelectActivity.this.setResult(10, intent);
                AddressSelectActivity.this.finish();
            } else {
                String city = PreferenceHelper.getInstance().getLocationCityId();
                PositionEntity position = UserSession.position;
                String district = position.districtID;
                String village = position.countryID;
                List<String> pathList = new ArrayList<>();
                pathList.add(city);
                pathList.add(district);
                pathList.add(village);
                loadAddressPath(pathList);
            }
        } else {
            ToastUtils.show("您当前定位所在城市还没有支持");
        }
    }

    @Override
    public void showAddressDetail(JSONObject jsonObject, NfAddress.Address address) {
        // Area name and code come from the response's "user" object and are written as both the
        // current area and the hometown. The id, village flag and supervision code still come from
        // the address argument.
        JSONObject user = jsonObject.getJSONObject("user");
        String areaname = user.getString("areaname");
        String areacode = user.getString("areacode");
        String userAddress = user.getString("address");
        UserSession.setUserAddress(userAddress);
        UserSession.setAreaId(areacode);
        UserSession.setAddress(areaname);
        UserSession.setHomeTownCode(areacode);
        UserSession.setHomeTownName(areaname);
        UserSession.setHomeIsVillage(address.isVillage);
        UserSession.setIsVillage(address.isVillage);
        HttpHelper.refreshHosts();
        PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", address.supervisionCode);

        // The session is fully updated before the event is posted and onAreaChanged runs, so
        // listeners read the new values.
        EventBusUtils.post(address);
        saveCityCode(address);

        BaseApplication.onAreaChanged(UserSession.getAreaId());

        Intent intent = new Intent();
        intent.putExtra("id", address.orgAreacode);
        intent.putExtra("name", address.village);
        intent.putExtra("areId", address.id);
        AddressSelectActivity.this.setResult(10, intent);
        AddressSelectActivity.this.finish();
    }



    /**
     * Shows the street when it is non-null and the district otherwise. The hint appears only when
     * the district tab text differs from the located district, and map filtering never shows it.
     */
    public void refreshLocationHint() {
        if (StringUtils.isEmpty(UserSession.position.district)) {
            locationCityText.setText("定位失败");
            locationHintText.setVisibility(View.GONE);
        } else {
            if (null == UserSession.position.street) {
                locationCityText.setText("当前定位:" + UserSession.position.district);
            } else {
                locationCityText.setText("当前定位:" + UserSession.position.street);
            }
            if (tabDistrict.getText().toString().equals(UserSession.position.district)) {
                locationHintText.setVisibility(View.GONE);
            } else {
                if ("MapArea".equals(type))
                    return;
                locationHintText.setText("您家乡所在地址与当前定位不同，点击切换到定位所在区/县");
                locationHintText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }


    @Override
    public void showAddressSaved(NfAddress.Address address, boolean backTo) {
        if (address == null)
            return;
        // Trace for a city item with endIndex 5: the CITY case sets the tab text and tag, the
        // district and street labels and lists are reset, and the VILLAGE case stores
        // lastSelected, clears countryList and calls searchAddress with the city id.
        switch (address.type) {
            // This case label has no type check because only province items can enter here; items
            // of deeper levels jump straight to their own case.
            case PROVINCE_LEVEL:
                if (endIndex == PROVINCE_LEVEL) {
                    finishWithAddress(address);
                    return;
                }
                tabProvince.setText(address.province);
                presenter.loadAddresses(provinceList);
                tabCity.setText("城市");
                // Emptying the deeper list greys its tab in showCount and makes a click on that
                // tab return early until new data arrives.
                cityList.clear();
            case CITY_LEVEL:
                if (address.type == CITY_LEVEL) {
                    tabCity.setText(address.city);
                    tabCity.setTag(address.id);
                    presenter.loadAddresses(cityList);
                    if (endIndex == CITY_LEVEL) {
                        finishWithAddress(address);
                        return;
                    }
                }
                tabDistrict.setText("区县");
                districtList.clear();
            case DISTRICT_LEVEL:
                if (address.type == DISTRICT_LEVEL) {
                    tabDistrict.setText(address.area);
                    presenter.loadAddresses(districtList);
                    if (endIndex == DISTRICT_LEVEL) {
                        finishWithAddress(address);
                        return;
                    }
                }
                tabStreet.setText("镇/街道");
                streetList.clear();
            case STREET_LEVEL:
                if (address.type == STREET_LEVEL) {
                    tabStreet.setText(address.country);
                    presenter.loadAddresses(streetList);
                    if (endIndex == STREET_LEVEL) {
                        finishWithAddress(address);
                        return;
                    }
                }
            case VILLAGE_LEVEL:
                if (address.type == VILLAGE_LEVEL) {
                    presenter.loadAddresses(countryList);
                    tabCountry.setText(address.village);
                    selectedAddress = address;
                    // Marks every village with the same name as selected, so duplicate names would
                    // all be marked.
                    for (NfAddress.Address item : countryList) {
                        if (item.village.equals(address.village))
                            item.isSelect = true;
                    }
                    finishWithAddress(address);
                    return;
                }
                lastSelected = address;
                address.isSelect = true;
                tabCountry.setText("乡村");
                countryList.clear();
                // During a replay the item's own name fields fill in any tab labels that earlier
                // steps did not set. Empty fields leave the current labels as they are.
                if (backTo) {
                    if (!StringUtils.isEmpty(address.province))
                        tabProvince.setText(address.province);
                    if (!StringUtils.isEmpty(address.city))
                        tabCity.setText(address.city);
                    if (!StringUtils.isEmpty(address.country))
                        tabStreet.setText(address.country);
                }

                if (!backTo) {
                    showProgress();
                    presenter.searchAddress(address.id);
                }
        }
    }

    @Override
    public void showAddresses(List<NfAddress.Address> items) {
        addressAdapter.setData(items);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFilteredAddresses(int start, int index, List<String> pathList, List<NfAddress.Address> items) {
        showPageAddresses(start, items);
        if (start == VILLAGE_LEVEL) {
            // At village level the replay stops. The next path entry goes to deleteAddress only if
            // it exists, is non-empty and is exactly 12 characters long.
            if (index + 1 < pathList.size() && !StringUtils.isEmpty(pathList.get(index + 1)) && pathList.get(index + 1).length() == 12) {
                presenter.deleteAddress(pathList.get(index + 1));
            }
            return;
        }
        if (index + 1 < pathList.size()) {
            String path = pathList.get(index + 1);
            for (NfAddress.Address item : items) {
                if (item.id.equals(path)) {
                    showAddressSaved(item, true);
                    break;
                }
            }
            // Runs even when no item matched the entry, so the replay still moves on to the next
            // index.
            presenter.filterAddresses(index + 1, pathList);
        }
    }


    /**
     * Being sticky, the last posted LocationGetInfo is delivered as soon as the activity
     * registers, so a location found before this screen opened still updates the hint.
     */
    @Subscribe(sticky = true)
    public void getLocation(LocationGetInfo info) {//第一次进来获取定位获取到城市就显示定位的城市
        if (info == null || !info.isGetLocation)
            return;
        refreshLocationHint();
    }


    /**
     * The village shortcut applies only when the selection ends at villages and checkAddress
     * accepts areaCode. It shows countryList as it stands and does not allocate the level lists.
     * The other branch creates empty lists and loads the first level from startAddressId.
     */
    public void setupAddressList() {
        addressAdapter = new AddressAdapter(this, R.layout.item_select_address);
        addressListView.setAdapter(addressAdapter);

        if (endIndex == VILLAGE_LEVEL && presenter.checkAddress(endIndex, areaCode)) {
            addressAdapter.setData(countryList);
            currentTab = VILLAGE_LEVEL;
            showCount(currentTab);
        } else {
            provinceList = new ArrayList<>();
            cityList = new ArrayList<>();
            districtList = new ArrayList<>();
            streetList = new ArrayList<>();
            countryList = new ArrayList<>();
            presenter.searchAddress(startAddressId);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AddressPresenter(this);
    }


    @Override
    public void showCount(int currentTab) {
        if (provinceList != null && provinceList.size() > 0) {
            tabProvince.setTextColor(textColor);
        } else {
            tabProvince.setTextColor(grayColor);
        }
        if (cityList != null && cityList.size() > 0) {
            tabCity.setTextColor(textColor);
        } else {
            tabCity.setTextColor(grayColor);
        }
        if (districtList != null && districtList.size() > 0) {
            tabDistrict.setTextColor(textColor);
        } else {
            tabDistrict.setTextColor(grayColor);
        }
        if (streetList != null && streetList.size() > 0) {
            tabStreet.setTextColor(textColor);
        } else {
            tabStreet.setTextColor(grayColor);
        }
        if (countryList != null && countryList.size() > 0) {
            tabCountry.setTextColor(textColor);
        } else {
            tabCountry.setTextColor(grayColor);
        }

        tabProvince.setSelected(currentTab == PROVINCE_LEVEL);
        tabCity.setSelected(currentTab == CITY_LEVEL);
        tabDistrict.setSelected(currentTab == DISTRICT_LEVEL);
        tabStreet.setSelected(currentTab == STREET_LEVEL);
        tabCountry.setSelected(currentTab == VILLAGE_LEVEL);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {//退出页面
            finish();
        } else if (id == R.id.tv_myvillage) {//选择的是曾经浏览过得家乡地址
            // For put_beauty the stored hometown code and name are returned with result code 10
            // and no "areId" extra. Other types pass the code to presenter.deleteAddress.
            if ("put_beauty".equals(type)) {//敬老卡贴心人专属家乡
                Intent intent = new Intent();
                intent.putExtra("id", UserSession.getHomeTownCode());
                intent.putExtra("name", UserSession.getHomeTownName());
                setResult(10, intent);
                finish();
            } else {
                presenter.deleteAddress(UserSession.getHomeTownCode());
            }
        } else if (id == R.id.tv_tab_province) {
            // Tab clicks only switch the shown list and highlight; nothing is reloaded, and a
            // level with no items ignores the click.
            List<NfAddress.Address> provinces = provinceList;
            if (provinces == null || provinces.size() == 0)
                return;
            currentTab = PROVINCE_LEVEL;
            showCount(currentTab);
            showAddresses(provinces);
        } else if (id == R.id.tv_city) {
            List<NfAddress.Address> cities = cityList;
            if (cities == null || cities.size() == 0)
                return;
            currentTab = CITY_LEVEL;
            showCount(currentTab);
            showAddresses(cities);
        } else if (id == R.id.tv_district) {
            List<NfAddress.Address> districts = districtList;
            if (districts == null || districts.size() == 0)
                return;
            currentTab = DISTRICT_LEVEL;
            showCount(currentTab);
            showAddresses(districts);
        } else if (id == R.id.tv_street) {
            List<NfAddress.Address> streets = streetList;
            if (streets == null || streets.size() == 0)
                return;
            currentTab = STREET_LEVEL;
            showCount(currentTab);
            showAddresses(streets);
        } else if (id == R.id.tv_country) {
            List<NfAddress.Address> countrys = countryList;
            if (countrys == null || countrys.size() == 0)
                return;
            currentTab = VILLAGE_LEVEL;
            showCount(currentTab);
            showAddresses(countrys);
        } else if (id == R.id.ll_showlocation) {//当前定位
            locateCurrent();
        } else if (id == R.id.delete_history_tv) {
            // The container is hidden right after the request, without waiting for the presenter's
            // result.
            presenter.clearHistory();
            recordContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_selector);
        // Order matters: the presenter must exist before initView uses it, and views must exist
        // before setupAddressList and the EventBus registration, whose sticky delivery calls
        // refreshLocationHint.
        initPresenter();
        initData();
        initHeader();
        initView();
        setupAddressList();

        EventBusUtils.register(this);
        // When the intent asks for location, the located path is replayed at once, after the first
        // page request has already been sent.
        boolean isLocation = getIntent().getBooleanExtra("isLocation", false);
        if (isLocation) {
            locateCurrent();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on any level use backTo false, so a non-village item always triggers a search for
        // its children.
        NfAddress.Address address = (NfAddress.Address) addressAdapter.getItem(position);
        showAddressSaved(address, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StringUtils.isEmpty(UserSession.getAreaId());
    }


    @Override
    public void showPageAddresses(int start, List<NfAddress.Address> items) {
        if (start == -1 && lastSelected != null) {
            items = new ArrayList<>();
            NfAddress.Address last = lastSelected.clone();
            last.isSelect = false;
            currentTab = lastSelected.type + 1;
            last.type = currentTab;
            if (lastSelected.type == CITY_LEVEL) {
                last.area = lastSelected.city;
            } else if (lastSelected.type == DISTRICT_LEVEL) {
                last.country = lastSelected.area;
            } else if (lastSelected.type == STREET_LEVEL) {
                last.village = lastSelected.country;
            }
            items.add(last);
        } else {
            // If start is -1 and nothing was tapped yet, currentTab becomes -1: no list field is
            // assigned and no tab stays selected.
            currentTab = start;
        }
        // The page replaces the whole list field for its level; earlier lists are not merged with
        // it.
        if (currentTab == PROVINCE_LEVEL)
            this.provinceList = items;
        else if (currentTab == CITY_LEVEL)
            cityList = items;
        else if (currentTab == DISTRICT_LEVEL)
            this.districtList = items;
        else if( currentTab == STREET_LEVEL)
            this.streetList = items;
        else if (currentTab == VILLAGE_LEVEL)
            countryList = items;

        showAddresses(items);
        addressListView.smoothScrollToPosition(0);
        showCount(currentTab);
        refreshLocationHint();
    }

    @Override
    public void showGroupedAddresses(List<NfAddress.Address>... groupList) {
        this.provinceList = groupList[0];
        this.cityList = groupList[1];
        this.districtList = groupList[2];
        this.streetList = groupList[3];
        this.countryList = groupList[4];
        for (NfAddress.Address item : countryList) {
            if (item.isSelect) {
                selectedAddress = item;
                tabCountry.setText(item.village);
                tabDistrict.setText(item.area);
                tabStreet.setText(item.country);
                tabCity.setText(item.city);
                tabProvince.setText(item.province);
                break;
            }
        }
    }



    @Override
    public void showAddressChecked(boolean changeNewAddress, final NfAddress.Address address) {
        String msg = "";
        // A warning is built only when the user has joined the current area's group. Its wording
        // depends on changeNewAddress, and without membership the message stays empty even if
        // changeNewAddress is true.
        if (presenter.isJoinedCurrentArea() || changeNewAddress) {
            if (presenter.isJoinedCurrentArea() && changeNewAddress) {
                msg = "切换家乡将退出" + UserSession.getHomeTownName() + "群，进入" + address.village + "群，" + UserSession.getHomeTownName() + "群内聊天数据将被清空";
            } else if (presenter.isJoinedCurrentArea() && !changeNewAddress) {
                msg = "切换家乡将退出" + UserSession.getHomeTownName() + "群，" + UserSession.getHomeTownName() + "群内聊天数据将被清空，" + address.village + "群未开通社区(村)群无法入群";
            }
        }
        // The confirmation dialog appears only with a non-empty message, when the user does not
        // own the current area, and when the hometown code differs from the stored
        // "convenient_area_code". Otherwise the same outcome runs without asking.
        if (!TextUtils.isEmpty(msg) && !presenter.isOwnerOfCurrentArea() && !TextUtils.equals(UserSession.getHomeTownCode(), PreferenceHelper.getInstance().getStringPref("convenient_area_code", ""))) {
            AlertDialogHelper.newInstance("提示", msg, "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user id the choice is just returned with result code 10. With a
                    // user id the presenter edits the address on the user's record.
                    if (TextUtils.isEmpty(UserSession.getUserId())) {
                        Intent intent = new Intent();
                        intent.putExtra("id", address.orgAreacode);
                        intent.putExtra("name", address.village);
                        intent.putExtra("areId", address.id);
                        AddressSelectActivity.this.setResult(10, intent);
                        AddressSelectActivity.this.finish();
                    } else {
                        presenter.editAddress(address);
                    }
                }
            }).show(getSupportFragmentManager(), "cofnigTag");
        } else {
            if (TextUtils.isEmpty(UserSession.getUserId())) {
                Intent intent = new Intent();
                intent.putExtra("id", address.orgAreacode);
                intent.putExtra("name", address.village);
                intent.putExtra("areId", address.id);
                AddressSelectActivity.this.setResult(10, intent);
                AddressSelectActivity.this.finish();
            } else {
                presenter.editAddress(address);
            }
        }
    }

    // 获取热门城市字典
    @Override
    public void showDictionary(ZiDian ziDian) {
        // An empty or missing dictionary hides the hot city section. Otherwise each entry's code
        // is split on "_" into a path, so "a_b" gives [a, b] and is replayed through
        // loadAddressPath. A code with fewer than two parts is ignored.
        if (ziDian != null && ziDian.result != null && ziDian.result.size() > 0) {
            findViewById(R.id.hot_city_container).setVisibility(View.VISIBLE);
            final GridView hotCityGrid = (NoScrollGridView) findViewById(R.id.hot_city_grid);
            HotCityAdapter adapter = new HotCityAdapter(mContext, ziDian.result);
            hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ResultBean resultBean = (ResultBean) adapter.getItem(position);
                    List<String> cityPath = new ArrayList<>();
                    StringTokenizer stringTokenizer = new StringTokenizer(resultBean.code, "_");
                    while (stringTokenizer.hasMoreTokens())
                        cityPath.add(stringTokenizer.nextToken());

                    if (cityPath.size() > 1) {
                        AddressSelectActivity.this.loadAddressPath(cityPath);
                    }
                }
            });
            hotCityGrid.setAdapter(adapter);
        } else {
            findViewById(R.id.hot_city_container).setVisibility(View.GONE);
        }
    }
}
