/*
 * Loads a user's balance-change or frozen-balance history one month at a time and pages through
 * each month, accumulating rows into a list published through LiveData. Call init first, then
 * reset, so that currentMonth and beginTime hold values; after that each load call requests
 * currentMonth at pageIndex. A successful response moves the month cursor and the full-page flag,
 * a failure rolls pageIndex back, and advancePage turns the flag into the next pageIndex. Requests
 * are subscribed on the IO scheduler, so each update goes through postValue, which hands the value
 * to the main thread.
 */
package com.belralor.booking.me;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.BalanceChangeEntity;
import com.belralor.booking.entity.BalanceChangeHis;
import com.belralor.booking.entity.BalanceFreezeEntity;
import com.belralor.booking.entity.BalanceFreezeHis;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DateTimeUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.account.api.BalanceHistoryApi;

import io.reactivex.Observable;

public class BillingListVM extends BaseViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Carries a tag with a month: "nextMonth" with the month now queued, "currentTime" with an
     * empty value while a month still has pages, or "lastTime" with beginTime once the start of
     * the history is reached.
     */
    private final MutableLiveData<ResultGatherTpl<String, String>> monthResult = new MutableLiveData<>();


    public MutableLiveData<ResultGatherTpl<String, String>> getMonthResult() {
        return monthResult;
    }

    private final MutableLiveData<Boolean> failState = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFailState() {
        return failState;
    }

    private final MutableLiveData<Boolean> firstPageState = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFirstPageState() {
        return firstPageState;
    }

    /**
     * Holds whichever accumulating list the last handler posted: change entries or freeze entries.
     * The same list object is posted each time, grown in place until reset.
     */
    private final MutableLiveData<List> resultList = new MutableLiveData<>();

    public MutableLiveData<List> getResultList() {
        return resultList;
    }

    private BalanceHistoryApi billingApi = RxNetClient.getInstance().create(BalanceHistoryApi.class);


    /**
     * Set by init to the current year-month; reset copies it into currentMonth so loading starts
     * from this month.
     */
    private String defaultMonth = "";

    //账单起始时间
    String beginTime = "";


    /**
     * Compared against the size of each response page to decide whether a month is exhausted; the
     * requests themselves ask for 20 rows, the same value.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private String currentMonth = "";
    private boolean canLoadMore = true;
    /**
     * True when the last response filled a whole page, meaning the same month may hold more rows;
     * advancePage and the month-summary row both depend on it.
     */
    boolean lastPageFull = false;


    /**
     * 账单列表
     */
    private List<BalanceChangeEntity> changeEntries = new ArrayList<>();

    /**
     * 冻结列表
     */
    private List<BalanceFreezeEntity> freezeEntries = new ArrayList<>();




    /**
     * 1.根据身份正常账户查询
     *
     * @param isFirstCall 是否第一次请求
     */
    public void loadChangesByType(int changeType,
                                  int isFirstCall,
                                  boolean isRefresh) {

        Observable<BalanceChangeHis> observable = billingApi.getDriverBalanceHis(UserManager.getCid(),
                changeType,
                currentMonth,
                isFirstCall,
                pageIndex, 20);

        subscribeChanges(observable, changeType, isRefresh);

    }


    /**
     * 2.根据身份正常账户查询
     *
     * @param isFirstCall 是否第一次请求
     */
    public void loadChanges(int changeType,
                            int isFirstCall,
                            boolean isRefresh) {
        Observable<BalanceChangeHis> observable = billingApi.getPassengerBalanceHis(UserManager.getCid(), changeType, currentMonth, isFirstCall, pageIndex, 20);


        subscribeChanges(observable, changeType, isRefresh);

    }


    /**
     * 3.拼车欠款流水查询
     *
     * @param isFirstCall 是否第一次请求
     */
    public void loadCarpoolChanges(int changeType,
                                   int isFirstCall,
                                   boolean isRefresh) {
        // Same flow as the other change loaders, but this endpoint takes page index and size
        // before the month and the first-call flag.
        Observable<BalanceChangeHis> observable = billingApi.getUserArrearsBalanceHis(UserManager.getCid(),
                "carpool",
                pageIndex,
                20,
                currentMonth,
                isFirstCall);

        subscribeChanges(observable, changeType, isRefresh);
    }


    /**
     * 冻结流水列表
     */
    public void loadFreezes(String userType, int changeType,
                            int isFirstCall,
                            boolean isRefresh) {
        Observable<BalanceFreezeHis> observable = billingApi.getUserFreezeBalanceHis(UserManager.getCid(),
                userType,
                changeType,
                currentMonth,
                isFirstCall,
                pageIndex,
                20);

        getCompositeDisposable().add(observable
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BalanceFreezeHis>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        handleFailure();
                    }

                    @Override
                    public void onSuccess(BalanceFreezeHis entity) {
                        // Success posts true and failure posts false.
                        loading.postValue(true);

                        handleFreezeHis(entity, changeType, isRefresh);
                    }
                }));
    }


    /**
     * Shared by the change-history loaders: the response goes to handleChangeHis and a failure to
     * handleFailure.
     */
    private void subscribeChanges(Observable<BalanceChangeHis> observable, int changeType, boolean isRefresh) {
        getCompositeDisposable().add(observable
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BalanceChangeHis>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        handleFailure();
                    }

                    @Override
                    public void onSuccess(BalanceChangeHis entity) {
                        loading.postValue(true);

                        handleChangeHis(entity, changeType, isRefresh);
                    }
                }));
    }


    public void init() {
        defaultMonth = DateTimeUtils.currentYearMonth();

        //优先使用配置的起始时间，为空时使用默认时间
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // An empty configured start time counts as absent, so beginTime falls back to six months
        // back.
        if (commonConfigs != null && !StringUtils.isEmpty(commonConfigs.getBalancehis_begintime())) {
            beginTime = commonConfigs.getBalancehis_begintime();
        } else {
            beginTime = DateTimeUtils.sixMonthsAgoCompact();
        }
    }


    public String getCurrentMonth() {
        return currentMonth;
    }

    private void handleChangeHis(BalanceChangeHis entity, int changeType, boolean isRefresh) {
        String actualMonth = "";

        if (entity == null || ListUtils.isEmpty(entity.getList())) {
            // Evaluated before applyMonthFallback moves currentMonth, so the checked month is the
            // one that came back empty rather than the one queued next.
            actualMonth = (entity != null && !TextUtils.isEmpty(entity.getActual_month()))
                    ? entity.getActual_month() : currentMonth;
            applyMonthFallback(isRefresh, entity != null ? entity.getActual_month() : "");
        } else {

            //除类型 0 和 3 外，新月份（或刷新）时先添加月度汇总
            if (changeType != 0
                    && changeType != 3
                    && (isRefresh || !lastPageFull)) {
                // For change types other than 0 and 3, a summary row for the month is added before
                // its rows when refreshing or when the previous page was not full, so it appears
                // once at the start of each month rather than on every page.
                BalanceChangeEntity entry = new BalanceChangeEntity(entity.getActual_month(), entity.getMonthly_summary());
                changeEntries.add(entry);
            }
            actualMonth = resolveMonth(entity.getList().size(), entity.getActual_month());


            // Each row is stamped with the month from the response, which is the month the list
            // shows it under.
            for (BalanceChangeEntity his : entity.getList()) {
                his.setActual_month(entity.getActual_month());
                changeEntries.add(his);
            }
        }

        // Refresh never ends paging; only an incremental load can reach the start month and set
        // canLoadMore to false.
        if (!isRefresh) checkBeginTime(actualMonth);

        resultList.postValue(changeEntries);
    }

    private void handleFreezeHis(BalanceFreezeHis entity, int changeType, boolean isRefresh) {
        String actualMonth = "";

        if (entity == null || ListUtils.isEmpty(entity.getList())) {
            actualMonth = (entity != null && !TextUtils.isEmpty(entity.getActual_month()))
                    ? entity.getActual_month() : currentMonth;
            applyMonthFallback(isRefresh, entity != null ? entity.getActual_month() : "");
        } else {
            actualMonth = resolveMonth(entity.getList().size(), entity.getActual_month());
            // Frozen-balance rows get no summary row and no month stamp, unlike change rows.
            freezeEntries.addAll(entity.getList());
        }

        if (!isRefresh) checkBeginTime(actualMonth);

        resultList.postValue(freezeEntries);
    }


    /**
     * 1.查询到不足一页，切换月份
     * 2.达到一页，锁定当前月份，等下一页
     */
    private String resolveMonth(int size, String actualMonth) {
        // Example with pageSize 20: 7 rows means the month has no more, so currentMonth moves to
        // the month before and the response month is returned; 20 rows keeps the month, sets
        // lastPageFull and returns an empty string.
        if (size < pageSize) {
            lastPageFull = false;
            String nextMonth = DateTimeUtils.formatPreviousMonthSmart(TextUtils.isEmpty(actualMonth)
                    ? currentMonth
                    : actualMonth);
            currentMonth = nextMonth;
            monthResult.postValue(new ResultGatherTpl<>("nextMonth", nextMonth));
            return actualMonth;
        }

        // Returning the empty string instead of the month means the caller's begin-time comparison
        // uses a month only once it has run out of pages.
        lastPageFull = true;
        currentMonth = TextUtils.isEmpty(actualMonth) ? currentMonth : actualMonth;
        monthResult.postValue(new ResultGatherTpl<>("currentTime", ""));
        return "";
    }

    /**
     * Handles an empty or missing page: the month counts as finished and the cursor moves back one
     * month, taken from the response month or, when that is empty, from currentMonth.
     */
    private void applyMonthFallback(boolean isRefresh, String actualMonth) {
        lastPageFull = false;
        // firstPageState fires only for an empty first page of a non-refresh load.
        if (!isRefresh && pageIndex == 1) {
            firstPageState.postValue(true);
        }

        String nextMonth = DateTimeUtils.formatPreviousMonthSmart(TextUtils.isEmpty(actualMonth)
                ? currentMonth
                : actualMonth);
        currentMonth = nextMonth;
        monthResult.postValue(new ResultGatherTpl<>("nextMonth", nextMonth));
    }

    /**
     * Exact text match against beginTime; a month that skips past it without being equal does not
     * stop paging.
     */
    private void checkBeginTime(String month) {
        if (StringUtils.equalsText(month, beginTime)) {
            // 到达起始时间，不再加载更多
            canLoadMore = false;
            monthResult.postValue(new ResultGatherTpl<>("lastTime", beginTime));
       }
    }

    /**
     * Posts the unchanged currentMonth with the "nextMonth" tag so the same month can be retried.
     */
    private void handleFailure() {
        loading.postValue(false);
        monthResult.postValue(new ResultGatherTpl<>("nextMonth", currentMonth));
        failState.postValue(true);
        // Undoes the page step for a retry; a failure while pageIndex is 1 leaves it at 0.
        pageIndex--;
    }


    /**
     * Clears both accumulated lists and restores the month cursor and paging flags; loaders add to
     * the lists without clearing them, so a fresh listing needs this call first.
     */
    public void reset() {
        currentMonth = defaultMonth;
        lastPageFull = false;
        canLoadMore = true;
        pageIndex = 1;
        changeEntries.clear();
        freezeEntries.clear();
    }

    /**
     * Example: a month with 45 rows loads pages of 20, 20 and 5; the first two set lastPageFull,
     * taking pageIndex to 2 and 3, and the short page moves to the previous month, so this resets
     * pageIndex to 1.
     */
    public void advancePage() {
        if (lastPageFull) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }
}
