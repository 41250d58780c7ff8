/*
 * Runs a caller's block on the IO dispatcher and delivers its result, either by resuming a
 * suspended caller or by calling callbacks on the main dispatcher. `asyncGet` wraps the private
 * `asyncGetImpl` in a cancellable suspension. The `launch` overloads differ only in which scope
 * owns the coroutine: GlobalScope, a lifecycle's scope, or a scope the caller passes in.
 * `asyncGet` turns a thrown exception into null, while `launch` sends it to the error callback.
 */
package com.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object LaunchHelper {

    @JvmStatic
    suspend fun <T> asyncGet(
        lifecycle: Lifecycle,
        ioTask: () -> T?
    ): T? = suspendCancellableCoroutine {
        // Once the continuation is cancelled the callback returns without resuming, so a late
        // result is dropped.
        asyncGetImpl(lifecycle = lifecycle, task = ioTask, callBack = callBack@{ t ->
            if (it.isCancelled) return@callBack
            it.resume(t)
        })

        it.invokeOnCancellation {
            // 这里可以管理 资源
        }
    }

    private fun <T> asyncGetImpl(
        lifecycle: Lifecycle,
        task: () -> T?,
        callBack: (T?) -> Unit,
    ) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            // Any Throwable from the task becomes null, so a failing task and a task returning
            // null look the same to the caller.
            callBack(task.runCatching { invoke() }.getOrNull())
        }
    }

    /**
     * @param ioThreadBlock 在IO线程执行的方法
     * @param mainThread 在主线程执行的方法
     * @param error 错误处理
     */
    @JvmStatic
    fun <T> launch(
        ioThreadBlock: () -> T?,
        mainThread: (T?) -> Unit,
        error: ((Throwable) -> Unit)?
    ): Job {
        // GlobalScope ties this coroutine to no lifecycle; only cancelling the returned Job stops
        // it.
        return GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                ioThreadBlock.invoke()
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    mainThread.invoke(it)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    // When `error` is null, a failure is silently ignored.
                    error?.invoke(it)
                }
            }
        }
    }

    /**
     * @param lifecycleOwner 生命周期
     * @param ioThreadBlock 在IO线程执行的方法
     * @param mainThread 在主线程执行的方法
     * @param error 错误处理
     */
    @JvmStatic
    fun <T> launch(
        lifecycleOwner: LifecycleOwner,
        ioThreadBlock: () -> T?,
        mainThread: (T?) -> Unit,
        error: ((Throwable) -> Unit)?
    ) {
        // `lifecycleScope` is cancelled when the owner is destroyed, so neither callback runs
        // after that.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                ioThreadBlock.invoke()
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    mainThread.invoke(it)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    error?.invoke(it)
                }
            }
        }
    }

    @JvmStatic
    fun <T> launch(
        lifecycle: Lifecycle,
        ioThreadBlock: () -> T?,
        mainThread: (T?) -> Unit,
        error: ((Throwable) -> Unit)?
    ) {
        // This behaves like the LifecycleOwner overload, since `lifecycleScope` is that owner's
        // `lifecycle.coroutineScope`.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            runCatching {
                ioThreadBlock.invoke()
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    mainThread.invoke(it)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    error?.invoke(it)
                }
            }
        }
    }

    @JvmStatic
    fun <T> launch(
        scope: CoroutineScope,
        ioThreadBlock: () -> T?,
        mainThread: (T?) -> Unit,
        error: ((Throwable) -> Unit)?
    ) {
        // Cancellation and uncaught exceptions follow the given scope; no Job is returned.
        scope.launch(Dispatchers.IO) {
            runCatching {
                ioThreadBlock.invoke()
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    mainThread.invoke(it)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    error?.invoke(it)
                }
            }
        }
    }
}
