/*
 * Loads the active index events and computes each one's next repeat date. The date goes into
 * endTime and the days remaining go into daysLeft, which is 0 when there is no next date.
 */
package app.event.repository

import android.util.Log
import app.calendar.calc.DateUtils
import app.entity.DayEventEntry

class IndexDayEventFetch(private val repository: DayEventRepository) {
    suspend operator fun invoke(): ArrayList<DayEventEntry>? {
        // 本地数据库
        Log.e("TAG", "tree get index data.size:${repository.dayEventDao.getActiveIndexEvents()?.size}")
        return repository.dayEventDao.getActiveIndexEvents()?.map {
            val nextDateInfo = DateUtils.nextRepeatDate(it.getDisplayDate(), it.repeat, it.isShowLunar)
            it.daysLeft = nextDateInfo?.second ?: 0
            it.endTime = nextDateInfo?.first
            it
        } as ArrayList<DayEventEntry>?
    }
}
