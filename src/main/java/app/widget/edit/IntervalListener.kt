/*
 * Stores a picked interval in dataMap as an Int, dropping any fraction, so 2.7 becomes 2.
 */
package app.widget.edit

import kotlin.jvm.internal.Lambda

class IntervalListener(
    private val module: EditHeaderModule,
) : Lambda<Unit>(1), Function1<Number, Unit> {
    override fun invoke(value: Number) {
        module.viewModel.dataMap["interval"] = value.toInt()
    }
}
