/*
 * Declares how to create a BaseUpFetchModule, aliased AdapterTypeKey, for any BaseQuickAdapter.
 */
package factory

import com.chad.library.adapter.base.BaseQuickAdapter as ListAdapter2
import com.chad.library.adapter.base.module.BaseUpFetchModule as AdapterTypeKey

interface TypeKeyFactory {
  fun create(adapter: ListAdapter2<*, *>): AdapterTypeKey
}
