package com.jd.dh.certification.countdown

import rx.functions.Func1

/**
 * Maps elapsed ticks to the seconds remaining out of 120.
 */
internal class CountdownMapper : Func1<Long, Int> {

    private val total: Int = 120
    override fun call(tick: Long): Int {
        // Tick 0 gives 120, tick 5 gives 115; beyond tick 120 results go negative.
        return total - tick.toInt()
    }

}
