/*
 * Stores the picked clock-in value under clock_in_done, then rebuilds the clock-in preview.
 */
package app.widget.edit

class ClockInDoneAction(private val host: EditHeaderModule) : (Int) -> Unit {
    override fun invoke(mood: Int) {
        host.viewModel.dataMap["clock_in_done"] = mood
        host.addClockIn()
    }
}
