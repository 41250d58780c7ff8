/*
 * Renders the medium days-matter widget in two ways: as RemoteViews for the home-screen widget
 * (renderRemote), and as a live View on the edit screen (renderNode, renderBackground,
 * renderColors, renderStroke). Both paths take their entries from a value they are given, either
 * JSON in the widget's extra or a list passed as extra. When that value is unusable they fall back
 * to loadUpcomingDaysMatter, which gets the repository from the Koin global context and runs on
 * the IO dispatcher. Style settings arrive as keyed entries ("color", "bg", "stoke"), and each
 * entry's type code decides whether its value is read as a color, a drawable resource id or a
 * stroke bitmap. renderColors changes only an adapter that renderNode has installed, so renderNode
 * must run first.
 */
package app.widget.daysmatter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import androidx.core.widget.RemoteViewsCompat
import app.adapter.DaysMatterAdapter
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import app.calendar.calc.DateUtils
import app.entity.WidgetEntity
import com.google.gson.Gson
import locale.LocaleUtils
import app.widget.data.WidgetRepository
import org.koin.core.context.GlobalContext
import com.common.ext.getDimen
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.DaysMatterInfo
import com.widget.container.data.member.EditWidgetInfo
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widget.render.WidgetRenderer

object DaysMatterMediumWidgetUpdate : WidgetRenderer {

    /**
     * Returns null only when the repository returns null. Otherwise it returns at most three
     * entries, possibly none, each with its time formatted as yyyy-MM-dd.
     */
    private suspend fun loadUpcomingDaysMatter(): List<DaysMatterInfo>? {
        val repository = GlobalContext.get().get<WidgetRepository>()
        val loadHolidays = repository.loadByLanguage()
        if (loadHolidays != null) {
            // Pairs each entry with its day difference from now and keeps only differences of zero
            // or below. The list is sorted ascending and then reversed, so the difference nearest
            // zero comes first. For differences 3, 0, -5 and -2, the filter leaves 0, -5 and -2,
            // and the final order is 0, -2, -5.
            val calendars = loadHolidays.map {
                it to DateUtils.daysBetween(it.time(), System.currentTimeMillis())
            }.filter {
                it.second <= 0
            }.sortedWith(
                Comparator { o1, o2 ->
                    (o1.second - o2.second).toInt()
                }
            ).reversed().map {
                it.first
            }
            val calendarFuture = calendars.take(3)
            return calendarFuture?.let {
                it.map {
                    DaysMatterInfo(it.name, CalendarUtils.formatMillis(it.time(), "yyyy-MM-dd"), false, "")
                }
            }
        }
        return null
    }

    /**
     * Type 13 sizes the stroke bitmap from the view's last measured width and height, so the view
     * must already have been measured. Any other type clears the image.
     */
    override suspend fun renderStroke(v: View, info: EditWidgetInfo) {
        val img_stoke: ImageView = v.findViewById(R.id.img_stoke)
        if (info.type == 13) {
            val scaleWidth = img_stoke.measuredWidth.toFloat()
            val scaleHeight = img_stoke.measuredHeight.toFloat()
            val uri = info.value
            img_stoke.setImageBitmap(BitmapHelper.createTreeStrokeBitmap(uri, scaleWidth, scaleHeight))
        } else {
            img_stoke.setImageIcon(null)
        }
    }

    override suspend fun renderRemote(
        context: Context,
        v: RemoteViews,
        widget: WidgetEntity?
    ) {
        // The extra is parsed as a JSON array of DaysMatterInfo. A parse error is printed and
        // treated like a missing extra, so the repository load below runs instead.
        val extra = widget?.extra
        var list: List<DaysMatterInfo>? = null
        if (extra != null && extra.isNotEmpty()) {
            try {
                val json = extra
                list = Gson().fromJson(json, Array<DaysMatterInfo>::class.java)?.toList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (list == null) {
            list = withContext(Dispatchers.IO) {
                loadUpcomingDaysMatter()
            }
        }
        // If neither source gives a list, the method returns before setting any view, adapter or
        // click intent.
        if (list == null) {
            return
        }
        // A null widget gives 0 for both the adapter binding id and the fill-in extras.
        val appWidgetId = widget?.widgetId ?: 0
        val configId = widget?.configId ?: 0

        val relatedConfigs = GlobalContext.get().get<Context>()
        val items = RemoteViewsCompat.RemoteCollectionItems.Builder()
        list.forEachIndexed { index, matterInfo ->
            val color = widget?.widgets?.get("color")?.let {
                if (it.type != 2) {
                    it.color
                } else Color.WHITE
            } ?: Color.WHITE
            //创建第i个子item的RemoteViews
            val remoteView = RemoteViews(relatedConfigs.packageName, R.layout.item_child_days_matter_layout)
            remoteView.setTextViewText(R.id.tv_title, matterInfo.name)
            remoteView.setTextViewText(R.id.tv_date, matterInfo.date)
            val nextDate = DateUtils.nextRepeatDate(matterInfo.date, matterInfo.repeat, matterInfo.isLunar)
            val tip: String?
            var number = ""
            // The second value of nextRepeatDate is read as a day count. Zero picks the namely
            // string and shows today_tip instead of a number, a negative count picks and_also, and
            // a positive one picks has. The number shown is the absolute value, so -12 and 12 both
            // display 12.
            if (nextDate != null) {
                tip = when {
                    abs(nextDate.second) == 0L -> relatedConfigs.getString(R.string.namely)
                    nextDate.second <= 0 -> relatedConfigs.getString(R.string.and_also)
                    else -> relatedConfigs.getString(R.string.has)
                }
                // This replaces the plain name set above, so the title carries the tip only when a
                // next date was found.
                remoteView.setTextViewText(R.id.tv_title, "${matterInfo.name} $tip")
                number = if (abs(nextDate.second) == 0L) {
                    relatedConfigs.getString(R.string.today_tip)
                } else {
                    abs(nextDate.second).toString()
                }
                // The day suffix view is shown only for a Chinese locale.
                if (LocaleUtils.isChinese(relatedConfigs)) {
                    remoteView.setViewVisibility(R.id.tv_day_tip, View.VISIBLE)
                } else {
                    remoteView.setViewVisibility(R.id.tv_day_tip, View.GONE)
                }
                remoteView.setTextViewText(R.id.tv_days, number)
            } else {
                remoteView.setTextViewText(R.id.tv_days, "-")
            }
            remoteView.setTextColor(R.id.tv_title, color)
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // The date keeps the title's hue, saturation and value but uses alpha 0xAF, so a white
            // title gives a partly transparent white date.
            remoteView.setTextColor(R.id.tv_date, Color.HSVToColor(0xAF, hsv))
            remoteView.setTextColor(R.id.tv_days, color)
            remoteView.setTextColor(R.id.tv_days_tip, color)
            //创建填充意图（fill-in Intent）
            val fillInIntent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            fillInIntent.putExtra("_config_id", configId)
            fillInIntent.putExtra("_type", 4)
            fillInIntent.putExtra("_from", 2)
            remoteView.setOnClickFillInIntent(R.id.lin_item, fillInIntent) //设置ListView中的Item的点击填充Intent

            items.addItem(index.toLong(), remoteView)
        }
        // Row ids are the list positions and are declared stable, and the single row layout is the
        // only view type.
        items.setHasStableIds(true)
        items.setViewTypeCount(1)
        val itemList = items.build()
        RemoteViewsCompat.setRemoteAdapter(context, v, appWidgetId, R.id.listview_days_matter, itemList)

        val bg = widget?.widgets?.get("bg")
        if (bg != null) {
            // Type 3 tints a stub drawable with the stored color. Type 4 reads the stored color
            // field as a drawable resource id. Any other type leaves the background as the layout
            // defines it.
            when (bg.type) {
                3 -> {
                    v.setImageViewIcon(
                        R.id.img_bg,
                        Icon.createWithResource(context, R.drawable.bg_color_stub).setTint(bg.color)
                    )
                }

                4 -> {
                    val icon = Icon.createWithResource(context, bg.color)
                    v.setImageViewIcon(R.id.img_bg, icon)
                }
            }
        }

        val stoke = widget?.widgets?.get("stoke")
        if (stoke != null) {
            // The stroke is shown only for type 13 and is built from the stored color. A missing
            // entry or any other type hides it.
            if (stoke.type == 13) {
                v.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                v.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createWideRoundedBitmap(stoke.color))
            } else {
                v.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } else {
            v.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        if (widget != null) {
            val clickIntent = Intent(context, EditWidgetActivity::class.java)
            clickIntent.putExtra("_widget_id", widget.widgetId)
            clickIntent.putExtra("_test", widget.widgetId)
            clickIntent.putExtra("_config_id", widget.configId)
            clickIntent.putExtra("_widget_name", widget.widgetName ?: "")
            clickIntent.putExtra("_widget_type", widget.widgetType)
            clickIntent.putExtra("_time", System.currentTimeMillis())
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Using the widget id as the request code keeps one PendingIntent per widget.
            // FLAG_UPDATE_CURRENT replaces its extras with this render's values, including the new
            // _time.
            val contentPendingIntent = PendingIntent.getActivity(
                context, widget.widgetId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            v.setOnClickPendingIntent(R.id.bg_content, contentPendingIntent)
        }

        val intent = Intent()
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra("_type", 4)
        intent.putExtra("_from", 2)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget?.widgetId)
        if (widget != null) {
            val listClickIntent = Intent(context, EditWidgetActivity::class.java)
            listClickIntent.putExtra("_widget_id", widget.widgetId)
            listClickIntent.putExtra("_test", widget.widgetId)
            listClickIntent.putExtra("_config_id", widget.configId)
            listClickIntent.putExtra("_widget_name", widget.widgetName ?: "")
            listClickIntent.putExtra("_widget_type", widget.widgetType)
            listClickIntent.putExtra("_time", System.currentTimeMillis())
            listClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // This uses the same request code and target as the background click intent. The
            // system therefore treats both as one PendingIntent, and this call refreshes that
            // PendingIntent's extras again.
            val clickPendingIntent = PendingIntent.getActivity(
                context, widget.widgetId, listClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            v.setPendingIntentTemplate(R.id.listview_days_matter, clickPendingIntent)
        }
    }

    override suspend fun renderNode(
        v: View,
        notifyType: Int,
        extra: Any?,
        callback: (Any?) -> Unit
    ) {
        // an extra of -1 shows the list without any interaction
        val disabled = extra is Int && extra == -1
        // A passed list is used only if every element is a DaysMatterInfo, which is checked by
        // comparing sizes after filtering. An empty list passes and stays empty. Anything else,
        // including a non-list extra, triggers a repository load, and that result is published to
        // subscribers under the update key.
        val dataList = (extra as? List<*>)?.filterIsInstance<DaysMatterInfo>().takeIf {
            it?.size == (extra as? List<*>)?.size
        } ?: withContext(Dispatchers.IO) {
            loadUpcomingDaysMatter()?.also {
                ActivitySubjectImpl.getInstance().update("com.widget.container.update.days.matter", it)
            }
        }
        val listview_days_matter: ListView = v.findViewById(R.id.listview_days_matter)
        if (disabled) {
            listview_days_matter.onItemClickListener = null
            listview_days_matter.isEnabled = false
            listview_days_matter.isClickable = false
            listview_days_matter.isLongClickable = false
        }
        val adapter = DaysMatterAdapter(!disabled)
        adapter.items = dataList?.toMutableList()
        val selectedItems = adapter.items?.any {
            it.isSelect
        } == true
        // When no entry is selected, the first is marked selected and the rest unselected. The
        // copied list still holds the same DaysMatterInfo objects, so the caller's objects change
        // too.
        if (!selectedItems) {
            adapter.items?.forEachIndexed { index, daysMatterInfo ->
                daysMatterInfo.isSelect = index == 0
            }
        }
        // A row tap publishes null under the same key used above for the loaded list.
        adapter.onItemClick = {
            ActivitySubjectImpl.getInstance().update("com.widget.container.update.days.matter", null)
        }
        listview_days_matter.adapter = adapter
    }

    override suspend fun renderBackground(v: View, info: EditWidgetInfo, notifyType: Int) {
        val img_bg: ImageView = v.findViewById(R.id.img_bg)
        val context = v.context
        // Type 1 leaves the current image untouched. Type 3 reads value as a color and draws it as
        // a rounded rectangle with dp_10 corners and no padding. Type 4 reads value as a drawable
        // resource id. Any other type uses the default background.
        when (info.type) {
            1 -> {
            }

            3 -> {
                val cornerRadius = context.getDimen(R.dimen.dp_10)
                val padding = 0
                val uri = info.value
                val drawable = GradientDrawable()
                drawable.setColor(uri)
                drawable.cornerRadius = cornerRadius
                img_bg.setPadding(padding, padding, padding, padding)
                img_bg.setImageDrawable(drawable)
            }

            4 -> {
                img_bg.setImageResource(info.value)
            }

            else -> {
                img_bg.setImageResource(R.drawable.bg_days_matter_mid_default) //从本地
            }
        }
    }

    override suspend fun renderColors(v: View, info: EditWidgetInfo, notifyType: Int, extra: Any?) {
        val view: ListView = v.findViewById(R.id.listview_days_matter)
        val color = info.color
        // Type 2 forces white text, the same white renderRemote uses for that type; otherwise
        // info.color is applied.
        if (info.type == 2) {
            (view.adapter as? DaysMatterAdapter)?.textColor = Color.WHITE
        } else (view.adapter as? DaysMatterAdapter)?.textColor = color
    }

    override suspend fun renderPlaceholder(w: Int, h: Int, notifyType: String) {

    }

}
