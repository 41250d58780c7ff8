package com.common.base.ui.list

import android.os.Handler
import android.os.HandlerThread
import org.koin.core.context.GlobalContext

class AutoRefreshViewModule(private val delayTime: Long = DELAY_TIME, refreshListens: () -> Unit) {

    companion object {
        /**
         * 20 * 1000 ms, so the default interval is 20 seconds.
         */
        const val DELAY_TIME = 20 * 1000L
    }

    /**
     * Each run refreshes and then, unless stopped meanwhile, calls onStart, which posts the task
     * again, so refreshes repeat every delayTime until onStop or onCleared removes it.
     */
    private val mAutoTask = Runnable {
        refreshListens.invoke()
        synchronized(this@AutoRefreshViewModule) {
            if (!isStop) onStart()
        }
    }

    // The handler thread is resolved from the Koin root scope
    private val handlerThread: HandlerThread = GlobalContext.get().get()
    private var threadHand = Handler(handlerThread.looper)
    private var isDestroy = false
    var isStop = true
        private set

    fun onCleared() {
        onStop()
        isDestroy = true
    }

    /**
     * Removing before posting keeps at most one pending task, so repeated calls restart the
     * countdown instead of stacking refreshes.
     */
    fun onStart(delayTime: Long = this.delayTime) {
        if (!isDestroy) {
            threadHand.removeCallbacks(mAutoTask)
            threadHand.postDelayed(mAutoTask, delayTime)
        }
        isStop = false
    }

    @Synchronized
    fun onStop() {
        threadHand.removeCallbacks(mAutoTask)
        isStop = true
    }

}
