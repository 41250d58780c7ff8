/*
 * Builds the current month's day list and labels each day with holiday and solar-term names. It
 * first appends to the shared dayList every day whose lunar date resolves. It then computes a
 * Julian day for each solar term by refining solar longitude twice and applying a table-driven
 * time correction in seconds, and converts those days to calendar dates. Fetched holidays are
 * merged into a date-keyed map, and a final pass reads both maps by the same date string.
 */
package app.calendar.calc

import app.calendar.CalendarUtils
import app.lunar.DayInfo
import app.lunar.JieQiInfo
import app.lunar.LunarCalendar
import app.lunar.SolarTerms
import app.style.AstroMath
import com.widget.container.data.member.HolidayInfo
import com.widget.container.data.member.WrapDayInfo
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

class CalcDayInfoLambda (
    private val dayList: MutableList<Pair<String, DayInfo>>
) {
    suspend fun invokeSuspend() : ArrayList<WrapDayInfo> {
        val calendar = Calendar.getInstance().apply {
            time = Date(System.currentTimeMillis())
        }

        // 重置日期为当月第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH) + 1

        (1 .. maxDay).forEach { day ->
            val lunar = LunarCalendar.getLunarDate(year, month, day) ?: return@forEach
            // The key is year-MM-dd with zero-padded month and day, where the month is the
            // zero-based Calendar.MONTH plus one; days with a null lunar date are skipped, so
            // fewer than maxDay entries may be added.
            val dayStr = String.format("${year}-%02d-%02d", month, day)
            dayList.add(Pair(dayStr, lunar))
        }

        // 依次求各节气的儒略日
        val termJds = ArrayList<Double>()
        val roundedTerms = LongArray(27)
        val termCount = SolarTerms.names.size
        // From here year counts years since 2000, which adds one full turn of longitude per year
        // to the angle below.
        year -= 2000
        for (index in 0 until termCount) {
            // 节气对应的太阳角度（弧度）
            val angle = ((index + 17) * 15.0 / 360 + year) * (2 * Math.PI)
            val tmp3 = (angle - 1.75347 - Math.PI) / 628.3319653318
            val tmp4 = AstroMath.angularSpeed(tmp3)
            // Two Newton-style steps: each divides the remaining longitude gap by the angular
            // speed and adds that time to the previous estimate.
            val tmp5 = (angle - AstroMath.solarLongitude(tmp3, 10)) / tmp4 + tmp3
            val tmp6 = AstroMath.angularSpeed(tmp5)
            val tm = ((angle - AstroMath.solarLongitude(tmp5, -1)) / tmp6 + tmp5) * 36525
            // tm is in days, since multiplying by 36525 turns centuries into days; tq turns it
            // into a decimal year for the table lookup.
            val tq = tm / 365.2425 + 2000.0

            val nh = AstroMath.deltaTTable.size
            val r1 = AstroMath.deltaTTable[nh - 2]
            val r2 = AstroMath.deltaTTable[nh - 1]
            val tp = if (tq >= r1) {
                // 超出表格范围，外推
                if (tq > r1 + 100) {
                    AstroMath.extrapolateDeltaT(tq, 31.0)
                } else {
                    // Between r1 and r1+100 the extrapolation is shifted to meet the table: at tq
                    // = r1 the shift is r0 - r2, so the result is r2, and at tq = r1+100 the shift
                    // is zero.
                    val rt = AstroMath.extrapolateDeltaT(tq, 31.0)
                    val r0 = AstroMath.extrapolateDeltaT(r1, 31.0)
                    //插值
                    rt - (r1 + 100 - tq) * (r0 - r2) / 100
                }
            } else {
                // 查表，每 5 项为一段
                var t = 0
                // Each segment holds a start year at t, four coefficients at t+1 to t+4, and the
                // next segment's start at t+5; the loop stops at the first segment that ends after
                // tq.
                while (t < nh) {
                    if (tq < AstroMath.deltaTTable[t + 5]) {
                        break
                    }
                    t += 5
                }
                // 段内三次多项式插值
                val tphi0 = AstroMath.deltaTTable[t + 1]
                val tphi1 = AstroMath.deltaTTable[t + 2]
                val tphi2 = AstroMath.deltaTTable[t + 3]
                val tphi3 = AstroMath.deltaTTable[t + 4]
                // tqpc scales tq's place in the segment to 0..10; halfway through gives 5, so the
                // result is c0 + 5c1 + 25c2 + 125c3.
                val tqpc = (tq - AstroMath.deltaTTable[t]) / (AstroMath.deltaTTable[t + 5] - AstroMath.deltaTTable[t]) * 10
                val tqpc2 = tqpc * tqpc

                tphi0 + tphi1 * tqpc + tphi2 * tqpc2 + tphi3 * (tqpc2 * tqpc)
            }

            // tp is in seconds, so dividing by 86400 turns it into days before a third of a day is
            // added.
            val offset = 1.0 / 3 - tp / 86400.0 + tm
            termJds.add(2451545.0 + offset)
            if (index in 1 until 28) {
                roundedTerms[index - 1] = Math.round(offset)
            }
        }

        var jieqiInfoMap: MutableMap<String,JieQiInfo> = LinkedHashMap()
        // Covers every name except the last; termJds[index] pairs with names[index].
        for (index in 0 until SolarTerms.names.size - 1) {
            val jieqi = SolarTerms.names[index]
            val jieqiJDN = ((termJds[index] + 0.5).toInt())
            var a: Int
            a = jieqiJDN
            // Only day numbers at or above 2299161 get the century correction; smaller ones go
            // straight to the conversion.
            if (jieqiJDN >= 2299161) {
                val tmpL = ((jieqiJDN - 1867216.25) / 36524.25).toInt()
                a = jieqiJDN + 1 + tmpL - (tmpL / 4.0).toInt()
            }
            val b = a + 1524
            val tmpC = ((b - 122.1) / 365.25).toInt()
            val tmpD = (365.25 * tmpC).toInt()
            val tmpE = ((b - tmpD) / 30.601).toInt()
            val tmpG = b - tmpD - (30.601 * tmpE).toInt()
            // tmpE above 13 means January or February of the following year: tmpE 14 gives month 1
            // with year tmpC - 4715, while tmpE 13 gives month 12 with year tmpC - 4716.
            val tmpMonth = if (tmpE > 13) {
                Pair(tmpE - 13, tmpC - 4715)
            } else {
                Pair(tmpE - 1, tmpC - 4716)
            }

            // 节气中文名
            val jName : String = when(jieqi) {
                "JING_ZHE" -> "惊蛰"
                "YU_SHUI" -> "雨水"
                "LI_CHUN" -> "立春"
                "XIAO_HAN" -> "小寒"
                "DONG_ZHI" -> "冬至"
                "DA_HAN" -> "大寒"
                "DA_XUE" -> "大雪"
                else -> jieqi
            }
            jieqiInfoMap[jieqi] = JieQiInfo(jName,
                tmpMonth.second, tmpMonth.first, tmpG)
        }

        // Re-keys by date, which only matches dayList if formatDate yields the same zero-padded
        // string; if two terms share a date, the later one wins.
        val jieqiMap = jieqiInfoMap.map {
            Pair(
                CalendarUtils.formatDate(it.value.year,
                    it.value.month, it.value.day),
                it.value.name
            )
        }.toMap()
        //合并放假信息
        val holidays = HolidayLoader.fetchHolidays()
        val holidayMap = LinkedHashMap<String, HolidayInfo>()
        MergeMapLambda(holidays, holidayMap).invokeSuspend()

        val m = ArrayList<WrapDayInfo>()

        // Entries already in dayList before this call are also included in the result.
        dayList.map{
            val info= holidayMap[it.first]
            // Only a merged entry with a non-empty restDate marks a holiday; a term name alone
            // never does.
            val holiday = info?.restDate?.isNotEmpty() == true
            val showName = info?.showDisplayName ?: jieqiMap[it.first] ?: ""
            val holidayName = info?.name ?: jieqiMap[it.first] ?: ""
            m.add( WrapDayInfo(
                holiday, showName, it.second, holidayName))
        }

        return m
    }
}
