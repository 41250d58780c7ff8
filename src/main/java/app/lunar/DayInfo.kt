/*
 * Holds one calendar day: Gregorian date, lunar date text, stem-branch labels, weekday, solar term
 * and leap month, plus mutable fields set after construction. equals and hashCode read only the
 * fifteen constructor properties, so two instances differing only in events, note or indexes
 * compare equal. Because those mutable fields are left out of the hash, changing them never moves
 * an instance inside a hashed collection.
 */
package app.lunar

import java.io.Serializable

/**
 * 日期信息
 */
class DayInfo(
    val year: Int,
    val month: Int,
    val day: Int,
    val animalYear:String,
    val lunarYear: Int,
    val lunarMonth:String,
    val lunarDay: String,
    val ganZiYear:String,
    val ganZiMonth:String,
    val ganZiDay:String,
    val isToday: Boolean,
    val isLeap: Boolean,
    val week:Int,
    val term: String?,
    val leapMonth: String?,
) : Serializable {

    /** The lunar month (1-12) and day (1-30) as numbers, set by LunarCalendar.getLunarDate. */
    var dayStar = 0
    var dayWeight = 0
    /**
     * Null until assigned; equals ignores it.
     */
    var events: List<NameValuePair>? = null

    /**
     * These four indexes start at -1 until assigned.
     */
    var chongIndex = -1
    var pengIndex = -1
    var shenIndex = -1
    var zhiIndex = -1

    var note: String = ""
    var sortOrder = -1

    /**
     * Compares every constructor property in declaration order and none of the var fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayInfo) return false

        if (year != other.year) return false
        if (month != other.month) return false
        if (day != other.day) return false
        if (animalYear != other.animalYear) return false
        if (lunarYear != other.lunarYear) return false
        if (lunarMonth != other.lunarMonth) return false
        if (lunarDay != other.lunarDay) return false
        if (ganZiYear != other.ganZiYear) return false
        if (ganZiMonth != other.ganZiMonth) return false
        if (ganZiDay != other.ganZiDay) return false
        if (isToday != other.isToday) return false
        if (isLeap != other.isLeap) return false
        if (week != other.week) return false
        if (term != other.term) return false
        if (leapMonth != other.leapMonth) return false

        return true
    }

    /**
     * Folds the same fifteen properties with multiplier 31; booleans add 1 or 0, and a null term
     * or leapMonth hashes to 0 through Kotlin's Any?.hashCode.
     */
    override fun hashCode(): Int {
        var result = year
        result = 31 * result + month
        result = 31 * result + day
        result = 31 * result + animalYear.hashCode()
        result = 31 * result + lunarYear
        result = 31 * result + lunarMonth.hashCode()
        result = 31 * result + lunarDay.hashCode()
        result = 31 * result + ganZiYear.hashCode()
        result = 31 * result + ganZiMonth.hashCode()
        result = 31 * result + ganZiDay.hashCode()
        result = 31 * result + (if (isToday) 1 else 0)
        result = 31 * result + (if (isLeap) 1 else 0)
        result = 31 * result + week
        result = 31 * result + (term.hashCode())
        result = 31 * result + (leapMonth.hashCode())
        return result
    }

    /**
     * Prints only constructor properties, so dayStar, events and note never appear.
     */
    override fun toString(): String {
        return "DayInfo(year=$year, month=$month, day=$day, animalYear=$animalYear," +
        " lunarYear=$lunarYear, lunarMonth=$lunarMonth, lunarDay=$lunarDay," +
        " ganZiYear=$ganZiYear, ganZiMonth=$ganZiMonth, ganZiDay=$ganZiDay," +
        " isToday=$isToday, isLeap=$isLeap, week=$week, term=$term, leapMonth=$leapMonth)"
    }
}
