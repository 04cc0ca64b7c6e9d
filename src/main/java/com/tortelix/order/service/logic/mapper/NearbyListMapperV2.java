/*
 * Converts nearby-ride list responses, both the inter and inner variants and their fuzzy forms,
 * into an OrderListNearModelV2 for the driver order list. Each ride item is turned into a normal
 * model by CommonDriverListMapperB and stamped with an order-source code from
 * getNearOrderFromType. The paged mappers use requestFlag as the page number. On page 1 they
 * rebuild the list from scratch and take the first pack as the package entry. On later pages they
 * append to the lists and id sets carried in the DriverRideToModelParams. The V2-only fields of
 * the params are read through small instanceof helpers, so a plain params object falls back to
 * empty or zero defaults.
 */
package com.tortelix.order.service.logic.mapper;

import android.text.TextUtils;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageTitleModelV2;
import com.tortelix.order.service.logic.modle.EcoModelTitleModel;
import com.tortelix.order.service.logic.modle.OrderListNearModelV2;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideToModelParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideToModelParamsV2;
import com.tortelix.order.service.util.ListUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stateless utility class with only static methods; the private constructor blocks instantiation.
 */
public final class NearbyListMapperV2 {
    /**
     * Order-source codes written to each mapped item through setOrderFromType;
     * getNearOrderFromType is the only place that chooses among them.
     */
    public static final int ORDER_FROM_NEARBY = 3;
    public static final int ORDER_FROM_INTER_CITY_FILTER = 24;
    public static final int ORDER_FROM_FUZZY_NEARBY = 32;
    public static final int ORDER_FROM_FUZZY_RIDE = 33;
    public static final int ORDER_FROM_END_NEAR = 40;
    public static final int ORDER_FROM_END_NEAR_FUZZY = 41;

    private NearbyListMapperV2() {
    }

    /**
     * Inter-city takes priority over end-near, so isEndNear is ignored when isInterCity is true.
     * For example, (true, true, true) gives 33, (false, false, true) gives 40 and (false, true,
     * false) gives 32.
     */
    public static int getNearOrderFromType(boolean isInterCity, boolean isFuzzy, boolean isEndNear) {
        if (isInterCity)
            return isFuzzy ? ORDER_FROM_FUZZY_RIDE : ORDER_FROM_INTER_CITY_FILTER;
        if (isEndNear) {
            return isFuzzy ? ORDER_FROM_END_NEAR_FUZZY : ORDER_FROM_END_NEAR;
        }
        return isFuzzy ? ORDER_FROM_FUZZY_NEARBY : ORDER_FROM_NEARBY;
    }

    /**
     * With no jump to the package page, the notify flag is set whenever there are at least two
     * packs. After a jump it also needs the count to have grown: old 3 and new 3 give false, while
     * old 3 and new 4 give true. A count of 0 or 1 never notifies. The pack count is always shown.
     */
    public static DriverOrderListPackageTitleModelV2 getOrderPackageTitle(int packListCount, int oldPackListCount, boolean hasJump) {
        DriverOrderListPackageTitleModelV2 title = new DriverOrderListPackageTitleModelV2();
        if (!hasJump) {
            title.setShouldShowNewPackageOrderNotify(packListCount > 1);
        } else {
            title.setShouldShowNewPackageOrderNotify(packListCount > oldPackListCount && packListCount > 1);
        }
        title.setPackListCount(packListCount);
        title.setShouldShowPackCount(true);
        return title;
    }

    /**
     * False for any params that is not a DriverRideToModelParamsV2, including null.
     */
    private static boolean isHasJumpToPackageOrderListPage(DriverRideToModelParams param) {
        return (param instanceof DriverRideToModelParamsV2) && ((DriverRideToModelParamsV2) param).isHasJumpToPackageOrderListPage();
    }

    /**
     * Non-V2 params count as having no earlier package orders, so after a jump the title compares
     * against 0.
     */
    private static int oldTotalPackageOrderCount(DriverRideToModelParams param) {
        return (param instanceof DriverRideToModelParamsV2) ? ((DriverRideToModelParamsV2) param).getOldTotalPackageOrderCount() : 0;
    }

    /**
     * Returns a fresh empty list for non-V2 params. Callers can then use addAll and logging
     * without a null check on that path.
     */
    private static List<DriverOrderListNormalModelV2> previousNormalList(DriverRideToModelParams param) {
        if (param instanceof DriverRideToModelParamsV2) {
            return ((DriverRideToModelParamsV2) param).getNormalModelListV2();
        }
        return new ArrayList<>();
    }

    /**
     * Maps the inter-city fuzzy result in one pass with no paging. Load-more is always off and
     * only the fuzzy list and cids are filled. The orderType argument is passed straight through
     * to the item mapper.
     */
    public static OrderListNearModelV2 interFuzzyToModel(InterNearByRideListResp response, DriverRideToModelParams param, String currentDriverCid, int orderType) {
        OrderListNearModelV2 finalResult = new OrderListNearModelV2();
        // A null response yields a bare model with default code and empty lists rather than null.
        if (response == null)
            return finalResult;
        finalResult.setCode(response.getCode());
        // Normalises a null or empty server message to "" so consumers never see null.
        finalResult.setMessage(TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
        finalResult.setEcoType(response.getEco_route_type());
        finalResult.setTotalCount(response.getTotal_count());
        finalResult.setShow_columba_ui(response.isShow_columba_ui());
        finalResult.setHasLoadMore(false);
        List<DriverOrderListNormalModelV2> fuzzyRideListV2 = new ArrayList<>();
        StringBuilder cidBuilder = new StringBuilder();
        List<RideItemInfoEntity> fuzzyRideList = response.getList();
        // A null or empty response list gives count 0, so the loop is skipped and an empty fuzzy
        // list is still set.
        int count = ListUtil.isEmpty(fuzzyRideList) ? 0 : fuzzyRideList.size();
        for (int i = 0; i < count; i++) {
            RideItemInfoEntity item = fuzzyRideList.get(i);
            // Null entries are dropped from the result, but i keeps advancing, so the separator
            // check below still counts them.
            if (item == null)
                continue;
            DriverOrderListNormalModelV2 normalModel = CommonDriverListMapperB.getOrderNormalModel(item, param, orderType, response.getPlatform_subsidy_type());
            normalModel.setOrderFromType(getNearOrderFromType(true, true, false));
            // Passenger cids are joined in list order with commas, and a missing cid contributes
            // an empty segment. Items "a", null-cid and "c" give "a,,c".
            cidBuilder.append(item.getPassengerUserCid() == null ? "" : item.getPassengerUserCid());
            if (i < count - 1) cidBuilder.append(",");
            fuzzyRideListV2.add(normalModel);
        }
        // Cids stay unset when every item had an empty or null cid, or when there were no items.
        if (cidBuilder.length() > 0) {
            finalResult.setCids(cidBuilder.toString());
        }
        finalResult.setFuzzyRideListV2(fuzzyRideListV2);
        return finalResult;
    }

    /**
     * Inner-city counterpart of interFuzzyToModel. The source code depends on isLeaveHomeOn and
     * isDestinationMode, always with the fuzzy flag set. isLeaveHomeOn=false with
     * isDestinationMode=true stamps 41. The page argument is what the item mapper receives, and
     * isLeaveHomeOn, curLongtime and endName are not otherwise read here.
     */
    public static OrderListNearModelV2 innerFuzzyToModelB(InnerNearByRideListResp response, DriverRideToModelParams param,
                                                          boolean isLeaveHomeOn, int page, int curLongtime, String endName, boolean isDestinationMode) {
        OrderListNearModelV2 finalResult = new OrderListNearModelV2();
        if (response == null)
            return finalResult;
        finalResult.setCode(response.getCode());
        finalResult.setMessage(TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
        finalResult.setEcoType(response.getEco_route_type());
        finalResult.setTotalCount(response.getTotal_count());
        finalResult.setShow_columba_ui(response.isShow_columba_ui());
        finalResult.setHasLoadMore(false);
        List<DriverOrderListNormalModelV2> fuzzyRideListV2 = new ArrayList<>();
        StringBuilder cidBuilder = new StringBuilder();
        List<RideItemInfoEntity> fuzzyRideList = response.getList();
        int count = ListUtil.isEmpty(fuzzyRideList) ? 0 : fuzzyRideList.size();
        for (int i = 0; i < count; i++) {
            RideItemInfoEntity item = fuzzyRideList.get(i);
            if (item == null)
                continue;
            DriverOrderListNormalModelV2 normalModel = CommonDriverListMapperB.getOrderNormalModel(item, param, page, response.getPlatform_subsidy_type());
            normalModel.setOrderFromType(getNearOrderFromType(isLeaveHomeOn, true, isDestinationMode));
            cidBuilder.append(item.getPassengerUserCid() == null ? "" : item.getPassengerUserCid());
            if (i < count - 1) cidBuilder.append(",");
            fuzzyRideListV2.add(normalModel);
        }
        if (cidBuilder.length() > 0) {
            finalResult.setCids(cidBuilder.toString());
        }
        finalResult.setFuzzyRideListV2(fuzzyRideListV2);
        return finalResult;
    }

    /**
     * Paged mapper for the inter-city nearby list. requestFlag is the page number and mapperFlag
     * is the page size used to decide whether more pages or a fuzzy query are needed.
     * hasEndNearGone suppresses the package title.
     */
    public static OrderListNearModelV2 interToModel(InterNearByRideListResp response, DriverRideToModelParams param, int requestFlag, int mapperFlag, boolean hasEndNearGone) {
        OrderListNearModelV2 finalResult = new OrderListNearModelV2();
        // Both response and param are required; either being null returns an empty model before
        // code or message are copied.
        if (response == null || param == null)
            return finalResult;
        finalResult.setCode(response.getCode());
        finalResult.setMessage(TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
        // Logging of response and current ride ids is skipped in check-count mode.
        if (!param.isCheckCount()) {
            OrderEngine.getInstance().writeLog("NearList:NearbyListMapperV2.interToModel; page = " + requestFlag + "; responseList = " + OrderListModelMapperV2.getRespListRideIdStr(response.getList()) + "; currentList = " + OrderListModelMapperV2.getListRideIdStr(previousNormalList(param)));
        }
        // On a failed response the result keeps code and message but no lists, so callers can
        // surface the error.
        if (!response.isSuccess())
            return finalResult;
        // Eco type and total count come only from the first page; later pages leave them at their
        // defaults.
        if (requestFlag == 1) {
            finalResult.setEcoType(response.getEco_route_type());
            finalResult.setTotalCount(response.getTotal_count());
        }
        List<DriverOrderListNormalModelV2> nearRideItemList = new ArrayList<>();
        List<DriverOrderListPackageModel> packageList = new ArrayList<>();
        // Later pages start from the previously shown rides and packages so the new page is
        // appended after them.
        if (requestFlag > 1) {
            nearRideItemList.addAll(previousNormalList(param));
            packageList.addAll(param.getPackageModelList());
        }
        finalResult.setmLastPageNum(requestFlag);
        finalResult.setUseCardProcessResult(response.getUse_card_process_result());
        finalResult.setPackRideCount(response.getPack_ride_count());
        finalResult.setShow_columba_ui(response.isShow_columba_ui());
        if (requestFlag == 1) {
            nearRideItemList.clear();
            packageList.clear();
            // Only the first pack is used. It is wrapped as a single package entry whose pack
            // number is the response's total pack ride count. The eco type is written onto the
            // pack before mapping so the model mapper can read it.
            List<PackEntity> packRideList = response.getPacks();
            if (!ListUtil.isEmpty(packRideList) && packRideList.get(0) != null) {
                PackEntity item = packRideList.get(0);
                item.setEcoType(response.getEco_route_type());
                DriverOrderListPackageModel finalPackItemModel = CommonDriverListMapperB.getOrderPackageModelB(item, param);
                finalPackItemModel.setEcoType(response.getEco_route_type());
                finalPackItemModel.setPackNum(response.getPack_ride_count());
                if (!hasEndNearGone) {
                    finalResult.setPackageTitleModel(getOrderPackageTitle(response.getPack_ride_count(), oldTotalPackageOrderCount(param), isHasJumpToPackageOrderListPage(param)));
                }
                packageList.add(finalPackItemModel);
            }
            // eco route type 1: zero-carbon mode
            if (response.getEco_route_type() == 1){
                // The title is only built when the total count is positive, and it embeds that
                // count in the text.
                if (response.getTotal_count() > 0){
                    finalResult.setEcoModelTitleModel(new EcoModelTitleModel("0碳模式已多出 " + response.getTotal_count() + " 个订单"));
                }
            }
        }
        List<DriverOrderListNormalModelV2> tempList = new ArrayList<>();
        // Insertion-ordered set of real ids seen on this page, later merged with ids from earlier
        // pages.
        Set<String> existRef = new LinkedHashSet<>();
        StringBuilder cidBuilder = new StringBuilder();
        List<String> aiTrackIds = new ArrayList<>();
        List<String> trackRideIds = new ArrayList<>();
        List<RideItemInfoEntity> normalRideList = response.getList();
        // count includes null entries, so it is the raw page size used for the load-more and fuzzy
        // checks below.
        int count = ListUtil.isEmpty(normalRideList) ? 0 : normalRideList.size();
        int newCount = 0;
        for (int i = 0; i < count; i++) {
            RideItemInfoEntity item = normalRideList.get(i);
            if (item == null)
                continue;
            DriverOrderListNormalModelV2 normalModel = CommonDriverListMapperB.getOrderNormalModel(item, param, requestFlag, response.getPlatform_subsidy_type());
            normalModel.setOrderFromType(getNearOrderFromType(true, false, false));
            // Counts rides that the item mapper marked as new; the total is reported through
            // setCountNew.
            if (normalModel.isNewRide()) newCount += 1;
            String realId = item.getRealId();
            if (!TextUtils.isEmpty(realId))
                if (!param.isCheckCount() || !normalModel.isNewRide()) {
                    existRef.add(realId);
                }
            cidBuilder.append(item.getPassengerUserCid() == null ? "" : item.getPassengerUserCid());
            if (i < count - 1) cidBuilder.append(",");
            // The AI tracker info comes from the first non-null item only.
            if (aiTrackIds.isEmpty()) {
                finalResult.setAiTrackInfo(item.getAi_tracker());
            }
            aiTrackIds.add(String.valueOf(item.getId()));
            tempList.add(normalModel);
            // When the params report no previous page (last page number 0), each item id is
            // recorded for tracking. The new-ride count is then forced to -1, so any non-null item
            // on such a call yields countNew -1.
            if (param.getmLastPageNum() == 0) {
                trackRideIds.add(String.valueOf(item.getId()));
                newCount = -1;
            }
        }
        finalResult.setCountNew(newCount);
        // In check-count mode on pages after the first, the freshly mapped rides are not appended.
        // The call then only refreshes counts and id sets.
        if (!param.isCheckCount() || requestFlag == 1) {
            nearRideItemList.addAll(tempList);
        }
        // A full page means more may follow, and a short page triggers the fuzzy fallback instead.
        // With mapperFlag 20, a count of 20 gives hasLoadMore true and needFuzzyQueryRide false,
        // while a count of 7 gives the reverse.
        finalResult.setHasLoadMore(count >= mapperFlag);
        if (requestFlag == 1) {
            finalResult.setExistIds(existRef);
        } else {
            // Previous ids come first and duplicates collapse, so the set keeps first-seen order
            // across pages.
            Set<String> tmpSets = new LinkedHashSet<>();
            if (param.getExistIds() != null)
                tmpSets.addAll(param.getExistIds());
            tmpSets.addAll(existRef);
            finalResult.setExistIds(tmpSets);
        }
        finalResult.setAlreadyDisplayedOrderIdList(aiTrackIds);
        // Read ids are copied into a new set instead of shared with the params, and null becomes
        // an empty set.
        finalResult.setReadIds(param.getReadIds() == null ? new LinkedHashSet<>() : new LinkedHashSet<>(param.getReadIds()));
        finalResult.setTrackIds(trackRideIds);
        if (cidBuilder.length() > 0) {
            finalResult.setCids(cidBuilder.toString());
        }
        finalResult.setNormalModelListV2(nearRideItemList);
        finalResult.setPackageModelList(packageList);
        finalResult.setNeedFuzzyQueryRide(count < mapperFlag);
        return finalResult;
    }

    /**
     * Inner-city counterpart of interToModel with the same paging, check-count and id-set rules.
     * Each item's source code comes from isDestinationMode (40 versus 3), and destinationSwitch
     * suppresses the package title. Unlike the inter version, no zero-carbon title is built.
     */
    public static OrderListNearModelV2 innerToModelB(InnerNearByRideListResp response, DriverRideToModelParams param, int requestFlag, int mapperFlag, boolean destinationSwitch, boolean isDestinationMode) {
        OrderListNearModelV2 finalResult = new OrderListNearModelV2();
        if (response == null || param == null)
            return finalResult;
        finalResult.setCode(response.getCode());
        finalResult.setMessage(TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
        if (!param.isCheckCount()) {
            OrderEngine.getInstance().writeLog("NearList:NearbyListMapperV2.innerToModelB; page = " + requestFlag + "; responseList = " + OrderListModelMapperV2.getRespListRideIdStr(response.getList()) + "; currentList = " + OrderListModelMapperV2.getListRideIdStr(previousNormalList(param)));
        }
        // A failed response still carries code and message back to the caller, with empty lists.
        if (!response.isSuccess())
            return finalResult;
        if (requestFlag == 1) {
            finalResult.setEcoType(response.getEco_route_type());
            finalResult.setTotalCount(response.getTotal_count());
        }
        List<DriverOrderListNormalModelV2> nearRideItemList = new ArrayList<>();
        List<DriverOrderListPackageModel> packageList = new ArrayList<>();
        // Pages after the first continue from the params' previous ride and package lists.
        if (requestFlag > 1) {
            nearRideItemList.addAll(previousNormalList(param));
            packageList.addAll(param.getPackageModelList());
        }
        finalResult.setmLastPageNum(requestFlag);
        finalResult.setUseCardProcessResult(response.getUse_card_process_result());
        finalResult.setPackRideCount(response.getPack_ride_count());
        finalResult.setShow_columba_ui(response.isShow_columba_ui());
        if (requestFlag == 1) {
            nearRideItemList.clear();
            packageList.clear();
            List<PackEntity> packRideList = response.getPacks();
            // Only the first non-null pack becomes a package entry, and its pack number is the
            // total pack ride count.
            if (!ListUtil.isEmpty(packRideList) && packRideList.get(0) != null) {
                PackEntity item = packRideList.get(0);
                item.setEcoType(response.getEco_route_type());
                DriverOrderListPackageModel finalPackItemModel = CommonDriverListMapperB.getOrderPackageModelB(item, param);
                finalPackItemModel.setEcoType(response.getEco_route_type());
                finalPackItemModel.setPackNum(response.getPack_ride_count());
                if (!destinationSwitch) {
                    finalResult.setPackageTitleModel(getOrderPackageTitle(response.getPack_ride_count(), oldTotalPackageOrderCount(param), isHasJumpToPackageOrderListPage(param)));
                }
                packageList.add(finalPackItemModel);
            }
        }
        List<DriverOrderListNormalModelV2> tempList = new ArrayList<>();
        Set<String> existRef = new LinkedHashSet<>();
        StringBuilder cidBuilder = new StringBuilder();
        List<String> aiTrackIds = new ArrayList<>();
        List<String> trackRideIds = new ArrayList<>();
        List<RideItemInfoEntity> normalRideList = response.getList();
        int count = ListUtil.isEmpty(normalRideList) ? 0 : normalRideList.size();
        int newCount = 0;
        for (int i = 0; i < count; i++) {
            RideItemInfoEntity item = normalRideList.get(i);
            if (item == null)
                continue;
            DriverOrderListNormalModelV2 normalModel = CommonDriverListMapperB.getOrderNormalModel(item, param, requestFlag, response.getPlatform_subsidy_type());
            normalModel.setOrderFromType(getNearOrderFromType(false, false, isDestinationMode));
            if (normalModel.isNewRide()) newCount += 1;
            String realId = item.getRealId();
            // Check-count mode keeps new rides out of the exist ids; normal mode records every
            // non-empty real id.
            if (!TextUtils.isEmpty(realId))
                if (!param.isCheckCount() || !normalModel.isNewRide()) {
                    existRef.add(realId);
                }
            cidBuilder.append(item.getPassengerUserCid() == null ? "" : item.getPassengerUserCid());
            if (i < count - 1) cidBuilder.append(",");
            if (aiTrackIds.isEmpty()) {
                finalResult.setAiTrackInfo(item.getAi_tracker());
            }
            aiTrackIds.add(String.valueOf(item.getId()));
            tempList.add(normalModel);
            // No previous page means every item id is tracked and countNew ends as -1.
            if (param.getmLastPageNum() == 0) {
                trackRideIds.add(String.valueOf(item.getId()));
                newCount = -1;
            }
        }
        finalResult.setCountNew(newCount);
        // Check-count calls on later pages do not grow the visible list.
        if (!param.isCheckCount() || requestFlag == 1) {
            nearRideItemList.addAll(tempList);
        }
        // Null entries still count toward the full-page test, so a page of 20 with some nulls
        // still reports more to load.
        finalResult.setHasLoadMore(count >= mapperFlag);
        if (requestFlag == 1) {
            finalResult.setExistIds(existRef);
        } else {
            Set<String> tmpSets = new LinkedHashSet<>();
            if (param.getExistIds() != null)
                tmpSets.addAll(param.getExistIds());
            tmpSets.addAll(existRef);
            finalResult.setExistIds(tmpSets);
        }
        finalResult.setAlreadyDisplayedOrderIdList(aiTrackIds);
        finalResult.setReadIds(param.getReadIds() == null ? new LinkedHashSet<>() : new LinkedHashSet<>(param.getReadIds()));
        finalResult.setTrackIds(trackRideIds);
        if (cidBuilder.length() > 0) {
            finalResult.setCids(cidBuilder.toString());
        }
        finalResult.setNormalModelListV2(nearRideItemList);
        finalResult.setPackageModelList(packageList);
        // A short page asks the caller to run the fuzzy query to pad out results.
        finalResult.setNeedFuzzyQueryRide(count < mapperFlag);
        return finalResult;
    }
}
