package app.lock

/**
 * Store API
 *
 */
interface CacheStore<K, V> {

}
