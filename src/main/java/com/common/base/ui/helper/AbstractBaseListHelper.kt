/*
 * Connects a DifferAdapter and an ErrorView to two callbacks supplied by the caller. Load-more
 * requests go to gotoNextPage. Retry taps go to retryLoad, with a flag that is true when the
 * adapter's data is empty. setErrorLoad uses the same emptiness test to choose between the error
 * view's retry state and a load-more failure. onDestroy drops the adapter, views and callbacks.
 */
package com.common.base.ui.helper

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.common.base.ui.view.ErrorView
import com.common.ui.helper.IDiffElement

abstract class AbstractBaseListHelper<T : IDiffElement> constructor(
    var mListView: RecyclerView?,
    var mErrorView: ErrorView?,
    var mAdapter: DifferAdapter<T>?
) {
    private var isExitNextPage = true
    var gotoNextPage: (() -> Unit)? = null
    var retryLoad: ((isInitiativeAction: Boolean) -> Unit)? = null
    val listView: RecyclerView? get() = mListView
    val adapter: DifferAdapter<T>? get() = mAdapter

    /**
     * Listeners are installed during construction, but each listener reads gotoNextPage or
     * retryLoad only when it fires, so callbacks assigned later still take effect.
     */
    init {
        listens()
    }

    private fun listens() {
        if (mAdapter is LoadMoreModule) {
            mAdapter?.loadMoreModule?.setOnLoadMoreListener {
                gotoNextPage?.let { it() }
            }
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
        }
        mErrorView?.setRetryListens {
            retryImpl()
        }
    }

    internal fun retryImpl() {
        // A retry tap has an effect only while the error view reports state 6. In any other state
        // it does nothing.
        if (mErrorView?.getState() == 6) {
            // A null adapter or null data gives false here, so the view is not set to loading.
            val isInitiativeAction = mAdapter?.data?.isEmpty() == true
            if (isInitiativeAction) {  //无数据主动操作
                mErrorView?.setState(ErrorView.STATE_LOADING)
            }
            retryLoad?.also { it(isInitiativeAction) }
        }
    }
    /**
     * A null adapter or null data counts as empty.
     */
    fun isEmpty() = adapter?.data?.isEmpty() ?: true
    open fun onDestroy() {
        mAdapter = null
        mErrorView = null
        mListView = null
        gotoNextPage = null
        retryLoad = null
    }

    fun setErrorLoad() {
        if (mErrorView == null) {
            return
        }
        // A null adapter gives false, so the load-more branch runs. That branch does nothing
        // unless the adapter is a LoadMoreModule.
        val isNetWorkErr = mAdapter?.data?.isEmpty() == true
        when {
            isNetWorkErr -> {
                mErrorView?.setState(ErrorView.STATE_ERROR_TRY)
            }
            else -> {
                if (mAdapter is LoadMoreModule) mAdapter?.loadMoreModule?.loadMoreFail()//异常显示可重试
            }
        }
    }

    /**
     * Load more is always re-enabled, and only auto-loading follows the flag.
     */
    fun setExitNextPage(isExitNextPage: Boolean) {
        if (mAdapter is LoadMoreModule) {
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
            mAdapter?.loadMoreModule?.isAutoLoadMore = isExitNextPage
        }
        this.isExitNextPage = isExitNextPage
    }
}
