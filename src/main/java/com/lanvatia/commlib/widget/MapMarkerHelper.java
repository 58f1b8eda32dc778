/*
 * Keeps the markers and coordinates shown on an AMap 2D map and moves its camera. Coordinates
 * enter points through the constructor, appendPoints, addMarkers and addMarker; the last two also
 * draw markers, while addMarkersWithIcon draws a marker for every stored point and labels it from
 * positions by the same index. Every drawn marker is kept in markers so clear can remove it.
 * zoomToPoints fits the camera to all points and zoomToUserArea to a box centred on the user's
 * position; zoomToPoints needs updateUserPosition to have run first.
 */
package com.lanvatia.commlib.widget;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PositionModel;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerHelper {

    private AMap map;
    private Marker userMarker;
    private LatLng userPosition;
    private List<LatLng> points = new ArrayList<>();//大头针list
    private List<Marker> markers = new ArrayList<>();//大头针
    /**
     * Read by index alongside points, so entry i describes point i whenever the list is non-empty.
     */
    private List<PositionModel> positions = new ArrayList<>();

    public MapMarkerHelper(AMap map, List<LatLng> latLngs, LatLng user) {
        this.map = map;
        this.userPosition = user;
        addPoints(latLngs);
    }

    /**
     * Each point and its reflection through the centre are included, so the centre sits in the
     * middle of the box; centre (30,120) and point (31,121) add (29,119) and give bounds (29,119)
     * to (31,121). With a null centre nothing is included.
     */
    private LatLngBounds getMirroredBounds(LatLng center, List<LatLng> tempLatLngList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (center != null) {
            for (int i = 0; i < tempLatLngList.size(); i++) {
                LatLng temp = tempLatLngList.get(i);
                LatLng mirrorTemp = new LatLng(center.latitude * 2 - temp.latitude,
                        center.longitude * 2 - temp.longitude);
                builder.include(temp);
                builder.include(mirrorTemp);
            }
        }

        return builder.build();
    }

    private LatLngBounds getBounds(List<LatLng> pointList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < pointList.size(); i++) {
            b.include(pointList.get(i));
        }
        return b.build();
    }

    private void addUserMarker() {
        // Anchor (0.5, 0.5) puts the icon's centre, not its bottom edge, on the user position.
        MarkerOptions mark = new MarkerOptions().
                anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_position))
                .position(userPosition);
        userMarker = map.addMarker(mark);
        userMarker.showInfoWindow();
    }

    /**
     * Elements are copied, so later changes to the caller's list do not reach points.
     */
    private void addPoints(List<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() > 0) {
            for (LatLng latLng : latLngs) {
                points.add(latLng);
            }
        }
    }

    public void addMarkers(List<LatLng> latLngs, ArrayList<PositionModel> models) {
        Marker marker;
        try {
            for (int i = 0; i < latLngs.size(); i++) {
                // models must have an entry for each index of latLngs; on any failure the markers
                // drawn so far stay in markers but points and positions are left unchanged because
                // they are added after the loop.
                marker = map.addMarker(new MarkerOptions().position(latLngs.get(i)).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
                if (models != null) {
                    marker.setTitle(models.get(i).title);
                    marker.setSnippet(models.get(i).address);
                }

                markers.add(marker);
            }
            if (models != null) {
                positions.addAll(models);
            }
            points.addAll(latLngs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addMarker(LatLng latLng) {
        // positions is not extended here, so after this call the index pairing used by
        // addMarkersWithIcon no longer lines up for later points.
        points.add(latLng);
        Marker marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(330.0f)));
        markers.add(marker);
    }

    public void addShopMarkers() {
        addMarkersWithIcon(R.mipmap.map_marker_shop);
    }

    /**
     * Adds one marker for every stored point on each call, including points already shown. When
     * positions is not empty (setPositions was called), it must have an entry for each point index.
     */
    public void addMarkersWithIcon(int icon) {
        Marker marker;
        try {
            for (int i = 0; i < points.size(); i++) {
                marker = map.addMarker(new MarkerOptions().position(points.get(i)).icon(BitmapDescriptorFactory.fromResource(icon)));
                if (positions != null && !positions.isEmpty()) {
                    marker.setTitle(positions.get(i).title);
                    marker.setSnippet(positions.get(i).address);
                    marker.setObject(positions.get(i));
                }
                markers.add(marker);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void appendPoints(List<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() > 0) {
            points.addAll(latLngs);
        }
    }

    /**
     * positions and the user marker are left as they are.
     */
    public void clear() {
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
        points.clear();
    }

    public void updateUserPosition(LatLng latLng) {
        userPosition = latLng;
        // The user marker is created on the first call only, after userPosition is set, because
        // addUserMarker places it there.
        if (userMarker == null) {
            addUserMarker();
        }
        userMarker.setPosition(latLng);
        userMarker.setVisible(true);
        userMarker.showInfoWindow();
    }

    public void setPositions(List<PositionModel> positions) {
        this.positions = positions;
    }

    /*
     * 显示全部大头针
     *
     * */

    public void zoomToPoints() {
        if (points == null || points.size() <= 0) {
            return;
        }
        if (map == null) {
            return;
        }
        // Throws if updateUserPosition has never run, as userMarker is only created there.
        userMarker.setVisible(false);

        LatLngBounds bounds = getBounds(points);
        // 50 is the padding in pixels kept between the bounds and the map edge.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        map.moveCamera(cameraUpdate);//改变地图可视区域
    }

    /*
     * 显示自己的坐标和大头针点的范围
     *
     * */
    public void zoomToUserArea() {
        if (points == null || points.size() <= 0) {
            return;
        }
        if (map == null) {
            return;
        }
        // Unlike zoomToPoints, this leaves the user marker visible.
        LatLngBounds bounds = getMirroredBounds(userPosition, points);
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngBounds(bounds, 50);
        map.moveCamera(cameraUpdate);
    }

}
