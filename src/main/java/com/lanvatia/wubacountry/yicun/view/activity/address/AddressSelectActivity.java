/*
 * A cascading address picker that walks province, city, district, town/street and village, one
 * level per tab, asking the presenter for each level's children and receiving them through
 * onAddressLoaded, onPathLoaded and onCacheRestored. The five level lists, currentLevel,
 * currentAddress and selectedAddress are shared state that selection, tab clicks and presenter
 * callbacks all read and overwrite. A pick either returns an intent with result code 10 or is
 * written into UserSession and preferences, after which onAreaChanged refreshes hosts and
 * announces the change. Hot cities, recorded villages, the current location and the hometown label
 * are shortcuts into the same flow. onCreate must create the presenter before initView and
 * initData, which both call it.
 */
package com.lanvatia.wubacountry.yicun.view.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.adapter.AddressAdapter;
import com.lanvatia.commlib.adapter.RecordAddressAdapter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventDispatcher;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.wubacountry.yicun.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.UnderLineTextView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.commlib.mvp.contract.AddressContract.AddressSelectView;
import com.lanvatia.wubacountry.presenter.AddressSelectPresenter;
import com.lanvatia.wubacountry.home.adapter.HotCityAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.Subscribe;

/**
 * 地址联动选择
 *
 */
@Route(path = "/commapp/selectcity")
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AddressSelectView {
    private TextView myVillageView;
    private LinearLayout locationLayout;
    private TextView locationCityView;
    private TextView locationHintView;
    private HeaderView headerView;
    /**
     * One tab per level; clicking a tab re-shows that level's stored list, and onAddressSelected
     * resets the labels of every level below the one picked.
     */
    private UnderLineTextView provinceView, cityView, districtView, streetView, countryView;//省、市、县、街道、乡村
    private NoScrollListView listView;
    private AddressAdapter adapter;
    /**
     * Lists indexed by address type 1 to 5; recordAddresses holds villages picked earlier, parsed
     * from a preference JSON in initView.
     */
    private List<NfAddress.Address> provinces, cities, districts, recordAddresses, streets, countries;
    /**
     * Set only when a village (type 5) is picked or a cache is restored; the default branch of
     * finishWithAddress reads its village name as the cache key.
     */
    private NfAddress.Address selectedAddress;
    @Autowired
    public String title;
    private String districtId;
    private int underlineColor, activeColor, inactiveColor;
    private AddressSelectPresenter presenter;
    private String userId;
    private String areaName;
    /**来源类型，如 HomeTown（选择家乡）、asset、put_beauty
     * */
    @Autowired
    public String sourceType;
    /**
     * The last picked address of type 1 to 4 (also set by restoreSelection); onAddressLoaded
     * clones it when the presenter reports step -1.
     */
    private NfAddress.Address currentAddress;
    /**
     * 当前选择的等级
     */
    private int currentLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_select);
        // These reads replace whatever the injector set; sourceType comes from the "type" extra
        // here.
        title = getIntent().getStringExtra("title");
        sourceType = getIntent().getStringExtra("type");
        districtId = getIntent().getStringExtra("districtId");
        startChoiceDistrict = getIntent().getBooleanExtra("startchoicedistrict", false);
        startChoiceCity = getIntent().getBooleanExtra("startchoicecity", false);
        // 5 walks down to village; 4 stops at town/street, hides the village tab and returns the
        // town.
        selectType = getIntent().getIntExtra("selectType", 5);
        userId = UserSession.getUserId();
        // areaName is the key handed to presenter.restoreCache in initData, so the hometown flow
        // and the normal flow restore different caches.
        if ("HomeTown".equals(sourceType)) {
            areaName = UserSession.getHomeTownName();
        } else {
            areaName = UserSession.getAddress();
        }
        // Must run before initView, which may call presenter.loadHotCities, and before initData.
        initPresenter();
        initView();
        // Registered after initView, so a sticky LocationGetInfo delivered on registration finds
        // the location and street views already bound.
        EventBusUtils.register(this);
        initHeader();
        initData();
        if (getIntent().getBooleanExtra("isLocation", false))
            locateAddress();
    }

    /**
     * Builds an id path of a fixed first entry, the stored location city id, then the position's
     * district and country ids, and walks it through loadRegion. It only runs when a district name
     * is known; with only a province known it shows a toast, and with neither it does nothing.
     */
    private void locateAddress() {
        if (!StringUtils.isEmpty(UserSession.position.district)) {//获取当前位置的区县和村居（街道）
            String city = PreferenceHelper.getInstance().getLocationCityId();
            PositionEntity position = UserSession.position;
            String district = position.districtID;
            String country = position.countryID;
            List<String> ids = new ArrayList<>();
            ids.add("1");
            ids.add(city);
            ids.add(district);
            ids.add(country);
            loadRegion(ids);
        } else if (!StringUtils.isEmpty(UserSession.position.province)) {
            ToastUtils.show("您当前定位所在省份还没有支持");

        }

    }

    /**
     * 根据地址编码获取所在城市及本级地址信息并保存
     */
    private void loadAreaByCode(final String areaCode) {
        startLoading();
        AddressApi.getAreaByCode(StringUtils.getCodeByLevel(areaCode, 2), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int arg2) {
                AddressApi.getAreaByCode(areaCode, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int arg2) {
                        // The inner result updates the session's area code, name and village flag,
                        // stores supervisionCode when present, and only then calls onAreaChanged;
                        // a non-zero code or missing result leaves the session untouched and skips
                        // onAreaChanged.
                        dismissLoadingDialog();
                        if (code == 0) {
                            JSONArray array = data.getJSONArray("result");
                            if (array != null) {
                                JSONObject object = array.getJSONObject(0);
                                UserSession.setAreaCode(object.getString("orgAreacode"));
                                UserSession.setAddress(object.getString("name"));
                                UserSession.setIsVillage(object.getString("isvillage"));
                                if (object.containsKey("supervisionCode"))
                                    PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", object.getString("supervisionCode"));
                                onAreaChanged();
                            }
                        }
                    }
                });
                if (code == 0) {
                    JSONArray arr = data.getJSONArray("result");
                    if (arr != null) {
                        JSONObject obj = arr.getJSONObject(0);
                        // Event 10044 is posted before the three city preferences are overwritten
                        // from the first result entry.
                        EventDispatcher.getInstance().post(10044);
                        PreferenceHelper.getInstance().putStringPref("citycode", obj.getString("orgAreacode"));
                        PreferenceHelper.getInstance().putStringPref("cityname", obj.getString("name"));
                        PreferenceHelper.getInstance().putStringPref("cityid", obj.getString("id"));
                    }
                }
            }
        });

    }

    /**
     * Sticky, so a location posted before this activity opened is still delivered; the text is
     * refreshed only when isGetLocation is set.
     */
    @Subscribe(sticky = true)
    public void getLocation(LocationGetInfo info) {
        if (info != null) {
            if (info.isGetLocation) {//当前定位信息更新
                updateLocationText();
            }
        }

    }

    /**
     * 显示选择结果
     */
    private void onAddressSelected(NfAddress.Address address) {
        if (address == null)
            return;
        // The switch falls through on purpose: picking level n sets its own label, then every
        // lower case resets its label to a placeholder and clears its list. The step == k guards
        // keep a higher-level pick from writing its fields into lower labels. Example: a city
        // (type 2) sets the city label and tag, falls into case 3 and 4 resetting district, street
        // and village, and ends with currentAddress set to the city.
        int step = address.type;
        switch (step) {
            case 1:
                provinceView.setText(address.province);
                cityView.setText("城市");
                cities.clear();
                // clearSelected on the level's own list runs here, before address.isSelect is set
                // in case 4, so the flag set last survives.
                presenter.clearSelected(provinces);
            case 2:
                if (step == 2) {
                    cityView.setText(address.city);
                    // The city id is kept as the tab's tag; saveCityIfChanged reads it back as the
                    // city id preference.
                    cityView.setTag(address.id);
                    presenter.clearSelected(cities);
                }
                districtView.setText("区县");
                districts.clear();
            case 3:
                if (step == 3) {
                    districtView.setText(address.area);
                    presenter.clearSelected(districts);
                }

                streetView.setText("镇/街道");
                streets.clear();
            case 4:
                if (step == 4) {
                    streetView.setText(address.country);
                    presenter.clearSelected(streets);
                }
                currentAddress = address;
                countryView.setText("乡村");
                countries.clear();
                address.isSelect = true;
                break;
            // A village ends the walk at once and never reaches the loading step below.
            case 5:
                presenter.clearSelected(countries);
                address.isSelect = true;
                countryView.setText(address.village);
                selectedAddress = address;
                finishWithAddress(address);
                return;
            default:
                return;
        }
        /**只选到镇/街道一级时，选中即返回结果**/
        if (selectType == 4 && step == 4) {
            finishWithAddress(address);
        } else {
            startLoading();
            presenter.loadChildren(address.id);
        }
    }

    private int selectType = 5;

    /**
     * Reads the tab colours first because updateTabState and the setUnderlineColor calls below
     * depend on them.
     */
    private void initView() {
        underlineColor = ContextCompat.getColor(this, R.color.nf_orangeAA);
        activeColor = ContextCompat.getColor(this, R.color.resume_text2);
        inactiveColor = ContextCompat.getColor(this, R.color.text9B9E);
        myVillageView = findViewById(R.id.tv_myvillage);
        // The hometown label is clickable only when an area id is set, though the text shown comes
        // from the home_town_name preference.
        if (!StringUtils.isEmpty(UserSession.getAreaId())) {
            myVillageView.setText("家乡:" + PreferenceHelper.getInstance().getStringPref("home_town_name", "无"));
            myVillageView.setOnClickListener(this);
        } else
            myVillageView.setText("家乡:未设置");
        provinceView = findViewById(R.id.tv_province);
        provinceView.setUnderlineColor(underlineColor);
        cityView = findViewById(R.id.tv_city);
        cityView.setUnderlineColor(underlineColor);
        districtView = findViewById(R.id.tv_district);
        districtView.setUnderlineColor(underlineColor);
        streetView = findViewById(R.id.tv_street);
        streetView.setUnderlineColor(underlineColor);
        countryView = findViewById(R.id.tv_country);
        countryView.setUnderlineColor(underlineColor);
        locationCityView = findViewById(R.id.tv_location_city);
        locationHintView = findViewById(R.id.tv_location_hint);
        locationLayout = findViewById(R.id.ll_showlocation);
        listView = findViewById(R.id.list_address_select);
        // Needs streetView already bound, since updateLocationText compares its text with the
        // located street.
        updateLocationText();
        listView.setOnItemClickListener(this);
        districtView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        streetView.setOnClickListener(this);
        countryView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        // Hometown and asset picks hide the whole top block, so hot cities are never requested and
        // recorded villages never shown for them.
        if ("asset".equals(sourceType) || "HomeTown".equals(sourceType)) {//选择家乡 或者 资产
            findViewById(R.id.ll_top).setVisibility(View.GONE);
        } else {
            // Asynchronous; the presenter answers through showHotCities.
            presenter.loadHotCities();// 获取热门地址
            String villageJson = PreferenceHelper.getInstance().getLessThanSixVillageJson();
            if (StringUtils.isEmpty(villageJson)) {
                findViewById(R.id.record_container).setVisibility(View.GONE);
            } else {//曾经选择过的村数据
                GridView gridView = (NoScrollGridView) findViewById(R.id.record_grid);
                // The stored JSON is read as an NfAddress and only its result list is kept; the
                // grid item position indexes into this same list.
                recordAddresses = JSON.parseObject(villageJson).toJavaObject(NfAddress.class).result;
                RecordAddressAdapter choicedVillageAdapter = new RecordAddressAdapter(this, recordAddresses);
                gridView.setAdapter(choicedVillageAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NfAddress.Address address = recordAddresses.get(position);
                        // For put_beauty a recorded village is returned straight away with result
                        // code 10, without touching the session.
                        if ("put_beauty".equals(sourceType)) {//选择村，然后返回
                            Intent intent = new Intent();
                            intent.putExtra("id", address.orgAreacode);
                            intent.putExtra("name", address.village);
                            intent.putExtra("areId", address.id);
                            setResult(10, intent);
                            finish();
                        } else {
                            // The session switches to the recorded village first. The city is then
                            // looked up by name at level "2" to refresh the city preferences only
                            // when that lookup succeeds. The spinner is dismissed and the area
                            // change announced whatever its outcome.
                            saveCityIfChanged(address);
                            PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", address.supervisionCode);
                            UserSession.setAddress(address.village);
                            UserSession.setAreaCode(address.orgAreacode);
                            UserSession.setIsVillage(address.isVillage);
                            startLoading();
                            // Unlike getAreaByCode, this response carries id, orgAreacode and
                            // address as direct fields, not inside a result array.
                            AddressApi.queryArea(address.city, "2", new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject data, String msg, int arg2) {
                                    dismissLoadingDialog();
                                    if (code == 0) {
                                        String cityid = data.getString("id");
                                        String orgAreacode = data.getString("orgAreacode");
                                        String city = data.getString("address");
                                        PreferenceHelper.getInstance().putStringPref("citycode", orgAreacode);
                                        PreferenceHelper.getInstance().putStringPref("cityname", city);
                                        PreferenceHelper.getInstance().putStringPref("cityid", cityid);
                                    }
                                    onAreaChanged();
                                }
                            });
                        }
                    }
                });
            }
        }
        // Hiding the village tab matches the early finish in onAddressSelected when selectType is
        // 4.
        if (selectType == 4)
            countryView.setVisibility(View.GONE);
        else countryView.setVisibility(View.VISIBLE);
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        // A null title falls back to the hometown heading; the header's clicks reach onClick,
        // where txt_header_left finishes.
        if (title == null)
            headerView.setTitle("选择家乡");
        else
            headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    /**
     * Shows "定位失败" with no hint when no street is located; otherwise the hint appears only while
     * the street tab label differs from the located street. Called from initView, the sticky
     * location event and every onAddressLoaded.
     */
    public void updateLocationText() {
        if (StringUtils.isEmpty(UserSession.position.street)) {
            locationCityView.setText("定位失败");
            locationHintView.setVisibility(View.GONE);
        }
        else {
            locationCityView.setText("当前定位:"+UserSession.position.street);
            if (streetView.getText().toString().equals(UserSession.position.street)) {
                locationHintView.setVisibility(View.GONE);
            }
            else {
                locationHintView.setText("您家乡所在地址与当前定位不同，点击切换到定位所在区/县");
                locationHintView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * startChoiceCity starts from the stored city's children with province and city tabs hidden;
     * startChoiceDistrict starts from districtId's children and hides the district tab too.
     */
    private boolean startChoiceCity=false, startChoiceDistrict = false;

    public void initData() {
        adapter = new AddressAdapter(this, R.layout.item_select_address);
        listView.setAdapter(adapter);
        // Cache restore is tried only for the full five-level walk. This branch shows countries
        // immediately, so it expects onCacheRestored to have filled the five lists by the time
        // restoreCache returns true.
        if (selectType == 5 && presenter.restoreCache(5, areaName)) {
            if (startChoiceCity) {
                cityView.setVisibility(View.GONE);
                provinceView.setVisibility(View.GONE);
            }
            // Both flags may apply here; when both are set the district flag hides the most tabs.
            if (startChoiceDistrict) {
                provinceView.setVisibility(View.GONE);
                cityView.setVisibility(View.GONE);
                districtView.setVisibility(View.GONE);
            }
            adapter.setList(countries);
            currentLevel = 5;
            updateTabState(5);
        } else {
            // Fresh empty lists so the tab checks in onClick and updateTabState see empty levels
            // rather than null.
            provinces = new ArrayList<>();
            cities = new ArrayList<>();
            districts = new ArrayList<>();
            streets = new ArrayList<>();
            countries = new ArrayList<>();
            if (startChoiceCity) {
                cityView.setVisibility(View.GONE);
                provinceView.setVisibility(View.GONE);
                // The city id defaults to UserSession.defaultCityId when none is stored.
                String city = PreferenceHelper.getInstance().getStringPref("cityid", UserSession.defaultCityId);
                presenter.loadChildren(city);
            } else if (startChoiceDistrict && !StringUtils.isEmpty(districtId)) {
                provinceView.setVisibility(View.GONE);
                cityView.setVisibility(View.GONE);
                districtView.setVisibility(View.GONE);
                presenter.loadChildren(districtId);
            } else {
                // "0" asks for the top level, i.e. the provinces.
                presenter.loadChildren("0");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_province:
                currentLevel = 1;
                updateTabState(1);
                showAddressList(provinces);
                break;
            case R.id.tv_city:
                // Lower tabs only switch when their level already has entries; the province tab
                // switches unconditionally.
                if (cities != null && cities.size() != 0) {
                    currentLevel = 2;
                    updateTabState(2);
                    showAddressList(cities);
                } else
                    return;
                break;
            case R.id.tv_district:
                if (districts != null && districts.size() != 0) {
                    currentLevel = 3;
                    updateTabState(3);
                    showAddressList(districts);
                } else
                    return;
                break;
            case R.id.tv_street:
                if (streets != null && streets.size() != 0) {
                    currentLevel = 4;
                    updateTabState(4);
                    showAddressList(streets);
                } else
                    return;
                break;
            case R.id.tv_country:
                if (countries != null && countries.size() != 0) {
                    currentLevel = 5;
                    updateTabState(5);
                    showAddressList(countries);
                } else
                    return;
                break;
            case R.id.ll_showlocation://当前定位
                locateAddress();
                break;
            case R.id.tv_myvillage:
                final String areaCode = UserSession.getHomeTownCode();
                // For put_beauty the stored hometown code and name are returned with result code
                // 10 and nothing else changes.
                if ("put_beauty".equals(sourceType)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", UserSession.getHomeTownCode());
                    intent.putExtra("name", UserSession.getHomeTownName());
                    setResult(10, intent);
                    finish();
                } else {
                    // The session switches to the hometown name and code before the lookups, so a
                    // failed lookup still leaves these two values changed.
                    UserSession.setAddress(PreferenceHelper.getInstance().getStringPref("home_town_name", ""));
                    UserSession.setAreaCode(areaCode);
                    startLoading();
                    AddressApi.getAreaByCode(StringUtils.getCodeByLevel(areaCode, 2), new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject data, String msg, int arg2) {
                            // Same chain as loadAreaByCode, but the village flag goes to both the
                            // hometown and current fields, and onAreaChanged runs whatever the
                            // inner result.
                            AddressApi.getAreaByCode(areaCode, new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject data, String msg, int arg2) {
                                    dismissLoadingDialog();
                                    if (code == 0) {
                                        JSONArray array = data.getJSONArray("result");
                                        if (array != null) {
                                            JSONObject obj = array.getJSONObject(0);
                                            UserSession.setHomeIsVillage(obj.getString("isvillage"));
                                            UserSession.setIsVillage(obj.getString("isvillage"));
                                            if (obj.containsKey("supervisionCode"))
                                                PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", obj.getString("supervisionCode"));
                                        }
                                    }
                                    onAreaChanged();
                                }
                            });
                            if (code == 0) {
                                JSONArray arr = data.getJSONArray("result");
                                if (arr != null) {
                                    JSONObject obj = arr.getJSONObject(0);
                                    EventDispatcher.getInstance().post(10044);
                                    PreferenceHelper.getInstance().putStringPref("citycode", obj.getString("orgAreacode"));
                                    PreferenceHelper.getInstance().putStringPref("cityname", obj.getString("name"));
                                    PreferenceHelper.getInstance().putStringPref("cityid", obj.getString("id"));
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 更新全局区域信息并刷新
     */
    public void onAreaChanged() {
        // Only the "android" source fetches global area data for the current area id; on success
        // it stores code, id and name. Both branches refresh hosts and notify the area change, the
        // android branch doing so after the fetch even when it fails.
        if (AppConfig.APP_SOURCE.equals("android")){
            NflibApi.getAreaInfo(UserSession.getAreaId(), new NetTypedCallback<GlobalArea>() {
                @Override
                public void onResult(int code, GlobalArea data, String msg, int errorCode) {
                    if (code == 0) {
                        UserSession.setGlobalAreaCode(data.globalAreacode);
                        UserSession.setGlobalAreaId(data.globalAreaId);
                        UserSession.setGlobalAreaName(data.globalAreaName);
                    }
                    HttpHelper.refreshHosts();
                    AppRouter.notifyAreaChanged();
                }
            });   }else {
            HttpHelper.refreshHosts();
            AppRouter.notifyAreaChanged();
        }

    }

    @Override
    public void initPresenter() {
        presenter = new AddressSelectPresenter(this);
    }

    /**
     * 把选择的家乡信息，更新到服务
     */
    private void saveHomeTown(final NfAddress.Address address) {
        // A network type of 0 shows the not_net message and nothing is sent; a null address
        // returns silently.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.show(getString(R.string.not_net));
            return;
        }
        if (address == null)
            return;
        startLoading();
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("areacode", address.orgAreacode);
        // Sends the user id with the chosen area code; the session then takes name and code from
        // the server's user object, while the village flag and supervisionCode come from the local
        // address.
        ResumeApi.updateUserArea(map, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int errorCode) {
                dismissLoadingDialog();
                try {
                    if (code == 0) {
                        JSONObject userObj = data.getJSONObject("user");
                        String areaaName = userObj.getString("areaname");
                        String areaaCode = userObj.getString("areacode");
                        UserSession.setUserAddress(userObj.getString("address"));
                        UserSession.setAreaCode(areaaCode);
                        UserSession.setAddress(areaaName);          //  当前地址就选择的家乡
                        UserSession.setHomeTownCode(areaaCode);
                        UserSession.setHomeTownName(areaaName);
                        UserSession.setHomeIsVillage(address.isVillage);
                        UserSession.setIsVillage(address.isVillage);
                        HttpHelper.refreshHosts();
                        PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", address.supervisionCode);
                        // The activity closes only on success; an error code shows the server
                        // message and keeps the picker open.
                        finish();
                    }else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Four outcomes checked in order: town-level picks return the country name, asset and
     * put_beauty return the village name (both with result code 10 and finish), HomeTown saves to
     * the server, and anything else updates the session in place without finishing.
     */
    private void finishWithAddress(NfAddress.Address address) {
        if (selectType == 4) {
            Intent intent = new Intent();
            intent.putExtra("id", address.orgAreacode);
            intent.putExtra("name", address.country);
            intent.putExtra("areId", address.id);
            setResult(10, intent);
            finish();
        } else if (sourceType != null && ("asset".equals(sourceType) || "put_beauty".equals(sourceType))) {
            Intent intent = new Intent();
            intent.putExtra("id", address.orgAreacode);
            intent.putExtra("name", address.village);
            intent.putExtra("areId", address.id);
            setResult(10, intent);
            finish();
        } else if (sourceType != null && "HomeTown".equals(sourceType)) {
            UserSession.setAddress(address.village);
            UserSession.setAreaCode(address.orgAreacode);
            saveCityIfChanged(address);
            HttpHelper.refreshHosts();
            // getHomeTownCode still returns the previous hometown here, since saveHomeTown stores
            // the new one only when the server replies.
            BaseApplication.updateAreaCode(UserSession.getHomeTownCode());
            saveHomeTown(address);
        } else {
            UserSession.setIsVillage(address.isVillage);
            UserSession.setAddress(address.village);
            UserSession.setAreaCode(address.orgAreacode);
            PreferenceHelper.getInstance().putAppStringPref("hrxzvcode", address.supervisionCode);
            // Only a village pick reaches this branch, so selectedAddress is the same address. The
            // cache key is its village name, which matches the areaName that initData passes to
            // restoreCache next time, because setAddress has just stored that name.
            presenter.saveCache(selectedAddress.village, provinces, cities, districts, streets, countries);
            presenter.saveRecord(recordAddresses, selectedAddress);
            saveCityIfChanged(address);
            onAreaChanged();

        }
    }

    /**
     * 修改区域所在的城市
     */
    private void saveCityIfChanged(NfAddress.Address address) {
        try {
            if (cityView != null && address != null) {
                final String orgAreacode = StringUtils.getCityCode(address.orgAreacode);
                if (!PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode).equals(orgAreacode)) {//地址分中心跟随改变；
                    EventDispatcher.getInstance().post(10044);
                    final String city_name = cityView.getText().toString();
                    // With no tag set this throws before any preference is written; the catch
                    // swallows it, leaving all three city preferences unchanged.
                    final String city_id = cityView.getTag().toString();
                    PreferenceHelper.getInstance().putStringPref("citycode", orgAreacode);
                    PreferenceHelper.getInstance().putStringPref("cityname", city_name);
                    PreferenceHelper.getInstance().putStringPref("cityid", city_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 恢复选中的地址信息
     */
    private void restoreSelection(NfAddress.Address address) {
        if (address == null)
            return;
        int step = address.type;
        switch (step) {
            case 1:
                provinceView.setText(address.province);
                cityView.setText("城市");
                cities.clear();
                presenter.clearSelected(provinces);
            case 2:
                if (step == 2) {
                    cityView.setText(address.city);
                    provinceView.setText(address.province);
                    cityView.setTag(address.id);
                    presenter.clearSelected(cities);
                }
                districtView.setText("区县");
                districts.clear();
            case 3:
                if (step == 3) {
                    districtView.setText(address.area);
                    presenter.clearSelected(districts);
                }
                streetView.setText("镇/街道");
                streets.clear();
            case 4:
                if (step == 4) {
                    streetView.setText(address.country);
                    presenter.clearSelected(streets);
                }
                currentAddress = address;
                countryView.setText("乡村");
                // Path entries may carry the upper names, so non-empty province, city and country
                // fields fill in tabs the walk set to placeholders.
                if (!StringUtils.isEmpty(address.province))
                    provinceView.setText(address.province);
                if (!StringUtils.isEmpty(address.city))
                    cityView.setText(address.city);
                if (!StringUtils.isEmpty(address.country))
                    streetView.setText(address.country);
                countries.clear();
                address.isSelect = true;
                break;
        }
    }

    @Override
    public void onPathLoaded(int type, int finish, List<String> list, List<NfAddress.Address> addresses) {
        onAddressLoaded(type, addresses);
        /** 下一级在 list 中的索引
         */
        finish++;
        if (type == 5) {//最后一级，取出村的编码加载地址信息
            // At the village level the next entry is used only as a 12-character area code, which
            // loadAreaByCode stores into the session.
            if (finish < list.size()) {
                if (!StringUtils.isEmpty(list.get(finish)) && list.get(finish).length() == 12)//地址编码
                    loadAreaByCode(list.get(finish));
            }
        } else if (finish < list.size()) {//说明选中了
            String currentId = list.get(finish);
            for (NfAddress.Address address : addresses) {
                if (address.id.equals(currentId)) {
                    restoreSelection(address);
                    break;
                }
            }
            // The next level is requested even when no loaded address matches the id.
            presenter.loadPath(finish, list);
        }
    }

    @Override
    public void onAddressLoaded(int currentStep, List<NfAddress.Address> list) {
        // For step -1 a one-entry list is built from a clone of currentAddress one level deeper,
        // copying the parent's name into the field that deeper level displays. Example: a district
        // (type 3) becomes a type-4 entry whose country is the district's area name. With no
        // currentAddress, currentLevel becomes -1 and no level list is replaced.
        if (currentStep == -1 && currentAddress != null) {
            list = new ArrayList<>();
            NfAddress.Address temp = (NfAddress.Address) currentAddress.clone();
            temp.isSelect = false;
            currentLevel = temp.type = currentAddress.type + 1;
            int level = currentAddress.type;
            if (level == 2)
                temp.area = currentAddress.city;
            else if (level == 3)
                temp.country = currentAddress.area;
            else if (level == 4)
                temp.village = currentAddress.country;
            list.add(temp);
        } else
            currentLevel = currentStep;
        if (currentLevel == 1) {
            provinces = list;
        } else if (currentLevel == 2)
            cities = list;
        else if (currentLevel == 3) {
            districts = list;
        } else if (currentLevel == 4) {
            streets = list;
        } else if (currentLevel == 5) {
            countries = list;
        }
        showAddressList(list);
        // Scrolls back to the top because the same list view is reused for every level.
        listView.smoothScrollToPosition(0);
        updateTabState(currentLevel);
        updateLocationText();
    }

    @Override
    public void onCacheRestored(List<NfAddress.Address>... lists) {
        provinces = lists[0];
        cities = lists[1];
        districts = lists[2];
        streets = lists[3];
        countries = lists[4];
        for (NfAddress.Address address : countries) {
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
    public void showHotCities(ZiDian ziDian) {
        // A null or empty result hides the hot city block.
        if (ziDian == null || ziDian.result == null || ziDian.result.size() <= 0) {
            findViewById(R.id.hot_city_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.hot_city_container).setVisibility(View.VISIBLE);
            GridView hotGrid = (NoScrollGridView) findViewById(R.id.hot_city_grid);

            final HotCityAdapter hotCityAdapter = new HotCityAdapter(mContext, ziDian.result);
            hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ResultBean resultBean = (ResultBean) hotCityAdapter.getItem(position);
                    List<String> ids = new ArrayList<>();
                    // The hot city code is split on "_" into an id path; a code with a single
                    // token is ignored, and two or more start the path walk at index 0.
                    StringTokenizer st = new StringTokenizer(resultBean.code, "_");
                    while (st.hasMoreTokens())
                        ids.add(st.nextToken());
                    int count = ids.size();
                    if (count > 1) {
                        List<String> tempList = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            tempList.add(ids.get(i));
                        }
                        loadRegion(tempList);
                    }
                }
            });
            hotGrid.setAdapter(hotCityAdapter);
        }
    }

    private void loadRegion(List<String> ids) {
        presenter.loadPath(0, ids);
    }

    @Override
    public void showAddressList(List<NfAddress.Address> data) {
        adapter.setList(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, which is whichever level is on screen.
        onAddressSelected((NfAddress.Address) adapter.getItem(position));
    }

    @Override
    public void updateTabState(int step) {
        // The province tab is always active; every other tab is active only when its level holds
        // entries. Only the tab matching step is selected, so a step of -1 selects none.
        provinceView.setTextColor(activeColor);
        if (cities != null && cities.size() > 0)
            cityView.setTextColor(activeColor);
        else
            cityView.setTextColor(inactiveColor);

        if (districts != null && districts.size() > 0)
            districtView.setTextColor(activeColor);
        else
            districtView.setTextColor(inactiveColor);

        if (streets != null && streets.size() > 0)
            streetView.setTextColor(activeColor);
        else
            streetView.setTextColor(inactiveColor);

        if (countries != null && countries.size() > 0)
            countryView.setTextColor(activeColor);
        else
            countryView.setTextColor(inactiveColor);

        provinceView.setSelected(step == 1);
        cityView.setSelected(step == 2);
        districtView.setSelected(step == 3);
        streetView.setSelected(step == 4);
        countryView.setSelected(step == 5);
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only when the activity finishes, as long as an area id is set.
        if (!StringUtils.isEmpty(UserSession.getAreaId()))
            UserSession.applyAreaFlavor(UserSession.getAreaId());
    }
}
