package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanvatia.nflib.model.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches AMap for places by a keyword in a city and hands them over as PositionEntity (address the
 * place's name, snip its address, headAdd its city and district).
 */
public class PoiSearchHelper implements PoiSearch.OnPoiSearchListener {
    private final Context context;
    private PoiResultListener listener;

    public PoiSearchHelper(Context context) {
        this.context = context;
    }

    public void search(String keyword, String city, int pageSize, int pageNum) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        PoiSearch search = new PoiSearch(context, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    public void setResultListener(PoiResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        if (code != 1000 || result == null || listener == null) {
            return;
        }
        List<PositionEntity> places = new ArrayList<>();
        for (PoiItem item : result.getPois()) {
            PositionEntity place = new PositionEntity();
            place.latitue = item.getLatLonPoint().getLatitude();
            place.longitude = item.getLatLonPoint().getLongitude();
            place.address = item.getTitle();
            place.snip = item.getSnippet();
            place.province = item.getProvinceName();
            place.city = item.getCityName();
            place.district = item.getAdName();
            place.headAdd = item.getCityName() + item.getAdName();
            places.add(place);
        }
        listener.onPoiResult(places);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    public interface PoiResultListener {
        void onPoiResult(List<PositionEntity> poiItems);
    }
}
