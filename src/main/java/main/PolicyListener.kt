package main

import android.app.Activity
import com.common.policy.ChannelHelper
import com.common.policy.ITask
import com.meldetro.history.ui.module.main.MainActivity
import com.umeng.commonsdk.UMConfigure

/**
 * What runs once the user has agreed to the privacy terms (at once on later starts): analytics
 * start, then the silent update check.
 */
class PolicyListener(private val activity: Activity) : ITask {
    override fun next() {
        UMConfigure.init(activity, "YOUR_UMENG_APP_KEY", ChannelHelper.getChannel(activity), UMConfigure.DEVICE_TYPE_PHONE, "")
        (activity as? MainActivity)?.updateHelper?.checkApp(false)
    }
}
