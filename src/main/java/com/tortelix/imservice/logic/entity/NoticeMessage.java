package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * A push notice kept in the notice box (ORMLite table, one row per notice and signed-in cid):
 * what the push said (title, content, url, template), which box it belongs to (pushClass)
 * and the ride or route it is about.
 */
public class NoticeMessage implements Serializable {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String cid;
    @DatabaseField
    public String title;
    @DatabaseField
    public String content;
    @DatabaseField
    public String contentColor;
    @DatabaseField
    public String pushTime;
    @DatabaseField
    public int pushInfoType;
    @DatabaseField
    public String pushClass;
    @DatabaseField
    public String pushInBox;
    @DatabaseField
    public String pushLevel;
    @DatabaseField
    public String url;
    @DatabaseField
    public String imageUrl;
    @DatabaseField
    public String templateMessage;
    @DatabaseField
    public String layoutTemplate;
    @DatabaseField
    public String layoutImage;
    @DatabaseField
    public String inviteFromType;
    @DatabaseField
    public int score;
    @DatabaseField
    public int bidType;
    @DatabaseField
    public int ecoRideType;
    @DatabaseField
    public String rideId;
    @DatabaseField
    public String otherRideId;
    @DatabaseField
    public String routeId;
    @DatabaseField
    public int routeType;
    @DatabaseField
    public long tempRouteId;
    @DatabaseField
    public long usualRouteId;
    @DatabaseField
    public String candidateRideLineId;
    @DatabaseField
    public String matchPercent;
    @DatabaseField
    public String rideStartLatitude;
    @DatabaseField
    public String rideStartLongitude;
    @DatabaseField
    public String rideEndLatitude;
    @DatabaseField
    public String rideEndLongitude;
    @DatabaseField
    public String rideStartAddress;
    @DatabaseField
    public String rideEndAddress;
    @DatabaseField
    public String ss;
    @DatabaseField
    public String ee;
    @DatabaseField
    public String startDistanceText;
    @DatabaseField
    public String endDistanceText;
    @DatabaseField
    public String startLatitude;
    @DatabaseField
    public String startLongitude;
    @DatabaseField
    public String startShortAddress;
    @DatabaseField
    public String endLatitude;
    @DatabaseField
    public String endLongitude;
    @DatabaseField
    public String endShortAddress;
    @DatabaseField
    public String pushId;
    @DatabaseField
    public String subcategoryTitle;
    @DatabaseField
    public String subcategoryIconUrl;
    @DatabaseField
    public String time;
    @DatabaseField
    public String price;
    @DatabaseField
    public String repliedRideId;
    @DatabaseField
    public String repliedRideIdTwo;
    @DatabaseField
    public String thirdRideId;
    @DatabaseField
    public String stationLineInfoKey;
    @DatabaseField
    public String rideStartAddressSecond;
    @DatabaseField
    public String rideEndAddressSecond;
    @DatabaseField
    public String rideStartAddressThird;
    @DatabaseField
    public String rideEndAddressThird;
    @DatabaseField
    public String timeSecond;
    @DatabaseField
    public String timeThird;
    @DatabaseField
    public String imgUrl;
    @DatabaseField
    public String carTypeName;
    @DatabaseField
    public String nickName;
    @DatabaseField
    public String planStartTime;
    @DatabaseField
    public String driverCid;
    @DatabaseField
    public String voiceUrl;
    @DatabaseField
    public String voiceText;
    @DatabaseField
    public String voiceDuration;
    @DatabaseField
    public String driver_received_price;
    @DatabaseField
    public String targetBusinessType;
    @DatabaseField
    public String availableStartTimeFrom;
    @DatabaseField
    public String availableStartTimeTo;
    @DatabaseField
    public String availableTimeShow;
    @DatabaseField
    public String ride_join_id;
    @DatabaseField
    public String redirectWeiXin;
    @DatabaseField
    public String pushSubType;
    @DatabaseField
    public int rideNumber;
    @DatabaseField
    public int ride_follow_id;
    @DatabaseField
    public int hasExposed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getPushInfoType() {
        return pushInfoType;
    }

    public void setPushInfoType(int pushInfoType) {
        this.pushInfoType = pushInfoType;
    }

    public String getPushClass() {
        return pushClass;
    }

    public void setPushClass(String pushClass) {
        this.pushClass = pushClass;
    }

    public String getPushInBox() {
        return pushInBox;
    }

    public void setPushInBox(String pushInBox) {
        this.pushInBox = pushInBox;
    }

    public String getPushLevel() {
        return pushLevel;
    }

    public void setPushLevel(String pushLevel) {
        this.pushLevel = pushLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTemplateMessage() {
        return templateMessage;
    }

    public void setTemplateMessage(String templateMessage) {
        this.templateMessage = templateMessage;
    }

    public String getLayoutTemplate() {
        return layoutTemplate;
    }

    public void setLayoutTemplate(String layoutTemplate) {
        this.layoutTemplate = layoutTemplate;
    }

    public String getLayoutImage() {
        return layoutImage;
    }

    public void setLayoutImage(String layoutImage) {
        this.layoutImage = layoutImage;
    }

    public String getInviteFromType() {
        return inviteFromType;
    }

    public void setInviteFromType(String inviteFromType) {
        this.inviteFromType = inviteFromType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public int getEcoRideType() {
        return ecoRideType;
    }

    public void setEcoRideType(int ecoRideType) {
        this.ecoRideType = ecoRideType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getOtherRideId() {
        return otherRideId;
    }

    public void setOtherRideId(String otherRideId) {
        this.otherRideId = otherRideId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public long getTempRouteId() {
        return tempRouteId;
    }

    public void setTempRouteId(long tempRouteId) {
        this.tempRouteId = tempRouteId;
    }

    public long getUsualRouteId() {
        return usualRouteId;
    }

    public void setUsualRouteId(long usualRouteId) {
        this.usualRouteId = usualRouteId;
    }

    public String getCandidateRideLineId() {
        return candidateRideLineId;
    }

    public void setCandidateRideLineId(String candidateRideLineId) {
        this.candidateRideLineId = candidateRideLineId;
    }

    public String getMatchPercent() {
        return matchPercent;
    }

    public void setMatchPercent(String matchPercent) {
        this.matchPercent = matchPercent;
    }

    public String getRideStartLatitude() {
        return rideStartLatitude;
    }

    public void setRideStartLatitude(String rideStartLatitude) {
        this.rideStartLatitude = rideStartLatitude;
    }

    public String getRideStartLongitude() {
        return rideStartLongitude;
    }

    public void setRideStartLongitude(String rideStartLongitude) {
        this.rideStartLongitude = rideStartLongitude;
    }

    public String getRideEndLatitude() {
        return rideEndLatitude;
    }

    public void setRideEndLatitude(String rideEndLatitude) {
        this.rideEndLatitude = rideEndLatitude;
    }

    public String getRideEndLongitude() {
        return rideEndLongitude;
    }

    public void setRideEndLongitude(String rideEndLongitude) {
        this.rideEndLongitude = rideEndLongitude;
    }

    public String getRideStartAddress() {
        return rideStartAddress;
    }

    public void setRideStartAddress(String rideStartAddress) {
        this.rideStartAddress = rideStartAddress;
    }

    public String getRideEndAddress() {
        return rideEndAddress;
    }

    public void setRideEndAddress(String rideEndAddress) {
        this.rideEndAddress = rideEndAddress;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getEe() {
        return ee;
    }

    public void setEe(String ee) {
        this.ee = ee;
    }

    public String getStartDistanceText() {
        return startDistanceText;
    }

    public void setStartDistanceText(String startDistanceText) {
        this.startDistanceText = startDistanceText;
    }

    public String getEndDistanceText() {
        return endDistanceText;
    }

    public void setEndDistanceText(String endDistanceText) {
        this.endDistanceText = endDistanceText;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartShortAddress() {
        return startShortAddress;
    }

    public void setStartShortAddress(String startShortAddress) {
        this.startShortAddress = startShortAddress;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndShortAddress() {
        return endShortAddress;
    }

    public void setEndShortAddress(String endShortAddress) {
        this.endShortAddress = endShortAddress;
    }
}
