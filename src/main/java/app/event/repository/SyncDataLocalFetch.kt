/*
 * Converts the events queued for sync into the form the server keeps. Each event gets its category
 * icon from subIcon(), and its yyyy-MM-dd date becomes the start of that day in epoch
 * milliseconds, stored as a string. The same objects are changed in place and returned in a new
 * list.
 */
package app.event.repository

import android.os.Build
import com.meldetro.history.data.member.SyncEventInfo
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class SyncDataLocalFetch(private val repository: DayEventRepository) {
    suspend operator fun invoke(): List<SyncEventInfo> {
        val syncDataLocal = repository.dayEventDao.getSyncEvents()
        val list = mutableListOf<SyncEventInfo>()
        syncDataLocal.forEach {
            it.eventCategoryIcon = it.subIcon()
            val date = it.eventDate
            val dateNode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Midnight is pinned to UTC+8, so the value is 28,800,000 ms earlier than UTC
                // midnight of the same day.
                LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay()
                    .let { localDateTime ->
                    Date(localDateTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli())
                }
            } else {
                // On older APIs the date is parsed in the device's default time zone.
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date) ?: Date(0L)
            }
            it.eventDate = dateNode.time.toString()
            list.add(it)
        }
        return list
    }
}

/** The local events in the form the server keeps them (PushEventDataCoroutine). */
suspend fun fetchLocalData(repository: DayEventRepository) = SyncDataLocalFetch(repository)()
