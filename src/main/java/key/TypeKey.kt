/*
 * Koin qualifier keyed by a class. Equality and hashing use the KClass, while value holds the
 * class's full name.
 */
package key

import org.koin.core.qualifier.Qualifier as Key
import org.koin.ext.getFullName
import kotlin.reflect.KClass

class TypeKey(private val type: KClass<*>) :Key{

    override val value: String = type.getFullName()

    override fun toString() =  "q:'$value'"

    override fun equals(other: Any?): Boolean = this === other || other is TypeKey && type == other.type

    override fun hashCode(): Int = type.hashCode()

}
