/*
 * Describes a paged request for drivers travelling the same way as a ride, built through the
 * static of factory. Besides plain values, it carries a caller-supplied callback that a consumer
 * can ask, per ride id, for an unread-message count. The holder thus links the driver lookup to a
 * count source owned by the caller.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

/**
 * 获取同行司机列表参数
 */
public class GetSameWayDriversParam {

    /**
     * sortType is not set here and stays null until setSortType is called. The callback is
     * assigned to the field directly because it has no setter.
     */
    public static GetSameWayDriversParam of(String userCid, String rideId, int page, int pageSize, UnReadMsgCallBack callBack) {
        GetSameWayDriversParam param = new GetSameWayDriversParam();
        param.setUserCid(userCid);
        param.setRideId(rideId);
        param.setPage(page);
        param.setPageSize(pageSize);
        param.unReadMsgCallBack = callBack;
        return param;
    }

    public String userCid;
    public String rideId;
    public Integer sortType;
    public int page;
    public int pageSize;
    /**
     * May be null if the factory was given null; the factory does not check it.
     */
    public UnReadMsgCallBack unReadMsgCallBack;

    /**
     * Implemented by the caller; it returns the number of unread messages for the given ride id.
     */
    public interface UnReadMsgCallBack {

        int getUnreadMsgCount(String rideId);
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRideId() {
        return rideId;
    }

    public Integer getSortType() {
        return sortType;
    }

    public UnReadMsgCallBack getUnReadMsgCallBack() {
        return unReadMsgCallBack;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
