/*
 * Emits remaining seconds each second, counting down from 120, delivered on the Android main
 * thread.
 */
package com.jd.dh.certification.countdown

import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 倒计时Ticker
 */
object CountdownTicker {

    @JvmStatic
    fun countdown(): Observable<Int> {
        // The first tick, 0, arrives after one second and maps to 120; the stream ends only on
        // unsubscribe.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .map(CountdownMapper())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
