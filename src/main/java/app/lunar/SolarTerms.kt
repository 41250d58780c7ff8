package app.lunar

/**
 * The solar terms computed for one calendar year, in order of the sun's longitude from 255° (大雪 of
 * the year before) on. The terms that fall in the year before or after are keyed by their pinyin so
 * they do not collide with the same term inside the year.
 */
object SolarTerms {
    val names = listOf(
        "DA_XUE", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
        "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪",
        "大雪", "DONG_ZHI", "XIAO_HAN", "DA_HAN", "LI_CHUN", "YU_SHUI", "JING_ZHE"
    )
}
