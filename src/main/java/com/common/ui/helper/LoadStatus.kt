package com.common.ui.helper

/**
 * What a list load produced: ListViewHelper.loadComplete picks the list and error-view change from it.
 */
enum class LoadStatus {
    REFRESH, LOAD_MORE, LOAD_END, LOADING, NONE, ERROR, ERROR_REFRESH, ERROR_GO_NEXT_PAGE
}
