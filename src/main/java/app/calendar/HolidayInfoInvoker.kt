/*
 * Wraps a (HolidayInfo, String) lambda; invoke forwards both arguments unchanged.
 */
package app.calendar

import com.widget.container.data.member.HolidayInfo

class HolidayInfoInvoker(private val action: (HolidayInfo, String) -> Unit) :
    (HolidayInfo, String) -> Unit {
    override fun invoke(info: HolidayInfo, repeat: String) = action(info, repeat)

}
