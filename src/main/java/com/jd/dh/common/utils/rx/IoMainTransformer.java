/*
 * Meant for compose: the upstream, such as an HTTP call, is subscribed on Schedulers.io(), and its
 * results are delivered on the Android main thread.
 */
package com.jd.dh.common.utils.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 在 io 线程执行，在主线程回调
 */
public class IoMainTransformer<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
