/*
 * Drives the passenger's trip-history list, paging one month at a time backwards from the current
 * month. resetAndLoad starts at page 1 of the current month. loadRideList fetches a page, merges
 * to-do rides (first page only) and history rides into rideList without duplicates, and posts a
 * copy together with the footer tip. A short or empty page moves queryMonth back a month, and an
 * empty current month falls through to defaultMonth at once. loadNextPage then either advances the
 * page or restarts at page 1 of the earlier month, and hasMoreMonths turns false once
 * earliestMonth has been queried.
 */
package com.belralor.booking.trip;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.RideListItemEntity;
import com.belralor.booking.entity.getRideAllList;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;
import rx.RxSchedulers;

/**
 * <p>Title: PTripRecordVM</p>
 * <p>Description: 行程记录ViewModel</p>
 */
public class PTripRecordVM extends MainViewModel {
    //页数
    public int pageNo = 1;

    //底部提示文案
    public String tipText;

    //是否还有更多月份的数据
    public boolean hasMoreMonths = true;

    // 标记当前是否在刷新
    public boolean isRefreshing = false;

    // 标记是否有跟多数据
    public boolean hasMorePages = true;

    //标记是否尚未加载到历史行程
    public boolean isLoadedOnce = true;

    //当前查询的月份
    public String queryMonth = "";

    //当前的月份
    public String currentMonth = "";

    //上个月份
    public String defaultMonth = "";

    //是否为加载更多，用于埋点
    public boolean isLoadingMore = false;

    //加载状态
    public MutableLiveData<Integer> loadStatus = new MutableLiveData<>();
    /**
     * After each successful load, this carries a copy of rideList plus the current tipText, so
     * observers never hold the list this class keeps changing.
     */
    public MutableLiveData<ResultGatherTpl<List<RideListItemEntity>, String>> resultLiveData = new MutableLiveData<>();
    /**
     * Receives a full copy after a confirmed delete.
     */
    public MutableLiveData<List<RideListItemEntity>> rideListLiveData = new MutableLiveData<>();

    /**
     * Posted before the new list when a delete leaves more than one item, letting the adapter
     * remove a single row.
     */
    public MutableLiveData<Integer> removePositionLiveData = new MutableLiveData<>();

    //数据
    public List<RideListItemEntity> rideList = new ArrayList<>();

    /**
     * Overwritten with the task schedule of each non-null response.
     */
    public TaskProcessEntity taskSchedule;

    /**
     * A history page shorter than this means the month has no further pages, which triggers the
     * step back to the previous month.
     */
    public static final int PAGE_SIZE = 20;

    public BookingApi rideApi;

    //历史最早月份
    public String earliestMonth;


    public PTripRecordVM() {
        this.rideApi = RxNetClient.getInstance().create(BookingApi.class);
    }

    /**
     * Must run before resetAndLoad. It fills currentMonth, which resetAndLoad copies into
     * queryMonth, plus defaultMonth and earliestMonth, which the empty-result and month-step logic
     * compare against.
     */
    public void init() {
        currentMonth = DateTimeUtils.currentYearMonth();
        defaultMonth = DateTimeUtils.formatPreviousMonthSmart(currentMonth);
        computeEarliestMonth();
    }

    /**
     * 配置加载月份
     */
    public void computeEarliestMonth() {
        int setting_ridehisRuration = DynamicConfigManager.getInstance().getConfig().getSetting_RidehisRuration();
        // A configured duration below 1 is clamped to 1, so the argument below is never negative.
        // For example, 0 becomes 1 and gives formatMonthBefore(0), while 6 gives
        // formatMonthBefore(5).
        if (setting_ridehisRuration < 1) {
            setting_ridehisRuration = 1;
        }
        earliestMonth = DateTimeUtils.formatMonthBefore(setting_ridehisRuration - 1);
    }

    /**
     * 删除订单记录
     */
    public void deleteRecord(final int data_position, final int adapter_position, final String business_id, final String business_type, NewGeneralRideEntity obj) {
        // showProgress, dismissProgress and toastText come from MainViewModel. postValue is used
        // because the callbacks may run on a computation-scheduler thread.
        showProgress.postValue(null);
        Disposable disposable = rideApi.hideRide(UserManager.getCid(), business_id, business_type)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        dismissProgress.postValue(null);
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                        dismissProgress.postValue(null);
                        // business_type "2" is tracked as business 1 and "1" as business 2; any
                        // other type is not tracked. business_id must parse as a long, or
                        // parseLong throws.
                        if (business_type.equals("2")) {
                            trackDeleteRecord(Long.parseLong(business_id), 1, data_position, 1, response.getMessage());
                        } else if (business_type.equals("1")) {
                            trackDeleteRecord(Long.parseLong(business_id), 2, data_position, 1, response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntity response) {
                        dismissProgress.postValue(null);
                        if (response != null && response.isSuccess()) {
                            if (business_type.equals("2")) {
                                // Tracking runs before rideList.remove, so trackDeleteRecord still
                                // finds the deleted item at data_position when it derives
                                // status_p.
                                trackDeleteRecord(Long.parseLong(business_id), 1, data_position, 0, "");
                            } else if (business_type.equals("1")) {
                                trackDeleteRecord(Long.parseLong(business_id), 2, data_position, 0, "");
                            }

                            // The bounds check skips removal if the list no longer has that index,
                            // but the success toast is still shown.
                            if (data_position >= 0 && !ListUtils.isEmpty(rideList) && data_position < rideList.size()) {
                                rideList.remove(data_position);
                                // With one item left, only the full list is posted. Otherwise the
                                // adapter position is posted first, then the refreshed copy.
                                if (rideList.size() == 1) {
                                    rideListLiveData.postValue(new ArrayList<>(rideList));
                                } else {
                                    removePositionLiveData.postValue(adapter_position);
                                    rideListLiveData.postValue(new ArrayList<>(rideList));
                                }
                            }

                            toastText.postValue("删除成功");

                        }
                    }
                });
        // Adds the subscription to MainViewModel's composite so it is disposed along with the
        // others.
        getCompositeDisposable().add(disposable);
    }


    /**
     * 加载数据
     */
    public void loadRideList() {
        final String cid = UserManager.getCid();
        Disposable disposable = rideApi.getPassengerRideList(cid, pageNo, PAGE_SIZE, queryMonth)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<getRideAllList>() {

                    @Override
                    public void onFailIgnoreCase() {
                        dismissProgress.postValue(null);
                        // Undoes the increment made by loadNextPage, so the same page is requested
                        // on the next attempt.
                        pageNo--;
                        loadStatus.postValue(0);
                    }

                    @Override
                    public void onSuccess(getRideAllList response) {
                        dismissProgress.postValue(null);
                        isRefreshing = false;
                        loadStatus.postValue(0);
                        // Only a first page of the current month clears the list. Pages of older
                        // months, including first pages reached through handleLoadEmpty or
                        // updateMonthState, append to what is already shown.
                        if (pageNo == 1 && queryMonth.equals(currentMonth)) {
                            rideList.clear();
                        }
                        if (null != response) {
                            taskSchedule = response.getTask_schedule();

                            // To-do rides are tagged 1 and added only with page 1; history rides
                            // are tagged 2 on every page. contains relies on
                            // RideListItemEntity.equals to skip items already in the list.
                            if (pageNo == 1 && response.getTodo_list() != null && response.getTodo_list().size() > 0) {
                                List<NewGeneralRideEntity> filterList = response.getTodo_list();
                                for (int i = 0; i < filterList.size(); i++) {
                                    RideListItemEntity itemEntity = new RideListItemEntity(filterList.get(i), 1);
                                    if (!rideList.contains(itemEntity)) { // 去除重复的数据
                                        rideList.add(itemEntity);
                                    }
                                }

                            }

                            if (null != response.getHis_list() && response.getHis_list().size() > 0) {
                                List<NewGeneralRideEntity> historyList = response.getHis_list();
                                for (int i = 0; i < historyList.size(); i++) {
                                    RideListItemEntity itemEntity = new RideListItemEntity(historyList.get(i), 2);
                                    // The first history item of page 1 carries the month's fare
                                    // total, and only a six-character queryMonth qualifies. For
                                    // example, "202403" gives month "03", which is trimmed to "3",
                                    // so the label starts "3月车费支出：".
                                    if (pageNo == 1 && i == 0 && !StringUtils.isEmpty(queryMonth) && queryMonth.length() == 6) {
                                        String month = queryMonth.substring(4, 6);
                                        if (month.startsWith("0")) {
                                            month = month.substring(1, 2);
                                        }
                                        itemEntity.getRideEntity().setPayment_sumary(month + "月车费支出：" + response.getPayment_sumary_month() + "元");
                                    }
                                    if (!rideList.contains(itemEntity)) { // 去除重复的数据
                                        rideList.add(itemEntity);
                                    }
                                }
                                // 如果查询数据比较少，需要往前推移
                                if (response.getHis_list().size() < PAGE_SIZE) {
                                    hasMorePages = false;
                                    // A short page closes the month. queryMonth steps back, and
                                    // the next loadNextPage restarts at page 1 of the earlier
                                    // month.
                                    updateMonthState();
                                } else {
                                    //重置标志位
                                    hasMoreMonths = true;
                                    // A full page of 20 keeps paging within this month, and the
                                    // tip invites the user to load more of it.
                                    hasMorePages = true;
                                    tipText = "查看当月更多行程记录";
                                }
                                // Cleared once any history rows arrive. This later allows
                                // handleLoadEmpty to toast for an empty defaultMonth.
                                isLoadedOnce = false;
                            } else {
                                handleLoadEmpty();
                            }
                        } else {
                            handleLoadEmpty();
                        }
                        // The tip posted here is whatever the branches above, or handleLoadEmpty,
                        // last set.
                        resultLiveData.postValue(new ResultGatherTpl<>(new ArrayList<>(rideList), tipText));
                        // isLoadingMore is set only by loadNextPage, so loads started by
                        // resetAndLoad are not tracked. pageNo is read at callback time.
                        if (isLoadingMore) {
                            trackRideRecord(cid, pageNo, PAGE_SIZE, queryMonth);
                        }
                    }

                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * 处理加载为空
     */
    public final void handleLoadEmpty() {
        hasMorePages = false;
        // An empty first page of the current month immediately re-queries defaultMonth with pageNo
        // still 1. If that result is also empty, it comes back through this method and takes the
        // else branch.
        if (queryMonth.equals(currentMonth) && pageNo == 1) {
            queryMonth = defaultMonth;//加载上个月的数据
            loadRideList();
        } else {
            // A toast shows for an empty first page of any month other than defaultMonth. For
            // defaultMonth, it shows only after history has loaded once, so the automatic fallback
            // from an empty current month stays silent while isLoadedOnce is still true.
            if (!queryMonth.equals(defaultMonth) && pageNo == 1) {
                toastText.postValue("暂无" + DateTimeUtils.formatYearMonthSmart(queryMonth) + "行程记录");
            }
            if (queryMonth.equals(defaultMonth) && !isLoadedOnce) {
                toastText.postValue("暂无" + DateTimeUtils.formatYearMonthSmart(queryMonth) + "行程记录");
            }
            // Steps the query back one month and sets the footer tip for the next loadNextPage.
            updateMonthState();
        }
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        isRefreshing = true;
        // When hasMorePages is false, updateMonthState has already moved queryMonth to an earlier
        // month, so paging restarts at 1.
        if (hasMorePages) {
            pageNo = pageNo + 1;
        } else {
            pageNo = 1;
        }
        isLoadingMore = true;
        loadRideList();
        // Cleared right after the request starts; the success handler may set it again through
        // updateMonthState or the full-page branch.
        tipText = "";
    }


    public final void trackDeleteRecord(long orderid, int order_type, int data_position, int code, String msg) {
        int status_p = 0;
        RideListItemEntity rideListItemEntity;
        // status_p stays 0 unless data_position indexes a non-null item with a ride entity. In
        // that case, type 2 uses the ride's own state, and other types map state 6 to 90 and any
        // other state to 80.
        if (rideList != null && rideList.size() > 0 && data_position >= 0 && data_position < rideList.size() &&
                (rideListItemEntity = rideList.get(data_position)) != null) {
            if (rideListItemEntity.getRideEntity() != null) {
                if (rideListItemEntity.getRideEntity().getType() == 2) {
                    status_p = rideListItemEntity.getRideEntity().getState();
                } else if (rideListItemEntity.getRideEntity().getState() == 6) {
                    status_p = 90;
                } else {
                    status_p = 80;
                }
            }
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("order_id", orderid);
        data.put("business", order_type);
        data.put("status_p", status_p);
        data.put("code", code);
        data.put("msg", msg);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_passenger_delete_record", data);
    }

    public final void trackRideRecord(String user_cid, int page, int page_size, String month) {

        HashMap<String, Object> data = new HashMap<>();
        data.put("user_cid", user_cid);
        data.put("page", page);
        data.put("page_size", page_size);
        data.put("month", month);
        // Sent with the page number and month that were just loaded, under a fixed event name.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_passenger_ride_record", data);
    }

    /**
     * 重置并加载数据
     */
    public void resetAndLoad() {
        // Setting isLoadedOnce back to true keeps an empty defaultMonth silent during the initial
        // fallback.
        isLoadedOnce = true;
        isRefreshing = false;
        pageNo = 1;
        hasMoreMonths = true;
        // Starting at currentMonth on page 1 makes loadRideList clear the list on success.
        queryMonth = currentMonth;
        isLoadingMore = false;
        loadRideList();
        tipText = "";
    }

    /**
     * 切换到上个月并设置动态底部提示
     */
    public final void updateMonthState() {
        String previousQueryMonth = queryMonth;
        queryMonth = DateTimeUtils.formatPreviousMonthSmart(previousQueryMonth);
        // The check uses the month just queried, not the new one, so earliestMonth itself is still
        // loaded before hasMoreMonths turns false.
        if (previousQueryMonth.equals(earliestMonth)) {
            hasMoreMonths = false;
            // This tip becomes the footer posted with the next resultLiveData value.
            tipText = "仅展示最近" + DateTimeUtils.monthDifference(earliestMonth) + "个月的行程记录";
        } else {
            hasMoreMonths = true;
            tipText = "轻触查看" + DateTimeUtils.formatMonthLabel(previousQueryMonth) + "乘车记录";
        }
    }

}
