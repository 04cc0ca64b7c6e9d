/*
 * Loads a multi-order driver task for a given screen position and lets the driver sign up for it,
 * exposing both outcomes as LiveData. executeTask remembers the position in viewPosition, and
 * openTask later reads that field. A task must therefore be loaded, or setViewPosition called,
 * before signing up if a position is to be sent. Each request runs through a use-case object whose
 * callback posts to LiveData, and onCleared disposes both use cases.
 */
package com.belralor.booking.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskSignUpCase;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskSignUpParam;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.me.controller.UserManager;

public class MultiOrderTaskVM extends MainViewModel {
    /**
     * Posted true on success and false on failure or error, alongside taskModel.
     */
    public MutableLiveData<Boolean> taskResult = new MutableLiveData<>();
    public final MultiOrderTaskCase taskCase = new MultiOrderTaskCase();
    public final MutableLiveData<MultiOrderTaskModel> taskModel = new MutableLiveData<>();//用来返回任务数据

    public final MultiOrderTaskSignUpCase signUpCase = new MultiOrderTaskSignUpCase();
    public MutableLiveData<BaseEntity> signUpResult = new MutableLiveData<>();//用来返回报名结果

    /*接单位置*/
    public String viewPosition;

    public MutableLiveData<Boolean> getTaskResult() {
        return taskResult;
    }

    public void executeTask(String position) {
        viewPosition = position;
        // The fixed arguments 2, 1 and "multi_order_driver" are sent with every task query; only
        // the user id and position vary.
        MultiOrderTaskParam multiOrderTaskParam = new MultiOrderTaskParam(UserManager.getCid(), 2, 1, "multi_order_driver", position);
        taskCase.execute(multiOrderTaskParam, new DefaultCallBack<MultiOrderTaskModel>() {
            @Override
            public void failure() {
                // On failure the model is set to null so observers do not keep showing an earlier
                // task.
                taskModel.postValue(null);
                taskResult.postValue(false);
            }

            @Override
            public void onError(Throwable t) {
                // super.onError runs first so the base callback's own error handling still applies
                // before the LiveData are updated.
                super.onError(t);
                taskModel.postValue(null);
                taskResult.postValue(false);
            }

            @Override
            public void success(MultiOrderTaskModel multiOrderTaskModel) {
                // The position is stamped onto the returned model so the view can match the result
                // to the slot that asked for it; a null model is still posted, with taskResult
                // true.
                if (multiOrderTaskModel != null) {
                    multiOrderTaskModel.setViewPosition(position);
                }
                taskModel.postValue(multiOrderTaskModel);
                taskResult.postValue(true);
            }
        });
    }

    public MutableLiveData<MultiOrderTaskModel> getTaskModel() {
        return taskModel;
    }

    public MutableLiveData<BaseEntity> getSignUpResult() {
        return signUpResult;
    }

    public String getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(String viewPosition) {
        this.viewPosition = viewPosition;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing both use cases stops pending callbacks from posting after the view model is
        // gone.
        taskCase.dispose();
        signUpCase.dispose();
    }

    /**
     * 参与任务
     *
     * @param activityId
     */
    public void openTask(String activityId) {
        // viewPosition is whatever the last executeTask or setViewPosition left, and null if
        // neither ran.
        MultiOrderTaskSignUpParam multiOrderTaskSignUpParam = new MultiOrderTaskSignUpParam(UserManager.getCid(), "2", activityId, "multi_order_driver", 1, viewPosition);
        signUpCase.execute(multiOrderTaskSignUpParam, new DefaultCallBack<MultiOrderTaskSignUpResp>() {
            @Override
            public void success(MultiOrderTaskSignUpResp multiOrderTaskSignUpResp) {
                // signUpResult carries the response on success and null on failure or error, so
                // observers test for null to tell them apart.
                signUpResult.postValue(multiOrderTaskSignUpResp);
            }

            @Override
            public void failure() {
                signUpResult.postValue(null);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                signUpResult.postValue(null);
            }
        });
    }

}
