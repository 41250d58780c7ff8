/*
 * Writes event data to two private SharedPreferences files through the Koin-held Context.
 * saveEventData wipes "_event_data" before each write, so only the latest id remains there.
 * saveEventTime adds keys without clearing.
 */
package app.calendar

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.context.GlobalContext

object EventPrefs {
    fun saveEventData(data: String?, id: String?) {
        val pref: SharedPreferences = GlobalContext.get().get<Context>().getSharedPreferences("_event_data", Context.MODE_PRIVATE)
        pref.edit().clear().commit()
        pref.edit().putString(id, data).commit()
    }

    fun saveEventTime(data: Long, key: String) {
        GlobalContext.get().get<Context>().getSharedPreferences("_event_data_time", Context.MODE_PRIVATE).edit().putLong(key, data).commit()
    }
}
