/*
 * Keeps a paged list in LiveData as a pair of load status and items. Subclasses fetch in getData
 * and report through updateData. A first-page result replaces the held list, and later pages are
 * appended to it. An ERROR status is turned into ERROR_REFRESH or ERROR_GO_NEXT_PAGE so observers
 * can tell which load failed.
 */
package com.common.base.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.common.ui.helper.IDiffElement
import com.common.ui.helper.LoadStatus
import com.common.util.ListUtils

abstract class AbstractBaseListViewModel<T: IDiffElement> : ViewModel() {

    var mPage: Int = 0

    var isLoading = false
    /**
     * Read by the list fragment after refresh results to tell its helper whether another page can
     * be requested.
     */
    var isExitNextPage = false

    private val _listData = MutableLiveData<Pair<LoadStatus, MutableList<T>?>>()
    val listData: LiveData<Pair<LoadStatus, MutableList<T>?>> = _listData
    fun setData(data: Pair<LoadStatus, MutableList<T>?>) {
        // Assigns value directly, so callers must be on the main thread.
        _listData.value = data
    }

    fun updateData(firstPage: Boolean, data: Pair<LoadStatus, MutableList<T>?>) {
        if (firstPage) {
            if (data.first == LoadStatus.ERROR) {
                val status = if (firstPage) LoadStatus.ERROR_REFRESH else LoadStatus.ERROR_GO_NEXT_PAGE
                _listData.value = Pair(status, data.second)
            } else {
                _listData.value = data
            }
        } else {
            val status = data.first
            val result = data.second
            // Appending adds to the list already held in LiveData in place and then sets it again,
            // so observers receive the same list object, now longer.
            var ls = _listData.value?.second
            if (status == LoadStatus.ERROR) {
                val errorStatus = if (firstPage) LoadStatus.ERROR_REFRESH else LoadStatus.ERROR_GO_NEXT_PAGE
                // A failed next page keeps the items already shown: with 20 held, observers get
                // ERROR_GO_NEXT_PAGE and those same 20.
                _listData.value = Pair(errorStatus, ls)
            } else {
                if (ls != null) {
                    if (result != null) {
                        ls.addAll(result)
                    }
                } else {
                    ls = ListUtils.copyList(result)
                }
                _listData.value = Pair(status, ls)
            }
        }
    }

    abstract fun getData(isFirstPage: Boolean)
}
