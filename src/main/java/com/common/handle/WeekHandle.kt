/*
 * Handler on the constructing thread's looper, keeping its IMessage only weakly.
 */
package com.common.handle

import android.os.Handler
import java.lang.ref.WeakReference

class WeekHandle(message: IMessage) : Handler() {

    val weakReference: WeakReference<IMessage> = WeakReference(message)

}
