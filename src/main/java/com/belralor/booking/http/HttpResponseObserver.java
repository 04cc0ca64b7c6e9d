/*
 * Base RxJava observer for API calls that answer with BaseEntity objects. onNext routes code 0 to
 * the subclass's onSuccess and any other code to onFail, which handles forced logout, identity
 * checks and server messages before calling the onFailIgnoreCase hook. Transport errors and
 * exceptions thrown from these callbacks go through onError to onNetError. The observer is itself
 * an AtomicReference holding the upstream Disposable given in onSubscribe. onComplete and onError
 * replace it with the DISPOSED marker, after which later events are ignored.
 */
package com.belralor.booking.http;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.RideMessageQueue;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.umeng.analytics.MobclickAgent;

import app.net.NetErrorHelper;
import app.report.AppLogger;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;

public abstract class HttpResponseObserver<T> extends AtomicReference<Disposable> implements Observer<T> , Disposable {

    /**
     * Bound to the main looper so that toasts and dialogs run on the UI thread, whatever thread
     * delivers the response.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastText(message);
            }
        });
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        // True after dispose() or after a terminal event has stored the DISPOSED marker.
        return (get() == DisposableHelper.DISPOSED);
    }

    /**
     * token过期,强制退出
     */
    public boolean isTokenInvalid(int code){
        AppLogger.instance.info("LogOutTag", "isTokenInvalid in HttpResponseObserver.code=" + code);
        // Codes 205 and 401 mean the token has expired; onFail checks this twice, so each failing
        // response logs its code twice.
        return code == 205 || code == 401;
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Only marks the observer finished; no callback runs on completion.
            lazySet(DisposableHelper.DISPOSED);
        }
    }

    @Override
    public final void onError(Throwable e) {

        if (!isDisposed()) {
            // Marked finished before onNetError runs, so a second error is dropped; anything
            // onNetError throws is reported to analytics instead of propagating into the stream.
            lazySet(DisposableHelper.DISPOSED);
            if(e != null) {
                e.printStackTrace();
            }
            try {
                onNetError(e);
            } catch (Throwable t) {
                MobclickAgent.reportError(DiDaApplicationLike.context, t);
            }
        }
    }

    // 基础bean结构解析
    public void onFail(T e){
        AppLogger.instance.info("LogOutTag", "onFail in HttpResponseObserver.");
        // The cast holds because onNext passes only BaseEntity values on to here.
        BaseEntity baseEntity = (BaseEntity) e;

        // Logout, the toast, the LoginInvalidEvent and clearing the ride queue happen only while
        // the user is still logged in.
        AppLogger.instance.info("user_force_login_out", "HttpResponseObserver--onFail--1");
        //强制退出
        if(isTokenInvalid(baseEntity.getCode()) && UserManager.isLoggedIn()){
            AppLogger.instance.info("user_force_login_out", "HttpResponseObserver--onFail--2");
            UserManager.forceLogout2("HttpResponseObserver");
            showToast(baseEntity.getMessage());
            // 发送消息，通知到各个界面
            EventBusHelper.post(new LoginInvalidEvent());
            RideMessageQueue.getInstance().clear();
        }
        AppLogger.instance.info("user_force_login_out", "HttpResponseObserver--onFail--3");
        // Code 605 opens face detection with the server message; 607 opens name verification only
        // while at least one activity is counted.
        if (baseEntity.getCode() == 605) {
            FaceDetectionActivity.startForMsg(DiDaApplicationContext.application, null, baseEntity.getMessage());
        }
        if (baseEntity.getCode() == 607) {
            if (DiDaApplicationLike.getActivityCount() > 0) { // 前台爬起来才跳转
                NameVerifyActivity.launch(DiDaApplicationContext.application,7);
            }
        }

        // Server messages are shown only for codes other than the token ones. A message_type of 1
        // or 2 with a rich message opens a simple dialog, 3 opens the rich-message dialog, and
        // anything else falls back to a toast.
        if (!isTokenInvalid(baseEntity.getCode())) {


            if ((baseEntity.getMessage_type() == 1 || baseEntity.getMessage_type() == 2) && baseEntity.getRich_message() != null ) {
                try {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity is looked up when the post runs, not when the
                                // response arrived; if it is not a FragmentActivity, nothing is
                                // shown.
                                Object current = DiDaApplicationLike.getCurrentActivity();
                                if (current instanceof FragmentActivity) {
                                    SimpleToastDialog.showWithEntity(((FragmentActivity) current).getSupportFragmentManager(), baseEntity);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {

                }

            } else if (baseEntity.getMessage_type() == 3 && baseEntity.getRich_message() != null) {

                try {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                Object current = DiDaApplicationLike.getCurrentActivity();
                                if (current instanceof FragmentActivity) {
                                    DialogManager.showRichMessage(((FragmentActivity) current).getSupportFragmentManager(), baseEntity);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {

                }

            } else {
                if (((BaseEntity) e).getMessage() != null) {
                    // Empty messages and the prompt asking the user to log in are not toasted.
                    if (!StringUtils.isEmpty(((BaseEntity) e).getMessage())
                        && !((BaseEntity) e).getMessage().contains("登录后进行相关操作")) {
                        showToast(((BaseEntity) e).getMessage());
                    }
                }

            }

        }

        // Runs for every non-zero code, after all the handling above.
        onFailIgnoreCase();
    }

    /**
     * Empty hook for subclasses, called on every non-zero code and on every network error.
     */
    public void onFailIgnoreCase(){

    }

    // 默认提示为网络异常
    public void onNetError(Throwable e) {
        if(e != null) {
            e.printStackTrace();
        }
        // Both hooks run, the no-argument one first, before the error is handed to NetErrorHelper.
        onFailIgnoreCase();
        onFailIgnoreCase(e);

        NetErrorHelper.postError(e);
    }

    public void onFailIgnoreCase(Throwable throwable){

    }

    /**
     * Called only for responses whose code is 0.
     */
    public abstract void onSuccess(T e);

    @Override
    public final void onNext(T t) {
        if(!isDisposed()){
            // A value that is not a BaseEntity is turned into an error instead of reaching the
            // callbacks.
            if (!(t instanceof BaseEntity)) {
                onError(new RuntimeException("invalid response"));
                return;
            }
            try {
                if (0 == ((BaseEntity) t).getCode()) {
                    onSuccess(t);
                } else {
                    onFail(t);
                }
            } catch (Throwable e) {
                // Fatal JVM errors are rethrown. Anything else disposes the upstream and is routed
                // to onError, which then runs onNetError.
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }

        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce accepts only the first Disposable; a later one is disposed.
        DisposableHelper.setOnce(this, d);
    }

}
