/*
 * Saves the event being edited, or a new one built from the form. The save runs on IO, and only a
 * true result leads on. On success it forces a widget refresh, leaves the screen, and records an
 * analytics event once the privacy dialog is no longer required.
 */
package app.event.add

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.navigation.fragment.findNavController
import app.calendar.Md5Util
import app.entity.DayEventEntry
import com.common.policy.ChannelHelper
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.GlobalContext

internal suspend fun saveEventCoroutine(
    fragment: AddDateEventFragment,
    title: String,
    isIndex: Boolean,
    hasStopDate: Boolean
) {
    // Switch states are read first and used for the existing-event branch; a new entry takes
    // isIndex and hasStopDate from the parameters instead.
    val isStopChecked = fragment.binding.switchStop.isChecked
    val isShowIndex = fragment.binding.switchIndex.isChecked
    (fragment.viewModel.eventData.value?.also {
        it.date = fragment.viewModel.dateLabel
        it.categoryId = fragment.viewModel.categoryId
        it.repeat = fragment.viewModel.repeatRule
        it.name= title
        it.isIndex = isShowIndex
        it.isShowLunar = fragment.viewModel.isLunar
        if (isStopChecked) {
            it.stopDate = fragment.viewModel.stopDate
        }
    } ?: DayEventEntry(
        title,
        fragment.viewModel.dateLabel,
        "",
        fragment.viewModel.categoryId
    ).also {
        // The uid hashes the title, date and category name joined with nothing between them. A
        // missing category adds nothing, so title A, date d and no category hash as "Ad".
        it.eventUid = Md5Util.md5("$title${it.date}${fragment.viewModel.getCategory()?.name ?: ""}")
        it.isIndex = isIndex
        if (hasStopDate) it.stopDate = fragment.viewModel.stopDate
        it.isShowLunar = fragment.viewModel.isLunar
        Log.e("TAG", "tree stop:${it.stopDate}")
        it.repeat = fragment.viewModel.repeatRule
    }).apply {
        // A false result skips the broadcast, the navigation and the analytics, so the user stays
        // on the form.
        if (withContext(Dispatchers.IO) {
                SaveEventLambda(this, fragment.viewModel, this@apply).invokeSuspend()
            }) {
            fragment.requireContext().sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                putExtra("force_update", true)
                putExtra("_type", 1)
                putExtra("_from", 8)
            })
           fragment.findNavController().popBackStack()
            val map = mapOf(
                "from" to "index",
                "state" to "ok",
                "name" to this@apply.name,
                "date" to this@apply.date
            )
            // Application context from the Koin container
            val appContext = GlobalContext.get().get<Context>()
            // Analytics is sent only when ChannelHelper reports that the privacy dialog need not
            // be shown.
            if (!ChannelHelper.isNeedShowPrivacyDialog(appContext)) {
                MobclickAgent.onEventObject(appContext, "add_event", map)
            }

        }
    }
}
