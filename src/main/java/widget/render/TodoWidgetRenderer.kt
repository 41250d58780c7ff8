package widget.render

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.widget.RemoteViewsCompat
import app.calendar.BitmapHelper
import app.entity.WidgetEntity
import app.todo.TodoListAdapter
import app.widget.data.DbRepository
import com.common.ext.getDimen
import com.meldetro.history.R
import com.widget.container.ui.module.widget.provider.SmallWidgetProvider
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.todoDefaultInfo
import com.google.gson.Gson
import org.koin.core.context.GlobalContext

object TodoWidgetRenderer : WidgetRenderer {

    override suspend fun renderStroke(v: View, info: EditWidgetInfo) {
        v.findViewById<ImageView>(R.id.img_stoke).apply {
            // Only type 13 draws a stroke, built from info.value; any other type clears the image
            // with a null icon.
            if (info.type == 13) {
                val bitmap = BitmapHelper.createSmallRoundedBitmap(info.value)
                setImageBitmap(bitmap)
            } else {
                setImageIcon(null)
            }
        }
    }

    override suspend fun renderRemote(context: Context, views: RemoteViews, entity: WidgetEntity?) {
        // 数据
        val json = entity?.extra
        val data = if (json != null && json.isNotEmpty() && entity != null) {
            (try {
                Gson().fromJson(json, TodoInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            })?.also { it.checkRepeat() } ?: todoDefaultInfo
        } else todoDefaultInfo

        // 全局
        views.setTextViewText(R.id.tv_title, data.name)
        views.setTextViewText(R.id.tv_date, data.date())

        // 列表
        val appWidgetId = entity?.widgetId ?: 0
        val items = data.data
        val itemBuilder = RemoteViewsCompat.RemoteCollectionItems.Builder()

        // Like appWidgetId, this defaults to 0 when there is no entity.
        val extraConfigId = entity?.configId ?: 0

        // Each item becomes one row RemoteViews whose stable id is its list index, so ids run from
        // 0 to n-1.
        items.forEachIndexed { index, date ->
            // 颜色
            var checkColor = Color.parseColor("#666666")  // list check color
            var divideColor = Color.parseColor("#666666") // list divide color
            var textColor = Color.parseColor("#666666")  // list text color

            val color = entity?.widgets?.get("color")
            // Without a color setting, or with type 2, the check, divider and text stay grey
            // #666666. Otherwise HSVToColor keeps the hue, saturation and value of color.color but
            // replaces its alpha. For example, opaque red 0xFFFF0000 gives 0x9BFF0000 (alpha 155)
            // for the check and 0x5AFF0000 (alpha 90) for the divider, while the text uses
            // color.color unchanged.
            if (color != null && color.type != 2) {
                val hsv = FloatArray(3)
                Color.colorToHSV(color.color, hsv)
                checkColor = Color.HSVToColor(155, hsv)
            }
            if (color != null && color.type != 2) {
                val hsv = FloatArray(3)
                Color.colorToHSV(color.color, hsv)
                divideColor = Color.HSVToColor(90, hsv)
            }

            if (color != null && color.type != 2) {
                textColor = color.color
            }

            val listView = RemoteViews(context.packageName, R.layout.item_widget_todo_list_layout)
            listView.setTextViewText(R.id.tv_content, date.content)

            // hasDo picks the on or off check drawable; either one is then tinted with checkColor.
            val imgCheck = Icon.createWithResource(context, if (date.hasDo) R.drawable.ic_widget_check_on else R.drawable.ic_widget_check_off)
            imgCheck.setTint(checkColor)
            val imgDiver = Icon.createWithResource(context, R.drawable.list_diver_drawable)
            imgDiver.setTint(divideColor)

            listView.setTextColor(R.id.tv_content, textColor)
            listView.setImageViewIcon(R.id.img_check, imgCheck)
            listView.setImageViewIcon(R.id.img_diver, imgDiver)

            // This fill-in intent is merged into the template PendingIntent set on listview_to_do
            // at the end of this method. It adds the widget id, the config id, _type 4, _from 1
            // and the row's item as JSON.
            val fillIntent = Intent()
            fillIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            fillIntent.putExtra("_config_id", extraConfigId)
            fillIntent.putExtra("_type", 4)
            fillIntent.putExtra("_from", 1)
            fillIntent.putExtra("_time", System.currentTimeMillis().toString())
            // If Gson fails to serialize the item, the stack trace is printed and "" is sent as
            // _data.
            fillIntent.putExtra("_data", runCatching { Gson().toJson(date) }.onFailure { it.printStackTrace() }.getOrDefault(""))
            fillIntent.putExtra("_force", true)

            // A click on item_click in the row sends the template broadcast with these extras
            // merged in.
            listView.setOnClickFillInIntent(R.id.item_click, fillIntent)

            itemBuilder.addItem(index.toLong(), listView)
        }
        // Stable ids and a single view type fit the one row layout used for every item.
        itemBuilder.setHasStableIds(true)
        itemBuilder.setViewTypeCount(1)
        val adapter = itemBuilder.build()
        // Binds the collection to listview_to_do for appWidgetId, which is 0 when there is no
        // entity.
        RemoteViewsCompat.setRemoteAdapter(context, views, appWidgetId, R.id.listview_to_do, adapter)

        // 颜色
        val color = entity?.widgets?.get("color")
        // The title defaults to #0a7aff and the date to #aeb2b6. A color setting whose type is not
        // 2 replaces the title color and gives the date that color at alpha 155. Both colors are
        // applied only near the end of the method.
        var listTextColor = Color.parseColor("#0a7aff") // title color
        var listDateColor = Color.parseColor("#aeb2b6") // date color
        if (color != null && color.type != 2) {
            listTextColor = color.color
        }

        if (color != null && color.type != 2) {
            val hsv = FloatArray(3)
            Color.colorToHSV(color.color, hsv)
            listDateColor = Color.HSVToColor(155, hsv)
        }

        // 背景
        val bg = entity?.widgets?.get("bg")
        // There is no fallback branch: no "bg" entry, or any type other than 3 or 4, leaves img_bg
        // as the layout defines it.
        when (bg?.type) {
            4 -> {
                val icon = Icon.createWithResource(context, bg.value)
                views.setImageViewIcon(R.id.img_bg, icon)
            }

            3 -> {
                Icon.createWithResource(context, R.drawable.bg_color_stub).setTint(bg.color)
                    .also { views.setImageViewIcon(R.id.img_bg, it) }
            }
        }

        // 描边
        val stoke = entity?.widgets?.get("stoke")
        // apply returns its non-null receiver, so the run branch fires only when there is no
        // "stoke" entry; that case and any type other than 13 hide the stroke.
        stoke?.apply {
            if (type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                val bitmap = BitmapHelper.createSmallRoundedBitmap(this.color)
                views.setImageViewBitmap(R.id.img_stoke, bitmap)
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } ?: run {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        // 跳页
        entity?.apply {
            val intent = Intent(context, EditWidgetActivity::class.java)
            intent.putExtra("_widget_id", widgetId)
            intent.putExtra("_test", widgetId)
            intent.putExtra("_config_id", configId)
            intent.putExtra("_widget_name", widgetName ?: "")
            intent.putExtra("_widget_type", widgetType)
            intent.putExtra("_time", System.currentTimeMillis().toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Inside entity?.apply the entity is non-null, so appWidgetId equals widgetId here and
            // each widget gets its own request code.
            val pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
        // 最后设置
        // 颜色
        views.setTextColor(R.id.tv_title, listTextColor)
        views.setTextColor(R.id.tv_date, listDateColor)
        // listView 的
        val templateIntent = Intent(context, SmallWidgetProvider::class.java)
        templateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        templateIntent.putExtra("_type", 4)
        templateIntent.putExtra("_from", 1)
        templateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, entity?.widgetId)
        val listViewTemplatePendingIntent = PendingIntent.getBroadcast(
            context,
            appWidgetId, templateIntent, FLAG_MUTABLE or FLAG_UPDATE_CURRENT
        )
        views.setPendingIntentTemplate(R.id.listview_to_do, listViewTemplatePendingIntent)
    }

    override suspend fun renderNode(v: View, position: Int, item: Any?, onClick: (Any?) -> Unit) {
        val data = item as? TodoInfo ?: todoDefaultInfo
        val title = v.findViewById<TextView>(R.id.tv_title)
        val date = v.findViewById<TextView>(R.id.tv_date)
        val listView = v.findViewById<ListView>(R.id.listview_to_do)

        // Removing the listener and disabling click and long-click stop the list from reacting to
        // touches. requestDisallowInterceptTouchEvent(false) lets the parent keep intercepting
        // them.
        listView.onItemClickListener = null
        //置空该ListItem的事件；基本上清除了绝大多数可以清除的事件了
        listView.isEnabled = false
        title.text = data.name
        date.text = data.date()
        listView.isClickable = false
        listView.isLongClickable = false
        listView.parent.requestDisallowInterceptTouchEvent(false)
        val adapter = TodoListAdapter().also { it.items = data.data }
        listView.adapter = adapter
    }

    override suspend fun renderBackground(v: View, info: EditWidgetInfo, position: Int) {
        val bg = v.findViewById<ImageView>(R.id.img_bg)
        val context = v.context
        when (info.type) {
            1 -> {}
            // Here type 3 reads the fill from info.color, while type 4 reads info.value as a
            // drawable resource id.
            3 -> {
                val radius = context.getDimen(R.dimen.dp_10)
                bg.setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(info.color)
                    cornerRadius = radius
                })
            }

            4 -> bg.setImageResource(info.value)
            else -> {
                // Other types draw a white rectangle with the same dp_10 corner radius.
                val radius = context.getDimen(R.dimen.dp_10)
                bg.setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(0xffffffff.toInt())
                    cornerRadius = radius
                })
            }
        }
    }

    override suspend fun renderColors(v: View, info: EditWidgetInfo, position: Int, config: Any?) {
        val title = v.findViewById<TextView>(R.id.tv_title)
        val date = v.findViewById<TextView>(R.id.tv_date)
        val listView = v.findViewById<ListView>(R.id.listview_to_do)
        val color = info.color
        if (info.type == 2) {
            val textColor = Color.parseColor("#0a7aff")
            title.setTextColor(textColor)
            date.setTextColor(Color.parseColor("#aeb2b6"))
            (listView.adapter as? TodoListAdapter)?.apply {
                setColors(Color.parseColor("#333333"), Color.parseColor("#666666"))
            }
            date.alpha = 1f
        } else {
            title.setTextColor(color)
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            val hsv1 = Color.HSVToColor(155, hsv)
            date.setTextColor(hsv1)
            (listView.adapter as? TodoListAdapter)?.apply {
                setColors(color, color)
            }
        }
    }

    override suspend fun renderPlaceholder(ph: Int, position: Int, json: String) {
        Log.e("TAG", "tree itemJson:${json} ")
        // If this parse fails, pTodoInfo is null: the stored data is still rewritten with
        // checkRepeat applied, but no item is toggled.
        val pTodoInfo = try {
            Gson().fromJson(json, TodoElementInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // 更新data
        val entity = GlobalContext.get().get<DbRepository>().loadWidgetEntity(ph) ?: return
        val json = entity.extra
        val data = (try {
            Gson().fromJson(json, TodoInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }) ?: return

        data.checkRepeat()
        // 找到当前Item
        pTodoInfo?.also { info ->
            Log.e("TAG", "tree hasDo:${info.hasDo}")
            // The flipped value is written to every stored item with equal content, so duplicates
            // toggle together, and each one's updateTime is set to now.
            info.hasDo = !info.hasDo
            data.data.forEach {
                if (it.content == info.content) {
                    it.hasDo = info.hasDo
                    it.updateTime = System.currentTimeMillis()
                }
            }
        }

        val newDataJson = runCatching {
            Gson().toJson(data)
        }.onFailure { it.printStackTrace() }.getOrDefault("")

        entity.extra = newDataJson
        GlobalContext.get().get<DbRepository>().saveOrUpdate(entity)
    }
}
