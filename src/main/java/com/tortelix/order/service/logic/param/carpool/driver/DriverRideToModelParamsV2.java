/*
 * Extends the page-building state with a second list of normal models typed
 * DriverOrderListNormalModelV2, plus a flag and a count related to the package order list page.
 * setCurPageDataV2 fills the inherited state through the parent's setters, because the parent's
 * fields are private. The V2 list is stored in its own field, separate from the parent's normal
 * list. None of the fields added here appear in the inherited getParamsStr.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.logic.mapper.OnPreRideTimeCallBack;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DriverRideToModelParamsV2 extends DriverRideToModelParams {

    /**
     * Set only through its setter; setCurPageDataV2 does not touch it.
     */
    private boolean isHasJumpToPackageOrderListPage;
    /**
     * Set only through setOldTotalPackageOrderCount, and absent from getParamsStr.
     */
    private int oldTotalPackageOrderCount;

    private List<DriverOrderListNormalModelV2> normalModelListV2;


    public int getOldTotalPackageOrderCount() {
        return oldTotalPackageOrderCount;
    }

    public void setOldTotalPackageOrderCount(int oldTotalPackageOrderCount) {
        this.oldTotalPackageOrderCount = oldTotalPackageOrderCount;
    }

    public boolean isHasJumpToPackageOrderListPage() {
        return isHasJumpToPackageOrderListPage;
    }

    public void setHasJumpToPackageOrderListPage(boolean hasJumpToPackageOrderListPage) {
        isHasJumpToPackageOrderListPage = hasJumpToPackageOrderListPage;
    }

    /**
     * Mirrors setCurPageData, but the normal models go into normalModelListV2 only. The parent's
     * normalModelList keeps its previous value (or stays null, so getNormalModelList returns a new
     * empty list). markNewRide is not reset.
     */
    public void setCurPageDataV2(boolean showCreditPoint,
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
                                 List<DriverOrderListNormalModelV2> normalModelList,
                                 List<DriverOrderListPackageModel> packageModelList) {

        setShowCreditPoint(showCreditPoint);
        setMatchDegreeText(matchDegreeText);
        setMatchPercentMin(matchPercentMin);
        setMatchPercentMax(matchPercentMax);
        setNeedShowBubbleView(isNeedShowBubbleView);
        setCreditPointEntityList(creditPointEntityList);
        setOnPreRideTimeCallBack(onPreRideTimeCallBack);
        setCheckCount(isCheckCount);
        setExistIds(existIds);
        setReadIds(readIds);
        setmLastPageNum(lastPageNum);

        // Stored by reference, and left out of getParamsStr, so the string built by the parent
        // does not change when this list does.
        this.normalModelListV2 = normalModelList;
        setPackageModelList(packageModelList);
    }

    /**
     * Creates and keeps an empty list when none is set, so callers can add to the result and never
     * receive null.
     */
    public List<DriverOrderListNormalModelV2> getNormalModelListV2() {
        if (normalModelListV2 == null) {
            normalModelListV2 = new ArrayList<>();
        }
        return normalModelListV2;
    }

    public void setNormalModelListV2(List<DriverOrderListNormalModelV2> normalModelListV2) {
        this.normalModelListV2 = normalModelListV2;
    }
}
