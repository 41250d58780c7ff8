/*
 * Holds the widget and event DAOs and hands itself to small helper classes that do single saves
 * and detail loads. Event reads compute each entry's next repeat date and days left in place on
 * the loaded entries before returning them.
 */
package app.event.repository

import app.calendar.calc.DateUtils
import app.data.dao.EventDao
import app.data.dao.WidgetDao
import app.entity.DayEventEntry
import app.entity.WidgetEntity

class DataBaseRepository(val widgetDao: WidgetDao, val dayEventDao: EventDao)
{
    fun getAllDayEvents(): List<DayEventEntry>? {
        // Any exception from the DAO or the date calculation makes the whole result null rather
        // than a partial list.
        return kotlin.runCatching {
            dayEventDao.getActiveIndexEvents()?.map { item ->
                val nextRepeatDate =
                    DateUtils.nextRepeatDate(item.getDisplayDate(), item.repeat, item.isShowLunar)
                item.apply {
                    daysLeft = nextRepeatDate?.second ?: 0L
                    endTime = nextRepeatDate?.first
                }
            }
        }.getOrNull()
    }

    fun saveOrUpdate(item: WidgetEntity) = DataBaseSaveOrUpdate(this, item).save()

    fun getDayEventDetail(dayEventId: Int): DayEventEntry? = DataBaseDayEventDetail(this, dayEventId).load()
}
