/*
 * Wraps the response for the driver home's list of rides on a usual route. Rides can arrive either
 * as a plain ride list or as a mixed list of JSON items. collectRideEntities prefers the mixed
 * list, turning each item into a ride through HybridItemEntity.parseRide, and falls back to the
 * plain list. collectPackEntities picks at most the first pack. The list getters never return
 * null, so callers can iterate without checks.
 */
package com.belralor.booking.newdriverhome.v2;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机首页 - 拼车列表
 *
 */
public class GetUsualRouteRideListRespV2 extends BaseEntity {
    private int display_sameway;

    //生态路线类型
    private int eco_route_type;

    //拼车信息
    private List<RideItemInfoEntity> list;

    //拼车信息 混合列表
    private List<HybridItemEntity> hybridItemList;

    //表示有无拼车的时候提示
    private String noRidePlusText;

    //份子拼数量
    private int pack_ride_count;

    /**
     * Only the first element is read by collectPackEntities. The other elements are kept but are
     * only reachable through getPacks.
     */
    private List<PackEntity> packs;

    //司机拼车补贴方式
    private int platform_subsidy_type;

    //拼车信息总数
    private int total_count;

    private int use_card_process_result;

    /**
     * Returns an empty list when needTopPack is false, when there are no packs, or when the first
     * pack is null; otherwise it returns a one-element list. For example, packs [A, B, C] with
     * needTopPack true gives [A], while packs [null, B] gives []. The returned list is always a
     * new list, so the caller may modify it.
     */
    @NonNull
    public List<PackEntity> collectPackEntities(boolean needTopPack) {
        List<PackEntity> totalList = new ArrayList<>();
        if (!needTopPack) {
            return totalList;
        }

        List<PackEntity> packEntities = getPacks();
        if (!ListUtils.isEmpty(packEntities)) {
            if(packEntities.get(0)!= null) {
                totalList.add(packEntities.get(0));
            }
        }
        return totalList;
    }

    /**
     * Mixed items whose parseRide returns null are dropped, which covers null items, pack items
     * and unparsable JSON. For example, mixed items [ride, pack, pack-list] give a one-element
     * list.
     */
    @NonNull
    public List<RideItemInfoEntity> collectRideEntities() {
        if (!ListUtils.isEmpty(hybridItemList)) {
            List<RideItemInfoEntity> totalList = new ArrayList<>();
            for (int i = 0; i < hybridItemList.size(); i++) {
                HybridItemEntity item = hybridItemList.get(i);
                RideItemInfoEntity rideItemInfoEntity = null;
                if(item != null){
                    rideItemInfoEntity = item.parseRide();
                }
                if (rideItemInfoEntity != null) {
                    totalList.add(rideItemInfoEntity);
                }
            }
            // If the mixed list produced no rides at all, the plain list is used instead. This way
            // a mixed list made only of packs still shows the rides from list.
            if (!totalList.isEmpty()) {
                return totalList;
            }
        }
        return getList();
    }

    public int getDisplay_sameway() {
        return display_sameway;
    }

    public int getEco_route_type() {
        return eco_route_type;
    }

    /**
     * A null field yields a new empty list that is not stored, so adding to it does not change
     * this response.
     */
    @NonNull
    public List<HybridItemEntity> getHybridItemList() {
        return hybridItemList == null ? new ArrayList<>() : hybridItemList;
    }

    @NonNull
    public List<RideItemInfoEntity> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getNoRidePlusText() {
        return noRidePlusText;
    }

    public int getPack_ride_count() {
        return pack_ride_count;
    }

    @NonNull
    public List<PackEntity> getPacks() {
        return packs == null ? new ArrayList<>() : packs;
    }

    public int getPlatform_subsidy_type() {
        return platform_subsidy_type;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getUse_card_process_result() {
        return use_card_process_result;
    }

    public void setDisplay_sameway(int display_sameway) {
        this.display_sameway = display_sameway;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
    }

    public void setHybridItemList(List<HybridItemEntity> hybridItemList) {
        this.hybridItemList = hybridItemList;
    }

    public void setList(List<RideItemInfoEntity> list) {
        this.list = list;
    }

    public void setNoRidePlusText(String noRidePlusText) {
        this.noRidePlusText = noRidePlusText;
    }

    public void setPack_ride_count(int pack_ride_count) {
        this.pack_ride_count = pack_ride_count;
    }

    public void setPacks(List<PackEntity> packs) {
        this.packs = packs;
    }

    public void setPlatform_subsidy_type(int platform_subsidy_type) {
        this.platform_subsidy_type = platform_subsidy_type;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUse_card_process_result(int use_card_process_result) {
        this.use_card_process_result = use_card_process_result;
    }
}
