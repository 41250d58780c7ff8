package app.lock

/**
 * ValueProducer produces a value on demand, like a [Producer]
 *
 * T(return) - the value type to be produced
 */
interface ValueProducer<out T> : () -> T
