package app.lock

/**
 * Maps a value to another type
 *
 * P(arameter) - is the type of value to map
 * R(eturn) - return type after mapping
 */
interface Mapper<in P, out R> : (P) -> R
