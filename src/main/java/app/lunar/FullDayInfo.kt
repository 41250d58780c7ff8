/*
 * Pairs a DayInfo with that day's almanac strings and four string lists. Equality and hashing
 * cover every property, and the DayInfo part compares only its own constructor fields. Unlike
 * DayInfo, this class is not Serializable.
 */
package app.lunar

/**
 * Only dayYi is a var, so reassigning it changes equals and hashCode; an instance used as a hashed
 * key must keep its dayYi.
 */
class FullDayInfo (
    val dayInfo:DayInfo,
    val timeGod:String,
    val chong:String,
    val naYin:String,
    val xingXiu:String,
    val sha:String,
    var dayYi:List<String>,
    val dayJi:List<String>,
    val badGodJi:List<String>,
    val goodGodYi:List<String>,
    val pengZhu:String,
    val zhiXing:String,
    val luckAnimal:String,
    val taiShen:String,
    val animal:String,
) {
    /**
     * Lists compare element by element in order, so the same entries in another order make two
     * instances unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullDayInfo) return false

        if (dayInfo != other.dayInfo) return false
        if (timeGod != other.timeGod) return false
        if (chong != other.chong) return false
        if (naYin != other.naYin) return false
        if (xingXiu != other.xingXiu) return false
        if (sha != other.sha) return false
        if (dayYi != other.dayYi) return false
        if (dayJi != other.dayJi) return false
        if (badGodJi != other.badGodJi) return false
        if (goodGodYi != other.goodGodYi) return false
        if (pengZhu != other.pengZhu) return false
        if (zhiXing != other.zhiXing) return false
        if (luckAnimal != other.luckAnimal) return false
        if (taiShen != other.taiShen) return false
        if (animal != other.animal) return false

        return true
    }

    /**
     * Starts from the DayInfo hash and folds each later property with multiplier 31, in
     * constructor order.
     */
    override fun hashCode(): Int {
        var result = dayInfo.hashCode()
        result = 31 * result + timeGod.hashCode()
        result = 31 * result + chong.hashCode()
        result = 31 * result + naYin.hashCode()
        result = 31 * result + xingXiu.hashCode()
        result = 31 * result + sha.hashCode()
        result = 31 * result + dayYi.hashCode()
        result = 31 * result + dayJi.hashCode()
        result = 31 * result + badGodJi.hashCode()
        result = 31 * result + goodGodYi.hashCode()
        result = 31 * result + pengZhu.hashCode()
        result = 31 * result + zhiXing.hashCode()
        result = 31 * result + luckAnimal.hashCode()
        result = 31 * result + taiShen.hashCode()
        result = 31 * result + animal.hashCode()
        return result
    }

    /**
     * Labels the DayInfo as data in the output.
     */
    override fun toString(): String {
        return "FullDayInfo(data=$dayInfo, timeGod=$timeGod, chong=$chong, naYin=$naYin," +
                " xingXiu=$xingXiu, sha=$sha, dayYi=$dayYi, dayJi=$dayJi," +
                " badGodJi=$badGodJi, goodGodYi=$goodGodYi, pengZhu=$pengZhu," +
                " zhiXing=$zhiXing, luckAnimal=$luckAnimal, taiShen=$taiShen, animal=$animal)"
    }


}
