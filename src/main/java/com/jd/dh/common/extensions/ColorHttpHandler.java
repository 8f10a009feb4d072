/*
 * Passes each value on as a one-item Observable, unchanged, in the shape flatMap takes.
 */
package com.jd.dh.common.extensions;

import rx.Observable;
import rx.functions.Func1;

/**
 * 网关应答（HttpSettingsUtils 已校验 code）交给订阅者
 */
public class ColorHttpHandler<T> implements Func1<T, Observable<T>> {

    @Override
    public Observable<T> call(T data) {
        return Observable.just(data);
    }
}
