/*
 * Saves the widget, broadcasts an app widget update for its id and finishes the host activity.
 */
package app.widget.edit

import android.appwidget.AppWidgetManager
import android.content.Intent
import com.widget.container.ui.module.edit.EditWidgetFragment

internal suspend fun saveAndFinish(widgetFragment: EditWidgetFragment) {
    // The second argument is the widget info id, or 0 when no info is set.
    widgetFragment.viewModel.saveWidget(widgetFragment.viewModel.widgetId, widgetFragment.viewModel.widgetInfo?.id ?: 0)

    // 发送广播，通知小组件刷新
    val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetFragment.viewModel.widgetId)
    intent.putExtra("_type", 2)
    intent.putExtra("_from", widgetFragment.viewModel.styleType)
    intent.putExtra("_force", true)
    widgetFragment.requireContext().sendBroadcast(intent)

    // No finish happens if the fragment has no activity.
    widgetFragment.activity?.finish()
}
