/*
 * Fetches review tags for rating a carpool trip, pages through them for display, and submits the
 * chosen tags with an optional free-text remark. loadReviewTags stores the fetched list in
 * reviewTags and then calls loadPage. loadPage slices that shared list using the pageStart cursor
 * and posts each slice to pagedTags. Because loadPage reads reviewTags and advances pageStart, it
 * only produces pages after a successful load. submitEvaluation does not touch the paging state.
 */
package com.belralor.booking.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.GetUserReviewTags;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;

import rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CarpoolEvaluateVM extends MainViewModel {
    public CarpoolNetService carpoolNetService;
    public List<ReviewTagEntity> reviewTags;
    public MutableLiveData<ResultGatherTpl<List<ReviewTagEntity>,Integer>> pagedTags = new MutableLiveData<>();
    public MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();
    public MutableLiveData<Boolean> tagsLoaded = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasMoreTags= new MutableLiveData<>();
    /**
     * Cursor into reviewTags that only grows; loadPage reduces it modulo the list size, so paging
     * wraps around the list.
     */
    public int pageStart = 0;
    public int pageSize = 8;

    public CarpoolEvaluateVM() {
        carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);
    }

    /**
     * The bad flag is sent as "2" for a negative review and "1" otherwise; role is sent as its
     * decimal string.
     */
    public void loadReviewTags(boolean bad, int role, String targetUserCid) {
        Disposable disposable = carpoolNetService.getReviewTags(UserManager.getCid(),
                bad?"2":"1", String.valueOf(role), targetUserCid)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<GetUserReviewTags>() {
            @Override
            public void onFailIgnoreCase() {
                tagsLoaded.postValue(false);
            }

            @Override
            public void onSuccess(GetUserReviewTags getUserReviewTagc) {
                reviewTags = getUserReviewTagc.getTags();
                tagsLoaded.postValue(true);
                // hasMoreTags is only ever set to true here, and only when more than 8 tags
                // arrive; with 8 or fewer tags nothing is posted to it.
                if (reviewTags != null && reviewTags.size() > 8) {
                    hasMoreTags.postValue(true);
                }
                // Posts the first page at once, tagged with action 1 so the observer can tell it
                // came from the initial load.
                loadPage(1);
            }
        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * The action value is not interpreted here; it is passed through beside the page so the
     * observer knows which call produced it.
     */
    public void loadPage(int action) {
        if (ListUtils.isEmpty(reviewTags))
            return;
        int to = pageStart + pageSize;

        int len = reviewTags.size();
        // When len is at most pageSize the whole list is posted every time and pageStart does not
        // move.
        if (len > pageSize) {
            int a = pageStart % len;
            int b = to % len;
            List<ReviewTagEntity> subList = new ArrayList<>();
            // Wraps past the end of the list: with 10 tags and pageSize 8, the second call has a=8
            // and b=16%10=6, giving tags 8-9 then 0-5, still 8 items.
            if (b < a) { //overflow board
                subList.addAll(reviewTags.subList(a,len));
                subList.addAll(reviewTags.subList(0,b));
            } else
                subList.addAll(reviewTags.subList(a, b));
            pageStart += pageSize;
            pagedTags.postValue(new ResultGatherTpl<>(subList,action));
        } else
            pagedTags.postValue(new ResultGatherTpl<>(reviewTags,action));
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void submitEvaluation(boolean bad,String rideId,List<ReviewTagEntity> selectTag,String custom_evaluation){


        StringBuilder sb = new StringBuilder();
        // Tag ids are joined with commas, so ids 3, 7 and 9 give "3,7,9"; there is no trailing
        // comma because the last id is appended after the loop.
        if (!ListUtils.isEmpty(selectTag)) {
            int size  =selectTag.size();
            for (int i = 0; i < size - 1; i++) {
                sb.append(selectTag.get(i).getTagId()).append(',');
            }
            sb.append(selectTag.get(size - 1).getTagId());

         Disposable disposable= carpoolNetService.submitReview(bad?"2":"1", UserManager.getCid(),rideId, sb.toString(), custom_evaluation).subscribeOn(RxSchedulers.computation()).subscribeWith(
                new HttpResponseObserver<BaseEntity>() {
                    // Only success is posted; a failed request leaves submitSuccess unchanged.
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        submitSuccess.postValue(true);
                    }
                });
         getCompositeDisposable().add(disposable);
        } else {
            // With no tag selected nothing is sent, and a toast asks the user to choose one.
            ToastUtil.showToastText("请选择评价");
        }
    }

}
