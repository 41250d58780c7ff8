package com.common.base.ui.helper

import com.common.observer.ActivitySubjectImpl
import java.lang.ref.WeakReference
import java.util.UUID

object WaitTaskHelper {
    private val map = HashMap<String, WeakReference<Request>>()
    private val pending = HashMap<String, Request>()
    const val ACTION = "com.common.ui.wait.task"

    /**
     * action 等待任务唯一的监听事件 默认 ：com.common.ui.wait.task
     * waitTask 真正的等待完成后的任务
     * runTask  运行的任务
     */
    operator fun invoke(runTask: (requestId: String) -> Unit, waitTask: (Any?) -> Unit, action: String = ACTION) {
        // A random UUID keeps concurrent requests apart.
        val requestId = UUID.randomUUID().toString()
        val request = Request(requestId, waitTask)
        pending[requestId] = request
        map[requestId] = WeakReference(request)
        register(action)
        // runTask must post this id back on action.
        runTask(requestId)
    }

    private fun callBack(requestId: String, parameter: Any?) {
        map[requestId]?.get()?.apply {
            this.block(parameter)
        }
        // The entry is removed after the first callback, so an id fires at most once.
        map.remove(requestId)
        pending.remove(requestId)
    }

    private val callBack by lazy { CallBackListens(this) }

    private fun register(action: String) {
        // Registering only when absent keeps a single observer per action.
        val hasObserver = ActivitySubjectImpl.getInstance().hasObservers(action)
        if (!hasObserver) {
            ActivitySubjectImpl.getInstance().registerObserver(callBack, action)
        }
    }

    class CallBackListens(helper: WaitTaskHelper) : ActivitySubjectImpl.Observer {
        val weakReference = WeakReference<WaitTaskHelper>(helper)
        override fun onNext(ob: Any?, action: String) {
            // The payload is either a request id String, which calls back with null, or a
            // two-element array of requestId and value. Other shapes are ignored. Only the actions
            // that register() was given reach here, so each is one that a request waits on.
            ob ?: return
            if (ob is String) {
                callBack(ob, null)
            } else if (ob is Array<*>) {
                if (ob.size == 2) {
                    @Suppress("UNCHECKED_CAST") val pair = ob as Array<Any?>
                    val requestId = pair[0] as String
                    callBack(requestId, pair[1])
                }
            }
        }
    }

    data class Request(val requestId: String, val block: (Any?) -> Unit)
}
