/*
 * Names a solar term with its Gregorian year, month and day. Equality and hash use all four
 * fields, so one name on two dates gives two distinct values.
 */
package app.lunar

class JieQiInfo(
    val name:String,
    val year:Int,
    val month: Int,
    val day: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JieQiInfo) return false

        if (name != other.name) return false
        if (year != other.year) return false
        if (month != other.month) return false
        if (day != other.day) return false

        return true
    }

    /**
     * Multiplier 31 folds name, year, month and day in that order.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + year
        result = 31 * result + month
        result = 31 * result + day
        return result
    }

    override fun toString(): String {
        return "JieQiInfo(name=$name, year=$year, month=$month, day=$day)"
    }


}
