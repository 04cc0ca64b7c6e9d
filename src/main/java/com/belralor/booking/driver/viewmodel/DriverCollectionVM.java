/*
 * Runs a driver's collection-order requests (collect, select, cancel, delete and bid) and hands
 * each result to its own LiveData for the screen to observe. Each public action method builds a
 * params object from the current user's cid (read from UserManager) plus the route ids it is
 * given, runs the matching use case, and posts the callback's response with postValue. Because
 * postValue hands the value to the main thread, quick repeated calls can reach observers as only
 * the last value. The five use cases live as long as the view model and are released together in
 * onCleared.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.driver.BidCollectionOrdersResp;
import com.tortelix.order.service.data.api.response.carpool.driver.CollectionOrderResp;
import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.BidCollectionOrdersCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.CancelCollectionOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.CollectionOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DeleteCollectionOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.SelectCollectionOrderCase;
import com.tortelix.order.service.logic.param.carpool.driver.BidCollectionOrdersParams;
import com.tortelix.order.service.logic.param.carpool.driver.CollectionOrderParams;
import com.tortelix.order.service.logic.param.carpool.driver.DeleteCollectionOrderParams;
import com.tortelix.order.service.logic.param.carpool.driver.SelectCollectionOrderParams;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.me.controller.UserManager;

public class DriverCollectionVM extends MainViewModel {
    public static int CODE_116020 = 116020;
    public static int CODE_116021 = 116021;
    public static int CODE_116022 = 116022;
    public static int CODE_114026 = 114026;

    public CollectionOrderCase collectionOrderCase = new CollectionOrderCase();
    public SelectCollectionOrderCase selectCollectionOrderCase = new SelectCollectionOrderCase();
    public CancelCollectionOrderCase cancelCollectionOrderCase = new CancelCollectionOrderCase();
    public BidCollectionOrdersCase bidCollectionOrdersCase = new BidCollectionOrdersCase();
    public DeleteCollectionOrderCase deleteCollectionOrderCase = new DeleteCollectionOrderCase();

    /**
     * Gets a response on success and null on failure, so observers must handle null as the failure
     * signal.
     */
    public final MutableLiveData<CollectionOrderResp> collectionOrderLiveData = new MutableLiveData<CollectionOrderResp>();

    /**
     * Gets both successful responses and failed ones delivered through onFail, never null from
     * this class; observers tell them apart from the response itself.
     */
    public final MutableLiveData<SelectCollectionOrderResp> selectOrderLiveData = new MutableLiveData<SelectCollectionOrderResp>();


    /**
     * The cancel and delete LiveData are posted only on success; a failed cancel or delete leaves
     * observers holding whatever value they had before.
     */
    public final MutableLiveData<SelectCollectionOrderResp> cancelOrderLiveData = new MutableLiveData<SelectCollectionOrderResp>();

    public final MutableLiveData<SelectCollectionOrderResp> deleteOrderLiveData = new MutableLiveData<SelectCollectionOrderResp>();

    public final MutableLiveData<BidCollectionOrdersResp> bidOrdersLiveData = new MutableLiveData<BidCollectionOrdersResp>();


    /**
     * The getters return the same instances as the public final fields, so observing either one
     * sees the same posts.
     */
    public MutableLiveData<SelectCollectionOrderResp> getDeleteResultLiveData() {
        return deleteOrderLiveData;
    }

    public MutableLiveData<SelectCollectionOrderResp> getCancelResultLiveData() {
        return cancelOrderLiveData;
    }

    public MutableLiveData<BidCollectionOrdersResp> getBidOrdersLiveData() {
        return bidOrdersLiveData;
    }

    public MutableLiveData<SelectCollectionOrderResp> getSelectResultLiveData() {
        return selectOrderLiveData;
    }

    public MutableLiveData<CollectionOrderResp> getCollectionResultLiveData() {
        return collectionOrderLiveData;
    }

    /**
     * For example, collectionOrder(5, 0, type) sends the user's cid, route ids 5 and 0 and the
     * type; the screen then sees either the response or null on collectionOrderLiveData.
     */
    public void collectionOrder(long usual_route_id, long temporary_route_id, String type){
        CollectionOrderParams params = new CollectionOrderParams(UserManager.getCid(),usual_route_id,temporary_route_id,type);
        collectionOrderCase.execute(params, new DefaultCallBack<CollectionOrderResp>() {

            @Override
            public void success(CollectionOrderResp collectionOrderResp) {
                collectionOrderLiveData.postValue(collectionOrderResp);
            }

            @Override
            public void failure() {
                collectionOrderLiveData.postValue(null);
            }
        });
    }

    public void selectCollectionOrder(long usual_route_id, long temporary_route_id, String ride_id_list){
        SelectCollectionOrderParams params = new SelectCollectionOrderParams(UserManager.getCid(),usual_route_id,temporary_route_id,ride_id_list);
        // Select is the only action here that overrides onFail, so its failed responses reach
        // observers while failure() adds nothing.
        selectCollectionOrderCase.execute(params, new DefaultCallBack<SelectCollectionOrderResp>() {
            @Override
            public void success(SelectCollectionOrderResp selectCollectionOrderResp) {
                selectOrderLiveData.postValue(selectCollectionOrderResp);
            }

            @Override
            public void failure() {
            }

            @Override
            public void onFail(SelectCollectionOrderResp selectCollectionOrderResp) {
                // super.onFail runs first so the callback's default failure handling still happens
                // before the response is posted.
                super.onFail(selectCollectionOrderResp);
                selectOrderLiveData.postValue(selectCollectionOrderResp);
            }
        });
    }


    public void cancelCollectionOrder(long usual_route_id, long temporary_route_id, String ride_id_list){
        // Cancel builds the same params type as select, so both requests carry the same four
        // values.
        SelectCollectionOrderParams params = new SelectCollectionOrderParams(UserManager.getCid(),usual_route_id,temporary_route_id,ride_id_list);
        cancelCollectionOrderCase.execute(params, new DefaultCallBack<SelectCollectionOrderResp>() {
            @Override
            public void success(SelectCollectionOrderResp cancelCollectionOrderResp) {
                cancelOrderLiveData.postValue(cancelCollectionOrderResp);
            }

            // Nothing is posted on failure, so a screen waiting on cancelOrderLiveData gets no
            // signal.
            @Override
            public void failure() {

            }
        });
    }

    public void deleteCollectionOrder(long usual_route_id, long temporary_route_id, String ride_id_list,String collectionFrom){
        // Delete adds collectionFrom to the same route and ride values that select and cancel
        // send.
        DeleteCollectionOrderParams params = new DeleteCollectionOrderParams(UserManager.getCid(),usual_route_id, temporary_route_id,ride_id_list,collectionFrom);
        deleteCollectionOrderCase.execute(params, new DefaultCallBack<SelectCollectionOrderResp>() {
            @Override
            public void success(SelectCollectionOrderResp deleteCollectionOrderResp) {
                deleteOrderLiveData.postValue(deleteCollectionOrderResp);
            }

            // As with cancel, a failure posts nothing to deleteOrderLiveData.
            @Override
            public void failure() {

            }
        });
    }

    /**
     * match_percent is passed through as a string, unchanged, into the bid params.
     */
    public void bidCollectionOrders(long usual_route_id, long temporary_route_id, String ride_id_list, String match_percent){
        BidCollectionOrdersParams params = new BidCollectionOrdersParams(UserManager.getCid(),usual_route_id, temporary_route_id,ride_id_list,match_percent);
        bidCollectionOrdersCase.execute(params, new DefaultCallBack<BidCollectionOrdersResp>() {
            @Override
            public void success(BidCollectionOrdersResp bidCollectionOrderResp) {
                bidOrdersLiveData.postValue(bidCollectionOrderResp);
            }

            @Override
            public void failure() {
                // Posts null, matching collectionOrder's failure handling, so bid observers must
                // check for null.
                bidOrdersLiveData.postValue(null);
            }
        });
    }

    @Override
    public void onCleared() {
        // Disposes all five use cases before super.onCleared, so a callback that is still pending
        // is released along with the view model.
        collectionOrderCase.dispose();
        selectCollectionOrderCase.dispose();
        cancelCollectionOrderCase.dispose();
        bidCollectionOrdersCase.dispose();
        deleteCollectionOrderCase.dispose();
        super.onCleared();
    }
}
