package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanvatia.nflib.model.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up places by keyword in a city with AMap and hands them over as PositionEntity items.
 */
public class PoiSearchHelper implements PoiSearch.OnPoiSearchListener {

    public interface PoiResultListener {
        void onPoiResult(List list);
    }

    private final Context context;
    private PoiResultListener listener;

    public PoiSearchHelper(Context context) {
        this.context = context;
    }

    public void setPoiResultListener(PoiResultListener listener) {
        this.listener = listener;
    }

    public void search(String keyword, String city, int pageSize, int pageNum) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        PoiSearch search = new PoiSearch(context, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        List<PositionEntity> places = new ArrayList<>();
        for (PoiItem item : result == null || code != AMapException.CODE_AMAP_SUCCESS ? new ArrayList<PoiItem>() : result.getPois()) {
            PositionEntity place = new PositionEntity();
            place.address = item.getTitle();
            place.snip = item.getSnippet();
            place.headAdd = item.getAdName();
            place.city = item.getCityName();
            place.latitue = item.getLatLonPoint().getLatitude();
            place.longitude = item.getLatLonPoint().getLongitude();
            places.add(place);
        }
        if (listener != null) listener.onPoiResult(places);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }
}
