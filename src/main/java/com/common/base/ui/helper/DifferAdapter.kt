/*
 * Applies new item lists to a BaseQuickAdapter by diffing instead of reloading everything.
 * submitData passes a list to an inner differ. On the main thread, the differ copies the adapter's
 * data and takes shortcuts for a refresh, for clearing and for a first fill. In every other case
 * it computes a DiffUtil result on the Default dispatcher. Each submission takes a number from a
 * shared counter, and a computed diff is applied only if no newer submission has started since.
 * Notifications reach the RecyclerView through a callback that shifts positions past the header
 * rows.
 */
package com.common.base.ui.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.ui.helper.IDiffElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * @Description: 集合差异更新数据列表适配器
 */
abstract class DifferAdapter<T : IDiffElement> : BaseQuickAdapter<T, BaseViewHolder>(0, null) {

    /**
     * itemOneCode decides identity and contentOneCode decides content. getChangePayload is not
     * overridden, so it returns the ItemCallback default of null.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<T>() {
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.contentOneCode() == newItem.contentOneCode()
        }

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.itemOneCode() == newItem.itemOneCode()
        }

    }

    /**
     * The update callback is an inner class, so every notification goes to this adapter.
     */
    private val differ = AsyncPagingDataDiffer(
        diffCallback = diffCallback,
        updateCallback = AdapterListUpdateCallback()
    )

    inner class AdapterListUpdateCallback : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            // Positions are shifted past the headers. With one header, list position 0 becomes
            // adapter position 1.
            notifyItemRangeChanged(position + headerLayoutCount, count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position + headerLayoutCount, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition + headerLayoutCount, toPosition + headerLayoutCount)
        }

        override fun onRemoved(position: Int, count: Int) {
            // On the clearing path, replaceList has already emptied data, so load more is marked
            // ended before the removal is notified.
            if (this@DifferAdapter is LoadMoreModule && data.isEmpty()) loadMoreModule.loadMoreEnd()
            notifyItemRangeRemoved(position + headerLayoutCount, count)
        }
    }

    inner class AsyncPagingDataDiffer<T : IDiffElement>(
        val diffCallback: DiffUtil.ItemCallback<T>,
        val updateCallback: ListUpdateCallback
    ) {
        /**
         * Both submitData overloads share this counter. Each call increments it, so only the
         * latest submission's number matches.
         */
        private val submitDataId = AtomicInteger(0)

        private suspend fun collectFrom(
            newList: List<T>?,
            submitDataId: Int,
            isRefresh: Boolean
        ) {
            // The whole body runs on Main, so data is read and refilled only on the main thread.
            // Only the diff computation moves to Default.
            withContext(Dispatchers.Main) {
                // old is a copy of data, so it stays a stable snapshot while it is diffed off the
                // main thread and replaceList refills data.
                val old: List<T> = if (data.isNullOrEmpty()) Collections.emptyList() else ArrayList(data as MutableList<T>)

                if (newList === old) {
                    return@withContext
                }

                //刷新情况直接刷新
                if (isRefresh) {
                    // A refresh replaces the data at once and notifies a full change. It skips
                    // both the diff and the newer-submission check.
                    replaceList(newList)
                    notifyDataSetChanged()
                    return@withContext
                }
                //清空情况直接刷新
                if (newList.isNullOrEmpty()) {
                    // The size comes from the snapshot. Five old items lead to onRemoved(0, 5).
                    val oldSize = old.size
                    replaceList(newList)
                    updateCallback.onRemoved(0, oldSize)
                    return@withContext
                }

                //添加到数据情况
                if (old.isEmpty()) {
                    replaceList(newList)
                    // Filling an empty list inserts everything. Three new items lead to
                    // onInserted(0, 3).
                    updateCallback.onInserted(0, newList.size)
                    return@withContext
                }
                // calculateDiff with a callback alone detects moves, so onMoved can be dispatched
                // as well.
                val diffResult = withContext(Dispatchers.Default) {
                    val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                        // An index outside the list gives null. The comparisons then return false,
                        // and getChangePayload returns null.
                        private fun safeGet(list: List<T>?, position: Int): T? {
                            return if (list.isNullOrEmpty()) {
                                null
                            } else if (position in 0..list.lastIndex) {
                                list[position]
                            } else {
                                null
                            }
                        }

                        // The same reference counts as the same item before itemOneCode is
                        // compared.
                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                            safeGet(old, oldItemPosition)?.let { oldItem ->
                                safeGet(newList, newItemPosition)?.let { newItem ->
                                    oldItem === newItem || diffCallback.areItemsTheSame(
                                        oldItem,
                                        newItem
                                    )
                                }
                            } ?: false

                        override fun getOldListSize(): Int {
                            return old.size
                        }

                        override fun getNewListSize(): Int {
                            return newList.size
                        }

                        override fun areContentsTheSame(
                            oldItemPosition: Int,
                            newItemPosition: Int
                        ): Boolean {
                            return safeGet(
                                old,
                                oldItemPosition
                            )?.let { oldItem ->
                                safeGet(newList, newItemPosition)?.let { newItem ->
                                    oldItem === newItem
                                            || diffCallback.areContentsTheSame(oldItem, newItem)
                                }
                            } ?: false
                        }

                        // The same reference gives no payload. Otherwise the item callback
                        // decides, and it returns null here.
                        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
                            safeGet(old, oldItemPosition)?.let { oldItem ->
                                safeGet(newList, newItemPosition)?.let { newItem ->
                                    if (oldItem === newItem) {
                                        null
                                    } else {
                                        diffCallback.getChangePayload(
                                            oldItem,
                                            newItem
                                        )
                                    }
                                }
                            }
                    })

                    diffResult
                }
                // Suppose submission 3 starts while submission 2 is still diffing. Submission 2's
                // result is then discarded, and data stays as it was.
                if (this@AsyncPagingDataDiffer.submitDataId.get() == submitDataId) {
                    replaceList(newList)
                    diffResult.dispatchUpdatesTo(updateCallback)
                }
            }
        }

        private fun replaceList(list: List<T>?) {
            // data is refilled from the list, so the caller's list and the snapshot held by a
            // running diff are never mutated.
            data.clear()
            // A null or empty list leaves data empty.
            if (!list.isNullOrEmpty()) (data as MutableList<T>).addAll(list)
        }

        /**
         * Diffs the given list against the current data and dispatches the updates.
         */
        suspend fun submitData(list: List<T>?, isRefresh: Boolean) {
            // Runs in the caller's coroutine and has no finish callback.
            collectFrom(list, submitDataId.incrementAndGet(), isRefresh)
        }

        /**
         * Diffs the given list in the lifecycle's coroutine scope; a newer submission
         * makes this one skip. [finishCallback] runs once the data is applied.
         */
        fun submitData(
            lifecycle: Lifecycle,
            pagingData: List<T>?,
            isRefresh: Boolean,
            finishCallback: (() -> Unit)?
        ) {
            // The number is taken before launch, so a later call makes this one stale even before
            // its coroutine starts.
            val collectionDataId = submitDataId.incrementAndGet()
            lifecycle.coroutineScope.launch {
                // The submission is checked here, before any work, and checked again inside
                // collectFrom after the diff.
                if (submitDataId.get() != collectionDataId) {
                    return@launch
                }
                collectFrom(pagingData, collectionDataId, isRefresh)
                // Runs after collectFrom returns, whether or not the diff was applied.
                finishCallback?.invoke()
            }
        }
    }

    /**
     * Because isRefresh defaults to true, callers get a full replacement without diffing unless
     * they pass false.
     */
    suspend fun submitData(data: List<T>?, isRefresh: Boolean=true) {
        differ.submitData(data,isRefresh)
    }

    /**
     * The binding's root becomes the holder's item view.
     */
    class BaseBinderViewHolder<VB : ViewBinding> constructor(val binding: VB) :
        BaseViewHolder(binding.root)


}
