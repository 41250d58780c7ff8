/*
 * Stores the chosen repeat rule first, so that getRepeatText reads the new rule when it fills
 * tvRepeat.
 */
package app.event.add

import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import kotlin.jvm.internal.Lambda

internal class RepeatTextUpdater(private val fragment: AddDateEventFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(repeat: String) {
        fragment.viewModel.repeatRule = repeat
        fragment.binding.tvRepeat.text = fragment.viewModel.getRepeatText(fragment.requireContext())
    }
}
