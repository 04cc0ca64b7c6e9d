/*
 * Holds the state of a passenger order-recommendation screen: it wraps a CandidateLinesController
 * for candidate and checked line ids, a RideCouponHelper for coupon data, and an OrderDetailCase
 * that loads one order's details into orderDetail. Most getters forward to the controller or
 * helper. loadOrderDetail is the only call that starts a request. Every method except
 * orderDetailOf and getOrderDetail first calls PatchProxy with its own numeric id and returns the
 * proxied result when isSupported is true, skipping the normal body.
 */
package com.belralor.booking.passenger.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.HandCandidateLinesResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.RideCouponEntity;
import com.belralor.booking.passenger.helper.RideCouponHelper;
import com.belralor.booking.util.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.carpool.helper.CandidateLinesController;
import com.belralor.booking.me.controller.UserManager;

public class POrderRecommendViewModel extends MainViewModel {
 /**
  * Static redirect handle passed to every PatchProxy.proxy call in this class.
  */
 public static ChangeQuickRedirect changeQuickRedirect;
 /**
  * Candidate-line controller built with this view model as its owner; most getters below read from
  * it.
  */
 public final CandidateLinesController<POrderRecommendViewModel> viewModel = new CandidateLinesController<>(this);
 public final RideCouponHelper<POrderRecommendViewModel> rideCouponHelper = new RideCouponHelper<>(this);
 public final OrderDetailCase orderDetailCase = new OrderDetailCase();
 /**
  * Declared as a SingleLiveEvent, so observers of getOrderDetail and orderDetailOf see
  * SingleLiveEvent delivery.
  */
 public MutableLiveData<GetOrderDetailResp> orderDetail = new SingleLiveEvent();

 /**
  * Static accessor for the same orderDetail object that getOrderDetail returns, without the
  * PatchProxy check.
  */
 public static MutableLiveData orderDetailOf(POrderRecommendViewModel model) {
     return model.orderDetail;
 }

 public int getPassengerCount() {
     PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28069, new Class[0], Integer.TYPE);
     if (result.isSupported) {
         return (Integer) result.result;
     }
     // Returns the controller's getReplyRate() value unchanged.
     return this.viewModel.getReplyRate();
 }

 public String getSelectedIds() {
     PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28070, new Class[0], String.class);
     if (result.isSupported) {
         return (String) result.result;
     }
     return this.viewModel.getCheckedIds();
 }

 /**
  * Builds a new comma-joined id string without storing it: checked ids "7,9" with id "12" give
  * "7,9,12", and no checked ids give "12". An id already in the list is appended again.
  */
 public String appendSelectedId(String id) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 28071, new Class[]{String.class}, String.class);
     if (result.isSupported) {
         return (String) result.result;
     } else if (!TextUtils.isEmpty(this.viewModel.getCheckedIds())) {
         return this.viewModel.getCheckedIds() + "," + id;
     } else {
         return id;
     }
 }

 /**
  * Exposes the controller's live data of HandCandidateLinesResp results.
  */
 public SingleLiveEvent<HandCandidateLinesResp> getCandidateLines() {
     PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28067, new Class[0], SingleLiveEvent.class);
     if (result.isSupported) {
         return (SingleLiveEvent) result.result;
     }
     return this.viewModel.getHandLinesResultLiveData();
 }

 @Override
 public void onCleared() {
     if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28066, new Class[0], Void.TYPE).isSupported) {
         return;
     }
     // Runs the superclass cleanup before disposing orderDetailCase.
     super.onCleared();
     this.orderDetailCase.dispose();
 }

 public MutableLiveData<RideCouponEntity> getRideCoupon() {
     PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28068, new Class[0], MutableLiveData.class);
     if (result.isSupported) {
         return (MutableLiveData) result.result;
     }
     // Coupon live data comes from rideCouponHelper.
     return this.rideCouponHelper.getCouponLiveData();
 }

 /**
  * Counts comma-separated entries. Null or empty gives 0, and "a,b,c" gives 3. String.split drops
  * trailing empty strings, so "," gives 0, while "a,,b" still gives 3. Any exception also yields
  * 0.
  */
 public int countIds(String ids) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 28074, new Class[]{String.class}, Integer.TYPE);
     if (result.isSupported) {
         return (Integer) result.result;
     }
     try {
         if (TextUtils.isEmpty(ids)) {
             return 0;
         }
         String[] cs = ids.split(",");
         if (cs != null) {
             if (cs.length > 0) {
                 return cs.length;
             }
         }
         return 0;
     } catch (Exception e) {
         return 0;
     }
 }

 public void loadOrderDetail(String orderId) {
     if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 28065, new Class[]{String.class}, Void.TYPE).isSupported) {
         return;
     }
     // A null or empty orderId sends no request, so orderDetail keeps its previous value.
     if (TextUtils.isEmpty(orderId)) {
         return;
     }
     // The request pairs the current user's cid from UserManager with the order id.
     this.orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(), orderId), new DefaultCallBack<GetOrderDetailResp>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void success(GetOrderDetailResp result) {
       if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 28075, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
           return;
       }
       // postValue lets the result be delivered from whatever thread runs the callback.
       POrderRecommendViewModel.this.orderDetail.postValue(result);
      }

      @Override
      public void failure() {
       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28076, new Class[0], Void.TYPE).isSupported) {
           return;
       }
       // On failure, observers receive null, so they must handle a null order detail.
       POrderRecommendViewModel.this.orderDetail.postValue(null);
      }
     });
 }

 public MutableLiveData<GetOrderDetailResp> getOrderDetail() {
     return this.orderDetail;
 }

 public boolean isRecommendEnabled() {
     PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28073, new Class[0], Boolean.TYPE);
     if (result.isSupported) {
         return (Boolean) result.result;
     }
     // Returns the controller's isAskHighwayFee() flag.
     return this.viewModel.isAskHighwayFee();
 }

 public String getRideId() {
     PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28072, new Class[0], String.class);
     if (result.isSupported) {
         return (String) result.result;
     }
     // Returns the controller's getCandidateIds() string, not the checked ids that getSelectedIds
     // returns.
     return this.viewModel.getCandidateIds();
 }
}
