package app.lock

/**
 * Produces a value on demand
 *
 * T(return) - the value type to be produced
 */
interface Producer<out T> : () -> T
