/*
 * Supplies a fixed list of short encouragement tips: the 21-entry Chinese list when the app
 * Context reports a Chinese locale, otherwise the 10-entry English list.
 */
package app.widget

import android.content.Context
import locale.LocaleUtils
import org.koin.core.context.GlobalContext

object TipProvider {
    val chineseTips = listOf(
        "早睡早起\uD83D\uDCA4", "多喝热水♨\uFE0F", "保持开心\uD83D\uDE0A", "少玩手机\uD83D\uDCF1",
        "期待惊喜\uD83D\uDC97", "办法总比困难多\uD83D\uDC4D", "只玩一把游戏\uD83C\uDFAE", "要赚大钱\uD83D\uDCB0",
        "格局打开\uD83D\uDC50", "看半小时的书\uD83D\uDCD6", "今天要加油呀\uD83D\uDCAA", "好运连连\uD83C\uDF40",
        "天天开心\uD83D\uDE04", "戒烟\uD83D\uDEAC", "不喝酒\uD83C\uDF7A", "少喝酒\uD83C\uDF78",
        "多吃水果蔬菜\uD83C\uDF4A\uD83E\uDD6C", "背单词\uD83E\uDD2A", "瘦成一道\u26A1\uFE0F", "今日➖肥",
        "跑步\uD83C\uDFC3\u200D♀\uD83C\uDFC3\uFE0F"
    )
    val englishTips = listOf(
        "keep happy\uD83D\uDE0A", "Only one game", "make money\uD83D\uDCB0", "Good Luck\uD83C\uDF40",
        "Happy everyday\uD83D\uDE04", "Stop smoking\uD83D\uDEAC", "do not drink\uD83C\uDF7A", "Drink less\uD83C\uDF78",
        "Weight-loss", "Run\uD83C\uDFC3\u200D♀\uD83C\uDFC3\uFE0F"
    )

    fun getTips(): List<String> {
        // The Context is fetched from Koin's global container on each call, so Koin must be
        // started before the first call, and the locale is checked again every time rather than
        // cached.
        if (LocaleUtils.isChinese(GlobalContext.get().get<Context>())) {
            return chineseTips
        }
        return englishTips
    }
}
