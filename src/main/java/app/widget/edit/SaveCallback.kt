package app.widget.edit

/**
 * Waits in AppWidgetHelper.pendingCallbacks for the host to report the id of a newly pinned widget.
 */
interface SaveCallback {
    fun onSave(widgetId: Int, widgetStyle: Int)
}
