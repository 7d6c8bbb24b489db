/*
 * Names each thread it creates RGS-ImageLoader-N, with N counting up from 1 for each factory
 * instance, and gives it a priority one below normal.
 */
package com.brivero.proplayer

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class ImageLoaderThreadFactory : ThreadFactory {
    private val threadCounter = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "RGS-ImageLoader-${threadCounter.incrementAndGet()}").apply {
            priority = Thread.NORM_PRIORITY - 1  // Slightly below normal priority
        }
    }
}
