/*
 * Event from the history endpoint, with helpers that turn it into display text: years elapsed, a
 * label chosen by type, and a month-day string for sharing. toDisplayType pulls the Context from
 * Koin's global container, so Koin must already be started.
 */
package com.meldetro.history.data.member

import android.content.Context
import com.meldetro.history.R
import app.bitstream.DateParser
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

data class HistoryInfo(
    val content: String,
    val date: String,
    val id: Int,
    val lang: String,
    val type: Int,
    val year: Int
) {

    // Number of years from this entry's year to the current year
    fun toDiffYear(): Int {
        val currentMillis = System.currentTimeMillis()
        val c = Calendar.getInstance()
        c.timeInMillis = currentMillis
        val currDate = Triple(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        // Only years are subtracted: 2024 minus 1969 gives 55 whatever the month and day.
        return currDate.first - year
    }


    fun toDisplayType(): String {
        val context = GlobalContext.get().get<Context>()
        // Types 1 and 2 give fixed labels. Otherwise year -221 formats type_bc with 221, and year
        // 1969 gives "1969".
        val string = when (type) {
            1 -> context.getString(R.string.type_holiday)
            2 -> context.getString(R.string.type_birth)
            else -> {
                if (year < 0) {
                    context.getString(R.string.type_bc, abs(year))
                } else {
                    year.toString()
                }
            }
        }
        return string
    }

    fun toShareDate(): String {
        // The entry's own month and day: no trip through millis, which shifts days before 1582.
        val (_, month, day) = DateParser.parse(date, "yyyy-MM-dd mm:HH:ss")
        // Locale.US keeps the digits ASCII, and 3 and 7 give "03-07".
        return String.format(Locale.US, "%02d-%02d", month, day)
    }

}
