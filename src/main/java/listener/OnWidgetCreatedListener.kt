package listener

/**
 * Told the id of a widget the launcher just created, with the id the widget was pinned for
 * (a day event, a widget config).
 */
fun interface OnWidgetCreatedListener {
    fun onWidgetCreated(widgetId: Int, widgetRowId: Int)
}
