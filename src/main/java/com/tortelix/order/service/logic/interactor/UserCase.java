/*
 * Base for a request-and-result use case: a subclass supplies the Observable, and execute stores
 * the parameter and callback, subscribes on the io scheduler and delivers on the engine's
 * configured scheduler with this object as observer. onNext picks onSuccess with toModel or onFail
 * with toFailModel by the reply's isSuccess flag, while stream errors are logged and sent to
 * onError. Every subscription lands in one CompositeDisposable, so dispose cancels all pending
 * work of the instance.
 */
package com.tortelix.order.service.logic.interactor;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.callback.CaseCallBack;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import javax.validation.constraints.NotNull;

public abstract class UserCase<Model extends BaseEntity, Response extends BaseEntity, Parameter>
        implements Observer<Response>, Disposable {

    /**
     * Subclass simple name, used as the case label in the error log.
     */
    public String TAG = this.getClass().getSimpleName();
    public String CASE_SUCCESS_LOG = "case: %s\n parameter: %s\n model: %s";
    public String CASE_FAIL_LOG = "case: %s\n parameter: %s\n model: %s";
    public String CASE_NET_NET_LOG = "case: %s\n exception: %s\n";

    /**
     * Once disposed, RxJava disposes anything added later straight away, so an execute after
     * dispose is cancelled at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CaseCallBack caseCallBack;
    public Parameter parameter;
    public Gson gson = new Gson();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    @Override
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public abstract Observable<Response> buildUseCaseObservable(Parameter parameter);

    /**
     * onNext and onError dereference the callback field, so events rely on this setting it first;
     * a second execute replaces parameter and callback for any reply still pending.
     */
    public void execute(@NotNull Parameter parameter, CaseCallBack<Model> caseCallBack) {
        this.parameter = parameter;
        this.caseCallBack = caseCallBack;
        Scheduler scheduler = OrderEngine.getInstance().getOrderConfig().getScheduler();

        // subscribeWith returns the observer it was given, so the disposable added here is this
        // object itself, next to the upstream one stored by onSubscribe.
        Disposable disposable = buildUseCaseObservable(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribeWith((UserCase<Model, Response, Parameter>) this);
        addDisposable(disposable);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        writeLog(String.format(CASE_NET_NET_LOG, TAG, e.toString()));
        caseCallBack.onError(e);
    }

    @Override
    public void onNext(Response entity) {
        if (entity.isSuccess()) {
            Model model = toModel(entity);
            caseCallBack.onSuccess(model);
        } else {
            BaseEntity m = toFailModel(entity);
            caseCallBack.onFail(m);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        addDisposable(d);
    }

    /**
     * Unchecked cast that only holds when Model and Response are the same class; subclasses with a
     * distinct Model override it.
     */
    public Model toModel(Response entity) {
        return (Model) entity;
    }

    /**
     * The result type is read from the callback's generic superclass. The callback must subclass
     * with a concrete type argument, e.g. new DefaultCallBack<Foo>() {}. If instantiation fails,
     * or the type is given on the interface (new CaseCallBack<Foo>() {}: no generic superclass),
     * the raw reply is returned.
     */
    public BaseEntity toFailModel(Response entity) {
        try {
            // Instantiate the callback's declared result type and copy the failure fields into it
            ParameterizedType pt = (ParameterizedType) caseCallBack.getClass().getGenericSuperclass();
            Class clazz = (Class) pt.getActualTypeArguments()[0];
            BaseEntity m = (BaseEntity) clazz.newInstance();
            // If the declared type is the reply's own class the reply is returned as is, skipping
            // the copy.
            if (entity.getClass().getName().equals(m.getClass().getName())) {
                return entity;
            }
            // Only these five failure fields are copied; any other field of the new instance keeps
            // its default.
            m.setCode(entity.getCode());
            m.setButton(entity.getButton());
            m.setMessage(entity.getMessage());
            m.setMessage_type(entity.getMessage_type());
            m.setRich_message(entity.getRich_message());
            return m;
        } catch (IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public void writeLog(String log) {
        OrderEngine.getInstance().writeLog(log);
    }

    public void writeTracker(String eventID, Map<String, Object> valMap) {
        OrderEngine.getInstance().writeTracker(eventID, valMap);
    }
}
