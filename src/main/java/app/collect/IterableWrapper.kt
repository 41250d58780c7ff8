/*
 * Wraps an iterable as a CollectionSource; construction also calls newMapCache on the factory.
 */
package app.collect

import app.lock.CacheFactory

class IterableWrapper(cacheFactory: CacheFactory, items: Iterable<*>) :
    CollectionSource {
    @JvmField
    val items: Iterable<*> = items
    init {
        cacheFactory.newMapCache()
    }
}
