package app.lock

/**
 * Loads a value for the input
 *
 * P(arameter) - is the type for inputs to load
 * R(eturn) - return type after loading the value
 */
interface Loader<in P, out R> : (P) -> R
