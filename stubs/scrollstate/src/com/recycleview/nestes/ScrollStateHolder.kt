// Stands in for the nested-RecyclerView "ScrollStateHolder" helper the app imports (no published artifact):
// keeps each inner horizontal list's LayoutManager state under a key, so rows restore their scroll on rebind.
package com.recycleview.nestes

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

class ScrollStateHolder(savedInstanceState: Bundle? = null) {

    interface ScrollStateKeyProvider {
        fun getScrollStateKey(): String?
    }

    private val scrollStates = HashMap<String, Parcelable>()

    init {
        savedInstanceState?.getBundle(STATE_BUNDLE)?.let { bundle ->
            bundle.keySet().forEach { key -> bundle.getParcelable<Parcelable>(key)?.let { scrollStates[key] = it } }
        }
    }

    /** Saves the list's state whenever a scroll comes to rest. */
    fun setupRecyclerView(recyclerView: RecyclerView, provider: ScrollStateKeyProvider) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) saveScrollState(recyclerView, provider)
            }
        })
    }

    fun saveScrollState(recyclerView: RecyclerView, provider: ScrollStateKeyProvider) {
        val key = provider.getScrollStateKey() ?: return
        recyclerView.layoutManager?.onSaveInstanceState()?.let { scrollStates[key] = it }
    }

    /** Restores the saved state for the provider's key, or goes back to the start when there is none. */
    fun restoreScrollState(recyclerView: RecyclerView, provider: ScrollStateKeyProvider) {
        val key = provider.getScrollStateKey() ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val state = scrollStates[key]
        if (state != null) layoutManager.onRestoreInstanceState(state) else layoutManager.scrollToPosition(0)
    }

    fun clearScrollState() {
        scrollStates.clear()
    }

    fun onSaveInstanceState(outState: Bundle) {
        val bundle = Bundle()
        scrollStates.forEach { (key, state) -> bundle.putParcelable(key, state) }
        outState.putBundle(STATE_BUNDLE, bundle)
    }

    private companion object {
        const val STATE_BUNDLE = "scroll_state_bundle"
    }
}
