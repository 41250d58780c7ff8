/*
 * Supplies the stack widget's rows: each adapter intent gets a WidgetDayRemoteViewsFactory built
 * from the application context and that intent.
 */
package com.meldetro.history.ui.module.widget

import android.content.Intent
import android.widget.RemoteViewsService
import widget.day.service.WidgetDayRemoteViewsFactory

class StackWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetDayRemoteViewsFactory(this.applicationContext, intent)
    }
}
