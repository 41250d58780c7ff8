package app.calendar.calc

import android.content.Context
import com.meldetro.history.R
import org.koin.core.context.GlobalContext

object RepeatTypeNames {
/**
 * Maps a repeat unit code to a human-readable label.
 */
fun getRepeatLabel(repeat: String): String {
    val context = GlobalContext.get().get<Context>()
    val array = context.resources.getStringArray(R.array.repeat_time)
    val list = array.toMutableList()
    // Empty repeats and unknown units fall back to index 3, so the array needs at least 4 entries.
    // A non-empty repeat without "|" throws at [1].
    if (repeat.isEmpty()) {
        return list[3]
    }
    val unit = repeat.split("|")[1]
    return when (unit) {
        "w" -> list[0]
        "m" -> list[1]
        "y" -> list[2]
        else -> list[3]
    }
}

/**
 * Birthdays repeat yearly ("1|y", as the birthday widgets store them), so a yearly unit marks the
 * holiday picker's lunar-birthday mode. Inferred from EventChoiceDialog, its only caller.
 */
fun isLunarBirthday(repeat: String): Boolean = repeat.split("|").getOrNull(1) == "y"
}
