package app.lock

/**
 * CacheFactory creates loaders, mappers, producers and stores
 *
 */
interface CacheFactory {

    /**
     * newLoader - creates a [Loader] from the given function
     *
     * P - is the type for inputs to load
     * R - is the returning type after loading the value
     */
    fun <P : Any, R : Any> newLoader(load: (P) -> R): Loader<P, R>

    /**
     * newMapper - creates a [Mapper] from the given function
     *
     * P - is the type of value to map
     * R - return type after mapping
     */
    fun <P : Any, R : Any> newMapper(map: (P) -> R): Mapper<P, R>

    /***
     * newProducer - creates a [Producer] from the given factory
     *
     * T - the value type to be produced
     */
    fun <T : Any> newProducer(factory: () -> T): Producer<T>

    /***
     * newDefaultProducer - creates a [Producer] from the given factory and a default value
     *
     * @T - the value type to be produced
     */
    fun <T : Any?> newDefaultProducer(factory: () -> T, defaultValue: T): Producer<T>

    /**
     * newAsyncProducer - creates a [Producer] from the given factory, fallback and callback
     *
     * T - the value type to be produced
     */
    fun <T : Any?> newAsyncProducer(
        factory: () -> T,
        fallback: (Boolean) -> T,
        callback: (T) -> Unit
    ): Producer<T>

    /**
     * newValueProducer - creates a [ValueProducer] from the given factory
     *
     * T - the value type to be produced
     */
    fun <T : Any> newValueProducer(factory: () -> T): ValueProducer<T>

    /**
     * newMapStore - creates a key-value based Store
     *
     * K - the key type within the store values
     * V - the value type to be stored
     */
    fun <K, V> newMapStore(): CacheStore<K, V>

    /**
     * newMapCache - creates a key-value based [CacheBuilder]
     *
     * K - the key type within the store values
     * V - the value type to be stored
     */
    fun <K, V> newMapCache(): CacheBuilder<K, V>
}
