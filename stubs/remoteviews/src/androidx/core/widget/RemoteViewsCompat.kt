// Stands in for androidx.core:core-remoteviews (RemoteViewsCompat), which Maven Central does not serve.
// Only the members the app calls; the collection is handed to the platform's
// RemoteViews.setRemoteAdapter(int, RemoteCollectionItems) (API 31+).
package androidx.core.widget

import android.content.Context
import android.widget.RemoteViews

object RemoteViewsCompat {

    class RemoteCollectionItems internal constructor(
        internal val ids: LongArray,
        internal val views: Array<RemoteViews>,
        internal val hasStableIds: Boolean,
        internal val viewTypeCount: Int
    ) {
        class Builder {
            private val ids = ArrayList<Long>()
            private val views = ArrayList<RemoteViews>()
            private var hasStableIds = false
            private var viewTypeCount = 0

            fun addItem(id: Long, view: RemoteViews): Builder = apply { ids.add(id); views.add(view) }
            fun setHasStableIds(hasStableIds: Boolean): Builder = apply { this.hasStableIds = hasStableIds }
            fun setViewTypeCount(viewTypeCount: Int): Builder = apply { this.viewTypeCount = viewTypeCount }
            fun build(): RemoteCollectionItems =
                RemoteCollectionItems(ids.toLongArray(), views.toTypedArray(), hasStableIds, viewTypeCount)
        }
    }

    /**
     * This stub always hands the items to the platform method, which exists only from API 31. The
     * androidx version also serves older releases through its own adapter service, using the
     * context and appWidgetId that are ignored here.
     */
    @JvmStatic
    fun setRemoteAdapter(
        context: Context, remoteViews: RemoteViews, appWidgetId: Int, viewId: Int, items: RemoteCollectionItems
    ) {
        val builder = RemoteViews.RemoteCollectionItems.Builder()
            .setHasStableIds(items.hasStableIds)
        if (items.viewTypeCount > 0) builder.setViewTypeCount(items.viewTypeCount)
        items.ids.forEachIndexed { i, id -> builder.addItem(id, items.views[i]) }
        remoteViews.setRemoteAdapter(viewId, builder.build())
    }
}
