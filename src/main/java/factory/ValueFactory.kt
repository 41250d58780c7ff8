package factory

import adapter.ListAdapter2

/**
 * Builds an AdapterValue for the given adapter; the star projection accepts any ListAdapter2.
 */
interface ValueFactory {
  fun create(adapter: ListAdapter2<*, *>): AdapterValue
}
