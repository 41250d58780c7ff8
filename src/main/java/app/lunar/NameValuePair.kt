/*
 * A serializable name with a mutable value and index. Equality and hash use name alone, so two
 * pairs with the same name but different values count as duplicates in a set.
 */
package app.lunar

import java.io.Serializable

class NameValuePair (val name: String):Serializable {

    var value = ""
    var index=-1
    override fun toString(): String {
        return "$name->$value"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameValuePair) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
