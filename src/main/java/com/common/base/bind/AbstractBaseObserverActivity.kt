/*
 * Activity base that subscribes to ActivitySubjectImpl for the action names a subclass returns and
 * forwards each message to onNextObserver. One MyObserver is registered under every action in
 * onCreate and removed for each action in onDestroy, so getObServerAction should return the same
 * array both times.
 */
package com.common.base.bind

import android.os.Bundle
import com.common.observer.ActivitySubjectImpl
import java.lang.ref.WeakReference

abstract class AbstractBaseObserverActivity : AbstractBaseBindActivity() {

    private var mObserver: MyObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getObServerAction()?.run {
            mObserver = MyObserver(this@AbstractBaseObserverActivity)
            forEach {
                ActivitySubjectImpl.getInstance().registerObserver(mObserver, it)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mObserver?.run {
            getObServerAction()?.forEach {
                ActivitySubjectImpl.getInstance().removeObserver(mObserver, it)
            }

        }
    }

    /**
     * 重写此方法
     * @return Array<String> 注册的主题
     */
    open fun getObServerAction(): Array<String>? = null

    /**
     * 重写此方法 接收消息
     */
    open fun onNextObserver(t: Any?, action: String?) {
    }


    class MyObserver(activity: AbstractBaseObserverActivity) : ActivitySubjectImpl.Observer{

        /**
         * The reference is weak, so the subject's hold on this observer alone does not keep the
         * activity reachable; once the activity is collected, messages are dropped.
         */
        var weakReference: WeakReference<AbstractBaseObserverActivity>

        init {
            weakReference = WeakReference(activity)
        }
        override fun onNext(t: Any?, action: String?) {
            if(weakReference.get() != null){
                weakReference.get()!!.onNextObserver(t, action)
            }
        }


    }
}
