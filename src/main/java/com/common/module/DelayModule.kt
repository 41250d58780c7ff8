/*
 * Runs a repeating timer on an IO coroutine in the given scope and calls next once every delayTime
 * milliseconds until stopped. onStart clears the pause flag and starts a fresh loop. onStop sets
 * both flags and cancels the running job. The loop must be restarted with onStart after onStop.
 */
package com.common.module

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * @description 接口重连延迟设置
 */
class DelayModule(private val viewModelScope: CoroutineScope, private val delayTime: Long = 3000, private val next: (() -> Unit)) {
    private var isStart = true
    private var isPause = false
    private var delayRetryConnectJob: Job? = null

    private fun delayLook() {
        //延迟刷新数据
        delayRetryConnectJob?.cancel()
        delayRetryConnectJob = viewModelScope.launch(Dispatchers.IO) {
            flow {
                while (isStart) {
                    // The first call to next comes only after a full delay, so with the default
                    // value it fires 3000 ms after onStart.
                    delay(delayTime)
                    emit(true)
                }
            }.collect {
                if (it) retryNext()
            }
        }
    }

    private fun retryNext() {
        if (isPause) return
        next()
    }

    fun onStart() {
        isPause = false
        isStart = true
        delayLook()
    }

    fun onStop() {
        isPause = true
        isStart = false
        delayRetryConnectJob?.cancel()
    }
}
