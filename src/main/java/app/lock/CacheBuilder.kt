/*
 * Marker type for key-value caches, returned by CacheFactory.newMapCache.
 */
package app.lock

interface CacheBuilder<K, V>
