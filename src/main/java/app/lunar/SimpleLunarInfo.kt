package app.lunar

/**
 * 日期信息
 */
data class SimpleLunarInfo(val year: Int, val month: Int, val day: Int) {


}
