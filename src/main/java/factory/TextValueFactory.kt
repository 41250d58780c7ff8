package factory

import adapter.ListAdapter2

/**
 * Builds an AdapterTextValue for the given adapter; any ListAdapter2 type arguments are accepted.
 */
interface TextValueFactory {
  fun create(adapter: ListAdapter2<*, *>): AdapterTextValue
}
