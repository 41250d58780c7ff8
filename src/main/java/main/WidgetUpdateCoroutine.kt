/*
 * Sends a forced app-widget update broadcast with fixed _type and _from extras, then calls
 * startSync on the view model.
 */
package main

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

internal fun MainViewModel.updateWidget(context: Context) {
    val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
    intent.putExtra("force_update", true)
    intent.putExtra("_type", 1)
    intent.putExtra("_from", 15)
    context.sendBroadcast(intent)
    this.startSync()
}
