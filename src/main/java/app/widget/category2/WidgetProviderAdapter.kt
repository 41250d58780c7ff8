package app.widget.category2

import adapter.ProviderAdapter
import com.widget.container.data.member.WidgetInfo
import kotlinx.coroutines.CoroutineScope

class WidgetProviderAdapter(scope: CoroutineScope) : ProviderAdapter<WidgetInfo>() {

    init {
        addItemProvider(SmallProvider(scope))
        addItemProvider(MediumProvider(scope))
        addItemProvider(BigWidgetProvider2(scope))
    }

    override fun getItemViewType(data: List<WidgetInfo>, position: Int): Int {
        val type = data[position].type
        // Non-positive types fall back to 1, the small provider; for example 0 or -3 becomes 1.
        return if (type > 0) type else 1
    }
}
