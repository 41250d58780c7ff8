/*
 * Suspends to fetch the view model's category and stops silently when there is none. Otherwise it
 * loads the icon, shows the name and stores the category id.
 */
package app.event.add

import com.bumptech.glide.Glide
import com.meldetro.history.ui.module.event.add.AddDateEventFragment

internal suspend fun loadCategoryCoroutine(fragment: AddDateEventFragment) {
    val category = fragment.viewModel.getCategory() ?: return
    Glide.with(fragment.requireContext())
        .load(category.icon)
        .into(fragment.binding.imgCategory)
    fragment.binding.tvCategory.text = category.name
    fragment.viewModel.categoryId = category.categoryId
}
