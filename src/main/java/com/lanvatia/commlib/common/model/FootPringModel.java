package com.lanvatia.commlib.common.model;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMapUtils;
import com.lanvatia.commlib.footprint.TimeFormatter;
import com.lanvatia.nflib.api2.UserSession;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 足迹: one recorded trip, kept on the device (LitePal, its points as JSON text) until the server
 * holds it. status 0 not started, 1 recording, 2 ended.
 */
public class FootPringModel extends DataSupport implements Serializable {
    private int id;
    private int serverId;
    private int status;
    private String userid = UserSession.getUserId();
    private String points;
    private List<NFLatLngModel> latLngs;

    public FootPringModel() {
    }

    /**
     * A footprint the server holds under locationId.
     */
    public FootPringModel(FootPrintDetailModel detail, int locationId) {
        this.serverId = locationId;
        this.status = 2;
        this.points = detail.points;
    }

    @Override
    public synchronized boolean save() {
        points = JSON.toJSONString(getLatLngs());
        return super.save();
    }

    public List<NFLatLngModel> getLatLngs() {
        if (latLngs == null) {
            latLngs = points == null ? new ArrayList<>() : JSON.parseArray(points, NFLatLngModel.class);
        }
        return latLngs;
    }

    public int getId() {
        return id;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Points are taken only while recording.
     */
    public boolean isNeedRecord() {
        return status == 1;
    }

    public boolean isEmpty() {
        return getLatLngs().isEmpty();
    }

    public String getStartAddress() {
        return isEmpty() ? "" : getLatLngs().get(0).pointName;
    }

    public String getEndAddress() {
        return isEmpty() ? "" : getLatLngs().get(getLatLngs().size() - 1).pointName;
    }

    public long getBeginTime() {
        return isEmpty() ? 0 : getLatLngs().get(0).time;
    }

    public long getFinishTime() {
        return isEmpty() ? 0 : getLatLngs().get(getLatLngs().size() - 1).time;
    }

    public String getStartTime() {
        return TimeFormatter.format(getBeginTime());
    }

    public String getEndTime() {
        return TimeFormatter.format(getFinishTime());
    }

    public String getTotalTime() {
        return TimeFormatter.duration(getFinishTime() - getBeginTime());
    }

    /**
     * Length of the track in kilometres, e.g. "1.25".
     */
    public String getTotalDistance() {
        float meters = 0;
        for (int i = 1; i < getLatLngs().size(); i++) {
            meters += AMapUtils.calculateLineDistance(getLatLngs().get(i - 1).conver(), getLatLngs().get(i).conver());
        }
        return new DecimalFormat("0.00").format(meters / 1000);
    }

    /**
     * This footprint as a row of the records list.
     */
    public FootPrintListModel.FootPrintModel conver() {
        FootPrintListModel.FootPrintModel m = new FootPrintListModel.FootPrintModel();
        m.beginAddress = getStartAddress();
        m.endAddress = getEndAddress();
        m.distance = getTotalDistance();
        m.beginTime = getBeginTime();
        m.endTime = getFinishTime();
        m.status = status;
        m.localId = id;
        m.locationId = serverId;
        return m;
    }
}
