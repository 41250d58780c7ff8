/*
 * Shared default DaysMatterInfo, flagged lunar, whose name is chosen by device language.
 */
@file:JvmName("DaysMatterInfoKt")

package com.widget.container.data.member

import android.content.Context
import locale.LocaleUtils
import org.koin.core.context.GlobalContext

// The name depends on the device language
val defaultBirthDaysMatterInfo = DaysMatterInfo("你", "2010-02-02", true, "").apply {
    // Runs when first accessed and needs Koin started with a Context registered, or get throws.
    name = if (!LocaleUtils.isChinese(GlobalContext.get().get<Context>())) "your" else "你"
}
