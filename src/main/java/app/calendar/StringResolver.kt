/*
 * Looks up a string resource through the Koin-held Context, so Koin must be started first.
 */
package app.calendar

import android.content.Context
import androidx.annotation.StringRes
import org.koin.core.context.GlobalContext

object StringResolver { fun getStringById(@StringRes stringResId: Int): String =
    GlobalContext.get().get<Context>().getString(stringResId)
}
