package app.lunar

import android.os.Build
import app.calendar.calc.DateUtils
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object LunarCalendar {

    /**
     * << 农历计算相关方法 >>
     */

    /**
     * 传回农历 y 年闰几月 。2100-1900
     *
     * @param y 年
     * @return -1:错误/闰月
     */
    fun leapMonth(y: Int): Int {
        return if (y !in 1900..2100) {
            -1
        } else DateConstant.LUNAR_INFO[y - 1900] and 0xF
    }

    /**
     * 传回农历 y 年闰月的天数 2100-1900
     *
     * @param y 年
     * @return -1:错误/0:当前年没有闰月
     */
    fun leapMonthDays(y: Int): Int {
        return when {
            y !in 1900..2100 -> {
                -1
            }
            leapMonth(y) > 0 -> {
                // Bit 0x10000 picks a 30-day leap month over a 29-day one.
                if (DateConstant.LUNAR_INFO[y - 1900] and 0x10000 == 0) 29 else 30
            }
            else -> {
                0
            }
        }
    }

    /**
     * 传回农历 y 年的总天数 2100-1900
     *
     * @param y 年
     * @return -1:错误/总天数
     */
    fun yearDays(y: Int): Int {
        var sum = 348
        if (y !in 1900..2100) {
            return -1
        }
        var i = 0x8000
        // Reads the 12 month bits from 0x8000 down to 0x10, the same bits monthDays uses. A set
        // bit makes that month 30 days, so 348 (12 × 29) plus the set bits gives the year length;
        // with all bits set that is 360.
        while (i > 0x8) {
            sum += if (DateConstant.LUNAR_INFO[y - 1900] and i != 0) {
                1
            } else {
                0
            }
            i = i shr 1
        }
        return sum + leapMonthDays(y)
    }

    /**
     * 传回农历 y 年 m 月的总天数 1900-2100
     *
     * @param y 年
     * @param m 月
     * @return -1:错误/每月的天数
     */
    fun monthDays(y: Int, m: Int): Int {
        return when {
            y !in 1900..2100 -> {
                -1
            }
            m > 12 || m < 1 -> {
                -2
            }
            else -> (DateConstant.LUNAR_INFO[y - 1900] and (0x10000 shr m)).let {
                if (it > 0) 30 else 29
            }
        }
    }

    /**
     * 获取指定公历年份的节气
     *
     * @param y 公历年份 1900-2100
     * @param term 节气节次 1-24
     * @return -1:错误/节气公历月中的第几天
     */
    fun solarTerm(y: Int, term: Int): Int {
        return when {
            y !in 1900..2100 -> {
                -1
            }
            term !in 1..24 -> {
                -2
            }
            else -> {
                val dateStr = DateConstant.SOLAR_TEEM_ADDRESS[y - 1900]
                val infoArray = arrayListOf(
                    dateStr.substring(0, 5).toInt(16).toString(),
                    dateStr.substring(5, 10).toInt(16).toString(),
                    dateStr.substring(10, 15).toInt(16).toString(),
                    dateStr.substring(15, 20).toInt(16).toString(),
                    dateStr.substring(20, 25).toInt(16).toString(),
                    dateStr.substring(25, 30).toInt(16).toString()
                )
                // Each hex chunk must turn into a six-digit decimal string, because it is cut into
                // 1, 2, 1 and 2 digits, giving four terms per chunk and 24 in all.
                val dayArray = arrayListOf(
                    infoArray[0].substring(0, 1), infoArray[0].substring(1, 3),
                    infoArray[0].substring(3, 4), infoArray[0].substring(4, 6),
                    infoArray[1].substring(0, 1), infoArray[1].substring(1, 3),
                    infoArray[1].substring(3, 4), infoArray[1].substring(4, 6),
                    infoArray[2].substring(0, 1), infoArray[2].substring(1, 3),
                    infoArray[2].substring(3, 4), infoArray[2].substring(4, 6),
                    infoArray[3].substring(0, 1), infoArray[3].substring(1, 3),
                    infoArray[3].substring(3, 4), infoArray[3].substring(4, 6),
                    infoArray[4].substring(0, 1), infoArray[4].substring(1, 3),
                    infoArray[4].substring(3, 4), infoArray[4].substring(4, 6),
                    infoArray[5].substring(0, 1), infoArray[5].substring(1, 3),
                    infoArray[5].substring(3, 4), infoArray[5].substring(4, 6)
                )
                dayArray[term - 1].toInt()
            }
        }
    }

    /**
     * 传入 offset 传回干支, 0=甲子
     *
     * @param year 年
     */
    fun getYearGanZhi(year: Int): String {
        // A negative year gives a negative index here and throws.
        return (DateConstant.HEAVENLY_STEMS[year % 10]
                + DateConstant.EARTHLY_BRANCHES[year % 12])
    }

    /**
     * 获取农历年份对应的公历信息
     *
     * @param year 1900-2100
     * @param month 1-12
     * @param day 1-30
     * @return object: {
    year:年份（公历）,
    month:月份（公历）,
    day:日期（公历）
    }
     */
    fun lunarToSolar(year: Int, month: Int, day: Int, isLeap: Boolean = false): SolarDate? {

        // 是否闰月
        val isLeapMonth = isLeap && month == leapMonth(year)

        // 标记为闰月却与该年的闰月不一致时无效
        if (isLeap && leapMonth(year) != month) {
            return null
        }

        if (year == 2100 && month == 12 && day > 1 || year == 1900 && month == 1 && day < 31) {
            return null
        }
        var day_d = 0
        val offsetDays: Int
        val resultDate: Long
        var tmpDay = monthDays(year, month)
        println("day:$tmpDay")
        // A bad month makes monthDays return -2, so every positive day ends up rejected here.
        if (year > 2100 || year < 1900 || day > (if (isLeapMonth) leapMonthDays(year) else tmpDay)) {
            return null
        }
        offsetDays = 1
        for (tmpYear in 1900 until year) {
            day_d += yearDays(tmpYear)
        }
        var isLastAdd = false
        for (tmpMonth in 1 until month) {
            val leapMonth = leapMonth(year)
            // 闰月不晚于当前累加的月份时，加上闰月的天数（只加一次）
            if (!isLastAdd && leapMonth in 1..tmpMonth) {
                day_d += leapMonthDays(year)
                isLastAdd = true
            }
            day_d += monthDays(year, tmpMonth)
        }

        // For a leap month the target lies after the regular month of the same number, so that
        // month's days are added too.
        if (isLeapMonth) {
            day_d += tmpDay
        }
        // 一天的毫秒数
        val DAY_TIME = 86400000L
        // 计算所用的基准时间戳（毫秒）
        val baseDate = -2203804800000L
        // 秒级时间戳换算为毫秒
        val timeZoneOffsetNum = if (baseDate.toString().length <= 10) baseDate * 1000 else baseDate
        var finString = ""
        // java.time needs API level 26 (O), so older devices fall back to SimpleDateFormat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            finString = Instant.ofEpochMilli(timeZoneOffsetNum)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } else {
            finString =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timeZoneOffsetNum))
        }
        println(finString)


        tmpDay = day_d + day - 31

        // tmpDay times the Long DAY_TIME is computed as a Long, so it cannot overflow Int.
        resultDate = baseDate + tmpDay * DAY_TIME
        // baseDate is UTC midnight, so the date is read in UTC.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val resultDateNum =
            DateUtils.getField(resultDate, calendar, Calendar.MONTH, offsetDays)
        return SolarDate(
            calendar[Calendar.YEAR],
            resultDateNum,
            calendar[Calendar.DAY_OF_MONTH]
        )


    }


    /** 农历 1900-01-01, the first day the tables cover, as days since 1970-01-01. */
    private const val LUNAR_BASE_EPOCH_DAY = -25537L

    /** Days since 1970-01-01 of a Gregorian date, independent of the time zone. */
    private fun epochDay(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).run {
            clear()
            set(year, month - 1, day)
            Math.floorDiv(timeInMillis, 86400000L)
        }

    /** 初一 … 三十. */
    private fun lunarDayName(day: Int): String {
        val digits = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
        return when {
            day == 10 -> "初十"
            day == 20 -> "二十"
            day == 30 -> "三十"
            else -> arrayOf("初", "十", "廿")[day / 10] + digits[day % 10 - 1]
        }
    }

    /** Name of the solar term that falls on this Gregorian date, or null. */
    private fun termOn(year: Int, month: Int, day: Int): String? = when (day) {
        solarTerm(year, month * 2 - 1) -> DateConstant.SOLAR_TERM_NAMES[month * 2 - 2]
        solarTerm(year, month * 2) -> DateConstant.SOLAR_TERM_NAMES[month * 2 - 1]
        else -> null
    }

    /**
     * 公历转农历: the lunar date, ganzhi of year, month and day, zodiac animal and solar term of a
     * Gregorian date ([month] 1-12). Null outside the tables (before 1900-01-31 or after 2100).
     * The ganzhi year and animal follow the lunar year (they change at 春节); the ganzhi month
     * changes at the first solar term of each Gregorian month (立春 starts 寅 month).
     */
    fun getLunarDate(year: Int, month: Int, day: Int): DayInfo? {
        if (year !in 1900..2100 || month !in 1..12) return null
        val solarDay = epochDay(year, month, day)
        var offset = (solarDay - LUNAR_BASE_EPOCH_DAY).toInt()
        if (offset < 0) return null
        var lunarYear = 1900
        while (lunarYear <= 2100 && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear)
            lunarYear++
        }
        if (lunarYear > 2100) return null
        val leap = leapMonth(lunarYear)
        var lunarMonth = 1
        var isLeap = false
        while (true) {
            val length = if (isLeap) leapMonthDays(lunarYear) else monthDays(lunarYear, lunarMonth)
            if (offset < length) break
            offset -= length
            if (!isLeap && lunarMonth == leap) {
                isLeap = true
            } else {
                isLeap = false
                lunarMonth++
            }
        }
        val yearIndex = Math.floorMod(lunarYear - 4, 60)
        // 1900-01-06 (小寒) starts the 丁丑 month, number 13 of the sixty.
        val monthsSince1900 = (year - 1900) * 12 + month - 1 - if (day < solarTerm(year, month * 2 - 1)) 1 else 0
        val monthIndex = Math.floorMod(13 + monthsSince1900, 60)
        // 1970-01-01 was a 辛巳 day, number 17 of the sixty.
        val dayIndex = Math.floorMod(17 + solarDay, 60L).toInt()
        val today = Calendar.getInstance()
        val week = Math.floorMod(solarDay + 4, 7L).toInt() // 1970-01-01 was a Thursday
        return DayInfo(
            year, month, day,
            DateConstant.ANIMALS[yearIndex % 12],
            lunarYear,
            (if (isLeap) "闰" else "") + DateConstant.LUNAR_MONTHS[lunarMonth - 1],
            lunarDayName(offset + 1),
            getYearGanZhi(yearIndex),
            getYearGanZhi(monthIndex),
            getYearGanZhi(dayIndex),
            today[Calendar.YEAR] == year && today[Calendar.MONTH] + 1 == month && today[Calendar.DAY_OF_MONTH] == day,
            isLeap,
            week,
            termOn(year, month, day),
            if (leap > 0) "闰" + DateConstant.LUNAR_MONTHS[leap - 1] else null
        ).apply {
            dayStar = lunarMonth
            dayWeight = offset + 1
        }
    }

    /** 建除十二值星, each with what it favours (宜) and what it warns against (忌). */
    private val ZHI_XING = arrayOf("建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭")
    private val ZHI_XING_YI = arrayOf(
        listOf("出行", "上任", "会友", "求财"), listOf("祭祀", "沐浴", "扫舍", "求医"),
        listOf("祈福", "开市", "纳财", "嫁娶"), listOf("修饰垣墙", "平治道涂"),
        listOf("祭祀", "祈福", "嫁娶", "纳畜"), listOf("捕捉", "祭祀", "纳财"),
        listOf("求医", "破屋"), listOf("祭祀", "安床"),
        listOf("开市", "嫁娶", "入学", "交易"), listOf("纳财", "收养", "捕捉"),
        listOf("开市", "交易", "入学", "嫁娶"), listOf("筑堤", "补垣", "安葬")
    )
    private val ZHI_XING_JI = arrayOf(
        listOf("动土", "开仓", "嫁娶"), listOf("嫁娶", "远行"),
        listOf("栽种", "安葬", "服药"), listOf("开市", "嫁娶"),
        listOf("诉讼", "出行"), listOf("开市", "移徙", "出行"),
        listOf("嫁娶", "开市", "出行"), listOf("登高", "出行"),
        listOf("诉讼"), listOf("出行", "安葬"),
        listOf("安葬", "动土"), listOf("开市", "出行", "求医")
    )
    private val SHA_DIRECTIONS = arrayOf("南", "东", "北", "西")

    /**
     * The almanac of a day: 值星 from the day and month branches with its 宜/忌, and the animal the
     * day clashes with (冲) and the direction of 煞.
     */
    fun getFullDayInfo(dayInfo: DayInfo): FullDayInfo {
        val dayBranch = DateConstant.EARTHLY_BRANCHES.indexOf(dayInfo.ganZiDay.substring(1))
        val monthBranch = DateConstant.EARTHLY_BRANCHES.indexOf(dayInfo.ganZiMonth.substring(1))
        val officer = Math.floorMod(dayBranch - monthBranch, 12)
        val clash = (dayBranch + 6) % 12
        return FullDayInfo(
            dayInfo,
            timeGod = "",
            chong = "冲" + DateConstant.ANIMALS[clash],
            naYin = "",
            xingXiu = "",
            sha = "煞" + SHA_DIRECTIONS[dayBranch % 4],
            dayYi = ZHI_XING_YI[officer],
            dayJi = ZHI_XING_JI[officer],
            badGodJi = emptyList(),
            goodGodYi = emptyList(),
            pengZhu = "",
            zhiXing = ZHI_XING[officer],
            luckAnimal = "",
            taiShen = "",
            animal = dayInfo.animalYear
        )
    }

}
