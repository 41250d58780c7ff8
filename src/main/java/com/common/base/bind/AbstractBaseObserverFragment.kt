/*
 * Fragment counterpart of the observer activity: a MyObserver is registered in onCreate under each
 * action from getObserverByAction, removed in onDestroy, and then dropped. Registration follows
 * the fragment, not its view, so onNextObserver can run while no view exists and should check
 * isInit before using binding.
 */
package com.common.base.bind

import android.os.Bundle
import com.common.observer.ActivitySubjectImpl
import java.lang.ref.WeakReference

abstract class AbstractBaseObserverFragment : AbstractBaseBindFragment(){

    private var mObserver: MyObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getObserverByAction()?.let {
            mObserver = MyObserver(this)
            it.forEach action@{ action: String ->
                ActivitySubjectImpl.getInstance().registerObserver(mObserver, action)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mObserver?.let {
            // getObserverByAction is called again here, so it must return the same actions that
            // were registered in onCreate.
            getObserverByAction()?.forEach { action: String ->
                ActivitySubjectImpl.getInstance().removeObserver(mObserver, action)
            }

        }
        mObserver = null
    }

    /**
     * 重写此方法
     * @return Array<String> 注册的主题
     */
    open fun getObserverByAction(): Array<String>? = null


    /**
     * 重写此方法 接收消息
     */
    open fun onNextObserver(t: Any?, action: String?) {
    }


    class MyObserver( activity: AbstractBaseObserverFragment) :
        ActivitySubjectImpl.Observer {

        /**
         * The fragment is held weakly, and messages that arrive after it is collected are ignored.
         */
        var weakReference: WeakReference<AbstractBaseObserverFragment>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onNext(t: Any?, action: String?) {
            if (weakReference.get() != null) {
                weakReference.get()!!.onNextObserver(t, action)
            }
        }

    }

}
