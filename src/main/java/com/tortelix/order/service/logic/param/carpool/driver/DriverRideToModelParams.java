/*
 * Holds the state used to build one page of driver order list models: match percent bounds and
 * text, credit point entries, a pre-ride-time callback, sets of existing and read ids, the last
 * page number, and the normal and package model lists. setCurPageData replaces almost all of it in
 * one call. The two model-list getters create empty lists on demand. getParamsStr renders the
 * state, with collections as JSON through GsonUtil, into one string.
 * DriverNearbyRideParams.getParamsStr appends that string when this object is attached to it.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.logic.mapper.OnPreRideTimeCallBack;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.imservice.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DriverRideToModelParams {
    private boolean showCreditPoint;
    private String matchDegreeText;
    /**
     * Out of the box the minimum (50) exceeds the maximum (0); setCurPageData or the setters
     * overwrite both.
     */
    private int matchPercentMin = 50;//匹配度置底
    private int matchPercentMax = 0;//最大匹配度
    private boolean isNeedShowBubbleView;
    private List<CreditPointEntity> creditPointEntityList;
    private OnPreRideTimeCallBack onPreRideTimeCallBack;

    private boolean isCheckCount;
    /**
     * Both id sets start empty, but setters and setCurPageData can store null, which getParamsStr
     * renders as "" while the getters return it as stored.
     */
    private Set<String> existIds = new HashSet<String>();
    private Set<String> readIds = new HashSet<String>();
    /**
     * Changed only by setMarkNewRide; setCurPageData does not reset it and getParamsStr does not
     * include it.
     */
    private boolean markNewRide;
    private int mLastPageNum = 0;
    private List<DriverOrderListNormalModel> normalModelList;
    private List<DriverOrderListPackageModel> packageModelList;


    /**
     * Overwrites every field except markNewRide. The given sets and lists are stored by reference,
     * not copied, so later changes made through either side are seen by both.
     */
    public void setCurPageData(boolean showCreditPoint,
                               String matchDegreeText,
                               int matchPercentMin,
                               int matchPercentMax,
                               boolean isNeedShowBubbleView,
                               List<CreditPointEntity> creditPointEntityList,
                               OnPreRideTimeCallBack onPreRideTimeCallBack,
                               boolean isCheckCount,
                               Set<String> existIds,
                               Set<String> readIds,
                               int lastPageNum,
                               List<DriverOrderListNormalModel> normalModelList,
                               List<DriverOrderListPackageModel> packageModelList) {
        this.matchPercentMax = matchPercentMax;
        this.matchPercentMin = matchPercentMin;

        this.showCreditPoint = showCreditPoint;
        this.matchDegreeText = matchDegreeText;
        this.isNeedShowBubbleView = isNeedShowBubbleView;
        this.creditPointEntityList = creditPointEntityList;
        this.onPreRideTimeCallBack = onPreRideTimeCallBack;

        this.isCheckCount = isCheckCount;
        this.existIds = existIds;
        this.readIds = readIds;
        this.mLastPageNum = lastPageNum;

        this.normalModelList = normalModelList;
        this.packageModelList = packageModelList;
    }

    /**
     * Creates and keeps an empty list when none is set, so this never returns null and items a
     * caller adds to the result stay in this object.
     */
    public List<DriverOrderListNormalModel> getNormalModelList() {
        if (normalModelList == null) {
            normalModelList = new ArrayList<DriverOrderListNormalModel>();
        }
        return normalModelList;
    }

    public void setNormalModelList(List<DriverOrderListNormalModel> normalModelList) {
        this.normalModelList = normalModelList;
    }

    public List<DriverOrderListPackageModel> getPackageModelList() {
        if (packageModelList == null) {
            packageModelList = new ArrayList<DriverOrderListPackageModel>();
        }
        return packageModelList;
    }

    public void setPackageModelList(List<DriverOrderListPackageModel> packageModelList) {
        this.packageModelList = packageModelList;
    }


    public boolean isShowCreditPoint() {
        return showCreditPoint;
    }

    public void setShowCreditPoint(boolean showCreditPoint) {
        this.showCreditPoint = showCreditPoint;
    }

    public String getMatchDegreeText() {
        return matchDegreeText;
    }

    public void setMatchDegreeText(String matchDegreeText) {
        this.matchDegreeText = matchDegreeText;
    }

    public int getMatchPercentMin() {
        return matchPercentMin;
    }

    public void setMatchPercentMin(int matchPercentMin) {
        this.matchPercentMin = matchPercentMin;
    }

    public void setNeedShowBubbleView(boolean needShowBubbleView) {
        isNeedShowBubbleView = needShowBubbleView;
    }

    /**
     * Unlike the model-list getters, this does not create a list on demand and may return null.
     */
    public List<CreditPointEntity> getCreditPointEntityList() {

        return creditPointEntityList;
    }

    public void setCreditPointEntityList(List<CreditPointEntity> creditPointEntityList) {
        this.creditPointEntityList = creditPointEntityList;
    }

    public OnPreRideTimeCallBack getOnPreRideTimeCallBack() {
        return onPreRideTimeCallBack;
    }

    public void setOnPreRideTimeCallBack(OnPreRideTimeCallBack onPreRideTimeCallBack) {
        this.onPreRideTimeCallBack = onPreRideTimeCallBack;
    }

    public boolean isCheckCount() {
        return isCheckCount;
    }

    public void setCheckCount(boolean checkCount) {
        isCheckCount = checkCount;
    }

    public Set<String> getExistIds() {

        return existIds;
    }

    public void setExistIds(Set<String> existIds) {
        this.existIds = existIds;
    }

    public Set<String> getReadIds() {
        return readIds;
    }

    public void setReadIds(Set<String> readIds) {
        this.readIds = readIds;

    }

    public boolean isNeedShowBubbleView() {
        return isNeedShowBubbleView;
    }

    public boolean isMarkNewRide() {
        return markNewRide;
    }

    public void setMarkNewRide(boolean markNewRide) {
        this.markNewRide = markNewRide;
    }

    public int getmLastPageNum() {
        return mLastPageNum;
    }

    public void setmLastPageNum(int mLastPageNum) {
        this.mLastPageNum = mLastPageNum;
    }

    public int getMatchPercentMax() {
        return matchPercentMax;
    }

    public void setMatchPercentMax(int matchPercentMax) {
        this.matchPercentMax = matchPercentMax;
    }

    /**
     * Renders all state except onPreRideTimeCallBack and markNewRide, in a fixed order with no
     * separators.
     */
    public String getParamsStr() {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(showCreditPoint);
            sb.append(matchDegreeText);
            sb.append(matchPercentMin);
            sb.append(matchPercentMax);
            sb.append(isNeedShowBubbleView);
            // Collections are serialized with GsonUtil, and a null collection contributes "".
            sb.append(creditPointEntityList == null ? "" : GsonUtil.listTojson(creditPointEntityList));
            sb.append(existIds == null ? "" : GsonUtil.setTojson(existIds));
            sb.append(readIds == null ? "" : GsonUtil.setTojson(readIds));
            sb.append(mLastPageNum);
            sb.append(normalModelList == null ? "" : GsonUtil.listTojson(normalModelList));
            sb.append(packageModelList == null ? "" : GsonUtil.listTojson(packageModelList));
            sb.append(isCheckCount);
        } catch (Throwable t) {

        }
        return sb.toString();
    }
}
