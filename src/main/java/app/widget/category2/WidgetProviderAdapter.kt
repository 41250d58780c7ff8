/*
 * Multi-type adapter that routes each WidgetInfo to SmallProvider (1), MediumProvider (2) or
 * BigProvider (4) by its type.
 */
package app.widget.category2

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.CoroutineScope

class WidgetProviderAdapter(scope: CoroutineScope) : BaseProviderMultiAdapter<WidgetInfo>() {

    init {
        addItemProvider(SmallProvider(scope))
        addItemProvider(MediumProvider(scope))
        addItemProvider(BigProvider(scope))
    }

    override fun getItemType(data: List<WidgetInfo>, position: Int): Int {
        val type = data[position].type
        // Non-positive types fall back to 1; for example, type 0 or -2 renders with SmallProvider.
        return if (type > 0) type else 1
    }
}
