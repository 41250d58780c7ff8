/*
 * Schedules one delayed refreshData call at a time on a HandlerThread taken from Koin, so
 * refreshing runs off the main thread. onStart replaces any pending call, with a default delay of
 * 10 seconds, and onStop cancels it. onCleared stops the timer and blocks any later scheduling.
 */
package com.common.base.ui.list

import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.ViewModel
import org.koin.core.context.GlobalContext

abstract class AbstractBaseAutoRefreshViewModel : ViewModel() {

    companion object {
        const val DELAY_TIME = 10 * 1000L
    }

    val handlerThread: HandlerThread = GlobalContext.get().get()
    private var isDestroy = false
    var threadHand: Handler
    var isStop = true
        private set

    init {
        // 初始化Handler
        threadHand = Handler(handlerThread.looper)
    }

    private val mAutoTask = Runnable {
        refreshData()
    }

    public override fun onCleared() {
        onStop()
        isDestroy = true
        super.onCleared()
    }

    fun onStart(delayTime: Long = DELAY_TIME) {
        if (!isDestroy) {
            // Removing the pending task first keeps at most one queued. Two onStart calls 4 s
            // apart run refreshData once, 10 s after the second call.
            threadHand.removeCallbacks(mAutoTask)
            threadHand.postDelayed(mAutoTask, delayTime)
        }
        isStop = false
    }

    fun onStop() {
        threadHand.removeCallbacks(mAutoTask)
        isStop = true
    }

    abstract fun refreshData(isFirst: Boolean = true)
}
