/*
 * Declares how to create a BaseDraggableModule, aliased AdapterValue, for any BaseQuickAdapter.
 */
package factory

import com.chad.library.adapter.base.BaseQuickAdapter as ListAdapter2
import com.chad.library.adapter.base.module.BaseDraggableModule as AdapterValue

interface ValueFactory {
  fun create(adapter: ListAdapter2<*, *>): AdapterValue
}
