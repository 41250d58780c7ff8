package key

import ext.typeName
import kotlin.reflect.KClass

class TypeKey(private val type: KClass<*>) :Key{

    override val value: String = typeName(type)

    override fun toString() =  "q:'$value'"

    /**
     * Equality and hash use the KClass, not the derived value string.
     */
    override fun equals(other: Any?): Boolean = this === other || other is TypeKey && type == other.type

    override fun hashCode(): Int = type.hashCode()

}
