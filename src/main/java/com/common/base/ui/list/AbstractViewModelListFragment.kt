/*
 * Base fragment for paged lists: it builds a RecyclerView with a linear layout, the subclass's
 * adapter and an optional divider, and hands them to a ListViewHelper that handles loading and
 * error states. Results flow from the view model's listData through FragmentObserver into
 * onDataLoaded, which gives interceptData a copy and then passes the pair to the helper. Next-page
 * and retry requests from the helper, and swipe-to-refresh, all end in getData on the view model.
 * The helper callbacks are set only if initView has already created the helper, and onDestroyView
 * releases the helper and adapter.
 */
package com.common.base.ui.list

import android.graphics.Color
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.common.base.bind.AbstractBaseBindFragment
import com.common.base.ui.helper.DifferAdapter
import com.common.base.ui.helper.ListViewHelper
import com.common.base.ui.view.ErrorView
import com.common.base.ui.view.decoration.HorizontalDividerItemDecoration
import com.common.ui.helper.IDiffElement
import com.common.ui.helper.LoadStatus
import com.common.util.ListUtils
import com.common.util.Utils

abstract class AbstractViewModelListFragment<T : IDiffElement> : AbstractBaseBindFragment() {
    private var listHelper: ListViewHelper<T>? = null
    open var isAutoRequest: Boolean = true
    open var isNeedItemDecoration: Boolean = true

    @CallSuper
    override fun initData() {
        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
        // and start again with the next view.
        provideViewModel().listData.observe(viewLifecycleOwner, FragmentObserver(this, 0))
    }

    fun onDataLoaded(pairData: Pair<LoadStatus, MutableList<T>?>) {
            interceptData(ListUtils.copyList(pairData?.second))
            // Only refresh results (REFRESH or ERROR_REFRESH) copy isExitNextPage into the helper;
            // next-page results leave the helper's flag as it is.
            if (pairData?.first == LoadStatus.ERROR_REFRESH || pairData?.first == LoadStatus.REFRESH) {
                listHelper?.setExitNextPage(provideViewModel().isExitNextPage)
            }
            listHelper?.loadComplete(pairData)
    }

    @CallSuper
    override fun initView() {
        super.initView()
        val errorView = provideErrorView()
        errorView?.setState(ErrorView.STATE_HIDE)
        val mainRecyclerView = provideListView()
        mainRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mainRecyclerView.adapter = provideAdapter()
        if (isNeedItemDecoration) {
            mainRecyclerView.addItemDecoration(provideItemDecoration())
        }
        // The helper calls provideListView and provideAdapter again, so both must return the same
        // instances set on the RecyclerView above.
        listHelper = ListViewHelper(
            viewLifecycleOwner,
            provideListView(),
            provideErrorView(),
            provideAdapter(),
            emptyState
        )
        listHelper?.refreshLayout = provideRefresh()

    }

    abstract fun provideAdapter(): DifferAdapter<T>
    abstract fun provideViewModel(): AbstractBaseListViewModel<T>

    @CallSuper
    override fun initListener() {
        listHelper?.gotoNextPage = {
            provideViewModel().getData(false)
        }
        listHelper?.retryLoad = { isFirstPage ->
            retryLoad(isFirstPage)
        }
        provideRefresh()?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // A pull to refresh sets the next-page flag back to true before requesting the first
            // page, so paging works again after the last page was reached.
            listHelper?.setExitNextPage(true)
            provideViewModel().getData(true)
        })
    }

    open fun retryLoad(isFirstPage: Boolean) {
        provideViewModel().getData(isFirstPage)
    }

    open fun provideRefresh(): SwipeRefreshLayout? = null
    abstract fun provideErrorView(): ErrorView?
    abstract fun provideListView(): RecyclerView
    open val emptyState: Int
        get() = 3

    open fun interceptData(list: List<T>?) {

    }

    @CallSuper
    override fun loadInFirst() {
        // With isAutoRequest false, no loading state is shown and no first request is made, so the
        // subclass must call getData itself.
        if (isAutoRequest) {
            provideErrorView()?.setState(ErrorView.STATE_LOADING)
            provideViewModel().getData(true)
        }
    }

    override fun onDestroyView() {
        // The refresh listener and adapter are cleared before the helper is destroyed, so the
        // views keep no callbacks into this fragment's objects.
        provideRefresh()?.setOnRefreshListener(null)
        provideListView().adapter = null
        listHelper?.onDestroy()
        listHelper = null
        super.onDestroyView()
    }

    open fun provideItemDecoration(): HorizontalDividerItemDecoration {
        // The default divider is 0.5 dp thick in #dedede, with 15 dp as the first margin and 0 as
        // the second, converted to pixels for this context.
        return HorizontalDividerItemDecoration.Builder(mContext)
            .size(Utils.dip2px(mContext, 0.5f))
            .margin(Utils.dip2px(mContext, 15f), 0)
            .color(Color.parseColor("#dedede"))
            .build()
    }

}
