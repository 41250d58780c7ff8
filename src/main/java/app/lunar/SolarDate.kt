package app.lunar

/**
 * 日期信息
 */
data class SolarDate(val year: Int, val month: Int, val day: Int) {


}
