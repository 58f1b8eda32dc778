package com.lanvatia.commlib.common.model;

/**
 * 地图上的一个位置（便民服务点、商家、组织）
 */
public class PositionModel {
    public String id;
    public String title;
    public String image;
    public String address;
    public String distance;
    public String classification;
    public int verifyStatus;
    public double latitue;
    public double longitude;

    /**
     * The places as map positions (the first attachment as the picture).
     */
    public static java.util.List<PositionModel> converList(java.util.List<com.lanvatia.commlib.village.model.LifeList.Life> lives) {
        java.util.List<PositionModel> positions = new java.util.ArrayList<>();
        for (com.lanvatia.commlib.village.model.LifeList.Life life : lives) {
            PositionModel position = new PositionModel();
            position.id = life.id;
            position.title = life.businessName;
            position.address = life.address;
            position.latitue = Double.valueOf(life.latitude);
            position.longitude = Double.valueOf(life.longitude);
            position.distance = life.distanceDesc;
            position.verifyStatus = life.verifyStatus;
            position.classification = life.categoriesname;
            position.image = life.attacheid != null && !life.attacheid.isEmpty() ? life.attacheid.get(0) : "";
            positions.add(position);
        }
        return positions;
    }
}
