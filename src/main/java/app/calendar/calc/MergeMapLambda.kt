/*
 * Merges holiday pairs into holidayMap in list order: the first entry for a date stays unless a
 * later one has a non-empty restDate, which replaces it; a null list changes nothing.
 */
package app.calendar.calc

import com.widget.container.data.member.HolidayInfo

class MergeMapLambda (
    private val holidayPairs: List<Pair<String, HolidayInfo>>?,
    private val holidayMap: MutableMap<String, HolidayInfo>
){
    suspend fun invokeSuspend() {
        holidayPairs?.apply {
            forEach{
                if(holidayMap[it.first] == null) {
                    holidayMap[it.first] = it.second
                } else {
                    if(!it.second.restDate.isNullOrEmpty()) {
                        holidayMap[it.first] = it.second
                    }
                }
            }
        }
    }
}
