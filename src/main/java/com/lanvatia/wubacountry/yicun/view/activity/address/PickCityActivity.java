/*
 * Shows a letter-indexed list of cities read from a string-array resource, with a one-row header
 * for the city passed in, and returns a city name to the caller under the extra "city". onCreate
 * wires things in a fixed order. Views are found first. The caller's "city" and "address" extras
 * then fill them. The adapter indexes the list and, when done, hands the same list to the search
 * fragment. Typing non-blank text swaps the list for that fragment. Back first closes the search
 * before leaving, and every exit sets RESULT_CANCELED with a "city" extra.
 */
package com.lanvatia.wubacountry.yicun.view.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.model.CityEntity;
import com.lanvatia.wubacountry.yicun.view.adapter.CityAdapter;
import com.lanvatia.wubacountry.yicun.view.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 选择城市
 */
public class PickCityActivity extends FragmentActivity {
    private TextView indexText;
    private TextView locationText;
    private EditText cityEditText;
    private SearchFragment searchFragment;
    private HeaderView headerView;
    private FrameLayout progressLayout;
    /**
     * City name from the launching intent; it is returned on every exit except a tap on an
     * ordinary list row.
     */
    private String currentCity;//当前城市
    private String currentAddress;
    private List<CityEntity> cityList;
    TextView backText;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_city);
        // Keeps the keyboard closed on entry even though the search box is prefilled with the
        // city.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        IndexableLayout indexableLayout = findViewById(R.id.indexableLayout);
        // initViews must run before loadExtras, which writes into cityEditText, locationText and
        // addressView. It must also run before the index callback and addSearchListener, which
        // both use searchFragment.
        initViews();
        initHeader();
        loadExtras();
        final CityAdapter adapter = new CityAdapter(this);
        indexableLayout.setAdapter(adapter);

        cityList = loadCities();
        indexableLayout.setCompareMode(0);
        // Indexing reports back through this callback. Only then does the search fragment receive
        // the full list and the loading overlay in progressLayout disappear.
        adapter.setDatas(cityList, new IndexableAdapter.IndexCallback<CityEntity>() {
            @Override
            public void onFinished(List<CityEntity> result) {
                searchFragment.setCities(cityList);
                progressLayout.setVisibility(View.GONE);
            }
        });

        indexableLayout.setOverlayStyle_Center();

        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityEntity>() {
            @Override
            public void onItemClick(View v, int adapterPosition, int itemViewType, CityEntity entity) {
                // A negative position is the location header and returns the current city; others
                // return the tapped name. Both go under "city" with RESULT_CANCELED and close the screen.
                if (adapterPosition < 0) {
                    Intent intent = new Intent();
                    intent.putExtra("city", currentCity);
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city", entity.getName());
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                }
            }
        });

        // Taps on section titles are received but ignored.
        adapter.setOnItemTitleClickListener(new IndexableAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition, String entity) {

            }
        });

        // Built after loadExtras because its single row is made from currentCity, which must
        // already be set.
        List<CityEntity> locationCityEntityList = buildLocationCities();
        SimpleHeaderAdapter hotCityHeaderAdapter = new SimpleHeaderAdapter(adapter,
                "定",
                "当前城市",
                locationCityEntityList);
        indexableLayout.addHeaderAdapter(hotCityHeaderAdapter);

        // Attached last, after loadExtras has put the city into the edit box, so that prefill does
        // not open the search view.
        addSearchListener();
    }

    private void loadExtras() {
        // Both extras must be present. A missing bundle or a missing string makes these calls, or
        // length() below, throw NullPointerException.
        currentCity = getIntent().getExtras().getString("city");
        currentAddress = getIntent().getExtras().getString("address");
        cityEditText.setText(currentCity);
        locationText.setText("当前定位" + currentCity);
        // Addresses longer than 13 characters are cut to their first 12 plus "...". A 14-character
        // address shows 12 characters and the ellipsis, while a 13-character one shows in full.
        if (currentAddress.length() > 13) {
            addressView.setText(currentAddress.substring(0, 12) + "...");
        } else {
            addressView.setText(currentAddress);
        }
    }

    private void initViews() {
        // Looked up rather than created, since no transaction adds it after setContentView.
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        progressLayout = findViewById(R.id.progress);
        addressView = findViewById(R.id.tv_sertchAddress);
        // Tapping the address line leaves the screen and returns the current city unchanged.
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("city", currentCity);
                // 设置结果，并进行传送
                PickCityActivity.this.setResult(Activity.RESULT_CANCELED, mIntent);
                PickCityActivity.this.finish();
            }
        });
        cityEditText = findViewById(R.id.edit_city);
        indexText = findViewById(R.id.tv_serachidex);
        locationText = findViewById(R.id.tv_locationcity);
    }

    /**
     * 当前定位城市
     */
    private List<CityEntity> buildLocationCities() {
        List<CityEntity> list = new ArrayList<>();
        // Its name is a label plus the city, but a tap on it returns currentCity, because the
        // click listener ignores the entity for negative positions.
        list.add(new CityEntity("当前定位城市:" + currentCity));
        return list;
    }

    /**
     * 加载城市数据
     */
    private List<CityEntity> loadCities() {
        List<CityEntity> list = new ArrayList<>();
        // Each string in R.array.city_array becomes one entity with only its name set, in resource
        // order.
        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.city_array));
        for (String item : stringList) {
            CityEntity cityEntity = new CityEntity();
            cityEntity.setName(item);
            list.add(cityEntity);
        }
        return list;
    }


    private void initHeader() {
        headerView = findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择地址");
        backText = headerView.findViewById(R.id.txt_header_left);
        // Same exit as the address line: it returns currentCity.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("city", currentCity);
                // 设置结果，并进行传送
                PickCityActivity.this.setResult(Activity.RESULT_CANCELED, mIntent);
                PickCityActivity.this.finish();
            }
        });
    }

    /**
     * 监听输入
     */
    private void addSearchListener() {
        // Starts hidden so the indexed list shows first. The hidden or shown state is what
        // onTextChanged and onBackPressed test.
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        cityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String keyword = String.valueOf(s);
                // Whitespace-only text counts as empty and closes the search: "  " hides it, while
                // " a" opens it.
                if (keyword.trim().length() > 0) {
                    if (searchFragment.isHidden()) {//搜索界面隐藏则显示
                        getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
                        // The index letter is the first character of the untrimmed text. It is set
                        // only on the switch from hidden to shown, so later keystrokes keep the
                        // letter from the first one.
                        indexText.setVisibility(View.VISIBLE);
                        indexText.setText(String.valueOf(s.charAt(0)));
                        locationText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!searchFragment.isHidden()) {//搜索界面显示则隐藏
                        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
                        indexText.setVisibility(View.GONE);
                        locationText.setVisibility(View.GONE);
                    }
                }
                // Refreshed on every change, even while hidden. An empty currentCity shows the
                // location-failed text instead.
                if (currentCity.length() != 0) {
                    locationText.setText("当前城市" + currentCity);
                } else {
                    locationText.setText("定位失败");
                }
                // Runs on every change, blank text included, so the fragment's filter always
                // follows the box.
                searchFragment.filterCities(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search and stays on this screen. Only when the search is hidden does
        // it return currentCity and finish.
        if (!searchFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
            indexText.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("city", currentCity);
            // 设置结果，并进行传送
            PickCityActivity.this.setResult(Activity.RESULT_CANCELED, mIntent);
            PickCityActivity.this.finish();
            super.onBackPressed();
        }
    }
}
