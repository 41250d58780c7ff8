/*
 * Drives a RecyclerView's rows, its error/empty overlay and the pull-to-refresh spinner from load
 * results tagged with a LoadStatus. loadComplete runs each result in a lifecycle-bound coroutine,
 * which passes it through the status switch and then stops the refresh indicator. First-page
 * results show either the list or the empty state. Later-page results feed the load-more footer.
 * Errors show a retry overlay only while the list holds no rows.
 */
package com.common.base.ui.helper

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.module.LoadMoreModule
import com.common.base.ui.view.ErrorView
import com.common.ui.helper.IDiffElement
import com.common.ui.helper.LoadStatus

/**
 * 列表加载，支持下拉刷新
 */
class ListViewHelper<T : IDiffElement>(
    private val lifecycleOwner: LifecycleOwner,
    listView: RecyclerView,
    errorView: ErrorView?,
    adapter: DifferAdapter<T>?,
    private val emptyState: Int = 3
) : AbstractBaseListHelper<T>(listView, errorView, adapter) {

    private var emptyMsg: String = ""
    /**
     * Set by the caller; its spinner is turned off after every handled result, and the reference
     * is dropped in onDestroy.
     */
    var refreshLayout: SwipeRefreshLayout? = null


    private suspend fun loadCompleteImpl(it: Pair<LoadStatus, List<T>?>) {
        when (it.first) {
            LoadStatus.REFRESH -> {
                // An empty first page submits null and shows emptyState, which defaults to 3, plus
                // emptyMsg when that is non-empty.
                if (it.second == null || it.second.isNullOrEmpty()) {
                    mErrorView?.setState(emptyState)
                    if (!TextUtils.isEmpty(emptyMsg)){
                        mErrorView?.setMsg(emptyMsg)
                    }
                    mAdapter?.submitData(null, true)
                } else {
                    mAdapter?.submitData(it.second, true)
                    mErrorView?.setState(ErrorView.STATE_HIDE)
                }
            }
            LoadStatus.LOAD_END -> {
                // No page follows this one, so setExitNextPage(false) and loadMoreEnd(false) close
                // paging.
                setExitNextPage(false)
                if (it.second != null) {
                    mAdapter?.submitData(it.second, false)
                }
                // An empty last page shows the empty state only if the adapter holds no rows. For
                // example, if earlier pages loaded 20 rows, the overlay is left unchanged.
                if (it.second == null || it.second.isNullOrEmpty()) {
                    if (mAdapter?.data?.isEmpty() == true) {
                        mErrorView?.setState(emptyState)
                        if (!TextUtils.isEmpty(emptyMsg)){
                            mErrorView?.setMsg(emptyMsg)
                        }
                    }
                } else {
                    mErrorView?.setState(ErrorView.STATE_HIDE)
                }
                if (mAdapter is LoadMoreModule) {
                    mAdapter?.loadMoreModule!!.loadMoreEnd(false)
                }
            }
            // A failed next page on a list that has rows marks only the footer as failed, so the
            // loaded rows stay visible.
            LoadStatus.ERROR_GO_NEXT_PAGE -> if (mAdapter != null) {
                if (mAdapter!!.data.isEmpty()) {
                    mErrorView?.setState(ErrorView.STATE_ERROR_TRY)
                } else if (mAdapter is LoadMoreModule) {
                    mAdapter?.loadMoreModule!!.loadMoreFail()
                }
            }
            LoadStatus.LOAD_MORE -> {
                if (mAdapter is LoadMoreModule) {
                    mAdapter?.loadMoreModule!!.loadMoreComplete()
                }
                mErrorView?.setState(ErrorView.STATE_HIDE)
                if (it.second != null) {
                    mAdapter?.submitData(it.second, false)
                }
            }
            LoadStatus.ERROR_REFRESH -> if (mAdapter != null && mAdapter!!.data.isEmpty()) {
                mErrorView?.setState(ErrorView.STATE_ERROR_TRY)
            }
            LoadStatus.ERROR -> if (mAdapter != null) {
                if (mAdapter!!.data.isEmpty()) {
                    mErrorView?.setState(ErrorView.STATE_ERROR_TRY)
                } else if (mAdapter is LoadMoreModule) {
                    mAdapter?.loadMoreModule!!.loadMoreFail()
                }
            }
            LoadStatus.LOADING -> {
                // The rows are cleared and redrawn before the loading overlay shows, so stale
                // items are not left under it.
                mAdapter?.data?.clear()
                mAdapter?.notifyDataSetChanged()
                mErrorView?.setState(ErrorView.STATE_LOADING)
            }
            LoadStatus.NONE -> {
                mAdapter?.data?.clear()
                mAdapter?.notifyDataSetChanged()
                mErrorView?.setState(ErrorView.STATE_HIDE)
            }
        }

    }

    /**
     * 加载完成回调
     */
    fun loadComplete(result: Pair<LoadStatus, List<T>?>) {
        // launchWhenCreated holds the block until the owner is at least CREATED and stops with its
        // lifecycle.
        lifecycleOwner.lifecycleScope.launchWhenCreated {
            loadCompleteImpl(result)
            refreshLayout?.isRefreshing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SwipeRefreshLayout so it is not kept after destroy.
        refreshLayout = null
    }
}
