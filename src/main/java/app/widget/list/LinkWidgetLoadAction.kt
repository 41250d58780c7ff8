package app.widget.list

import com.widget.container.data.member.CategoryWidgetInfo

class LinkWidgetLoadAction(private val viewModel: LinkWidgetListViewModel) {
    suspend operator fun invoke() {
        // Loads the categories for pageNumber, flattens their widgets into one list with names
        // rewritten in place by toDetailName, and publishes it. A null response publishes null.
        val result =
            (viewModel.widgetRepository.getWidgetList(viewModel.pageNumber,
            true) as List<CategoryWidgetInfo>?)?.flatMap { r ->
                r.data.map {
                    it.name = it.toDetailName()
                    it
                }
            }

        viewModel.mutableWidgets.value = result
    }
}
