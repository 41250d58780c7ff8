package factory

import adapter.ListAdapter2

/**
 * Builds an AdapterTypeKey for the given adapter; any ListAdapter2 type arguments are accepted.
 */
interface TypeKeyFactory {
  fun create(adapter: ListAdapter2<*, *>): AdapterTypeKey
}
