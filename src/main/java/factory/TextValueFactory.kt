/*
 * Declares how to create a BaseLoadMoreModule, aliased AdapterTextValue, for any BaseQuickAdapter.
 */
package factory

import com.chad.library.adapter.base.BaseQuickAdapter as ListAdapter2
import com.chad.library.adapter.base.module.BaseLoadMoreModule as AdapterTextValue

interface TextValueFactory {
  fun create(adapter: ListAdapter2<*, *>): AdapterTextValue
}
