package ping

/**
 * The daily ping/sync flags of this process, shared by MainActivity and the widget providers:
 * [started] while a ping is being sent (set before it starts, cleared when pingImpl ends), [done]
 * once today's ping went out.
 */
object WidgetPingState {
    @Volatile
    var started = false

    @Volatile
    var done = false
}
