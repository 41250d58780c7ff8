/*
 * Koin qualifier keyed by a plain string. Its equality, hashing and toString all use that string.
 */
package key

import org.koin.core.qualifier.Qualifier as Key

class TextValue(
    override val value: String
):Key {

    override fun equals(other: Any?): Boolean =this === other || other is TextValue && value == other.value
    override fun hashCode(): Int =  value.hashCode()

    override fun toString(): String =value
}
