/*
 * Reads the fragment's emoticonAdapter, suspends until the view model returns random tips, then
 * gives the adapter a new mutable copy of them.
 */
package app.todo

import com.widget.container.ui.module.widget.todo.EditTotoListFragment

internal suspend fun EditTotoListFragment.ListLoadCoroutine() {
    val adapter = emoticonAdapter

    val list = viewModel.getRandomTips()
    adapter.setNewInstance(list.toMutableList())
}
