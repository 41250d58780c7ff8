/*
 * Holds a serializable line and column pair compared by value, with UNKNOWN using -1 for both.
 */
package app.editor.model

import java.io.Serializable

class Position(val line: Int,column: Int):
    Serializable {
    val column: Int
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is Position) {
            return false
        }
        if (column != o.column) {
            return false
        }
        return if (line != o.line) {
            false
        } else true
    }

    /**
     * Starts from 0 and folds in line then column, so Position(2, 3) hashes to 31 * 2 + 3 = 65.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + line
        result = 31 * result + column
        return result
    }

    override fun toString(): String {
        return ("Position("
                + "line=" + line
                + ", column=" + column
                + ')')
    }

    companion object {
        val UNKNOWN = Position(-1, -1)
    }

    /**
     * Column is assigned here, while line is a constructor property.
     */
    init {
        this.column = column
    }
}
