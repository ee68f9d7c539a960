package com.yy.appbase.abtest.localab

import kotlin.random.Random

/**
 * Random picks for A/B values decided on the device.
 */
object LocalPercent {
    /** A position in [0, size); 0 when size is not positive. */
    @JvmStatic
    fun random(size: Int): Int = if (size > 0) Random.nextInt(size) else 0
}
