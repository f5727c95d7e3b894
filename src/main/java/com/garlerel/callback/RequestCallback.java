/*
 * Adapts an RxJava Observer to three abstract hooks: each item goes to onSuccess, an error to
 * onFail and completion to onCompletes. The owner is used only at subscribe time, to register the
 * Disposable with a BaseActYx.
 */
package com.garlerel.callback;

import com.garlerel.application.BaseActYx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with success/fail/complete callbacks. When the owner is a BaseActYx the subscription is
 * disposed with that screen.
 */
public abstract class RequestCallback<T> implements Observer<T> {
    private final Object owner;

    public RequestCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Any other owner, including null, keeps no handle, so the subscription is not tied to a
        // screen.
        if (owner instanceof BaseActYx) {
            ((BaseActYx) owner).addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
        onCompletes();
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(Throwable e);

    public abstract void onCompletes();
}
