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
import android.widget.TextView
import androidx.core.widget.RemoteViewsCompat
import app.calendar.BitmapHelper
import app.entity.WidgetEntity
import app.todo.TodoListAdapter
import app.widget.data.DbRepository
import com.common.ext.getDimen
import com.meldetro.history.R
import com.widget.container.ui.module.widget.provider.MediumWidgetProvider
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.google.gson.Gson
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.todoDefaultInfo
import org.koin.core.context.GlobalContext
import widget.render.WidgetRenderer

object MediumTodoWidgetRenderer : WidgetRenderer {
    /**
     * Type 13 draws a tree stroke bitmap sized to the ImageView's measured size, so the view must
     * already be measured; before layout both sizes are 0. Any other type clears the image.
     */
    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val imgStoke = view.findViewById<ImageView>(R.id.img_stoke)
        if (info.type == 13) {
            imgStoke.setImageBitmap(
                BitmapHelper.createTreeStrokeBitmap(
                    info.value, imgStoke.measuredWidth.toFloat(),
                    imgStoke.measuredHeight.toFloat()
                )
            )
        } else {
            imgStoke.setImageIcon(null)
        }
    }


    override suspend fun renderRemote(
        context: Context,
        views: RemoteViews,
        entity: WidgetEntity?
    ) {
        var todoInfo: TodoInfo? = null
        val extra = entity?.extra
        if (!extra.isNullOrEmpty()) {
            try {
                todoInfo = Gson().fromJson(extra, TodoInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            todoInfo?.checkRepeat()
        }

        val todoInfo1 = todoInfo ?: todoDefaultInfo
        //标题
        views.setTextViewText(R.id.tv_title, todoInfo1.name)
        views.setTextViewText(R.id.tv_date, todoInfo1.date())

        // With no entity this falls back to 0. It then serves as the id for setRemoteAdapter and
        // as the request code for both PendingIntents below.
        val appWidgetId: Int = entity?.widgetId ?: 0
        val todoData = todoInfo1.data


        // The row RemoteViews and their icons are built with the Koin-provided Context, not with
        // the context passed in.
        val appContext = GlobalContext.get().get<Context>()
        val builder = RemoteViewsCompat.RemoteCollectionItems.Builder()
        // Stable ids are the list index (see addItem below), so an item's id follows its position,
        // not its content.
        builder.setHasStableIds(true)
        builder.setViewTypeCount(1)
        val configId: Int = entity?.configId ?: 0
        val color = entity?.widgets?.get("color")
        // Example for a non-type-2 color of 0xFFFF0000: hsv becomes (0, 1, 1), so the divider is
        // 0x5AFF0000 (alpha 90), the check icon is 0x9BFF0000 (alpha 155) and the text is the full
        // 0xFFFF0000.
        todoData.forEachIndexed { index, listItemInfo ->
            var imgDiverColor = Color.parseColor("#666666")
            var imgCheckColor = Color.parseColor("#666666")
            var textViewColor = Color.parseColor("#666666")

            if (color != null) {
                // Type 2 keeps the grey defaults. Any other type derives row colors from
                // color.color, as the title and date below do.
                if (color.type != 2) {
                    val hsv = FloatArray(3)
                    Color.colorToHSV(color.color, hsv)
                    // 横线
                    imgDiverColor = Color.HSVToColor(90, hsv)
                    // 按钮
                    imgCheckColor = Color.HSVToColor(155, hsv)
                }
            }
            // With no color setting at all, the grey default chosen above stays in place.
            if (color != null) {
                if (color.type != 2) {
                    textViewColor = color.color
                } else {
                    textViewColor = Color.parseColor("#666666")
                }
            }


            val ro = RemoteViews(
                appContext.packageName,
                R.layout.item_widget_medium_todo_list_layout
            )
            // 文字
            ro.setTextViewText(R.id.tv_content, listItemInfo.content)
            val drawableID = if (listItemInfo.hasDo) {
                R.drawable.ic_widget_check_on
            } else {
                R.drawable.ic_widget_check_off
            }
            // 图标

            val imgCheckIcon =
                android.graphics.drawable.Icon.createWithResource(appContext, drawableID)
                    .setTint(imgCheckColor)
            // 横线
            val imgDiverIcon =
                android.graphics.drawable.Icon.createWithResource(
                    appContext,
                    R.drawable.
                    list_diver_drawable
                )
                    .setTint(imgDiverColor)
            // 文字颜色
            ro.setTextColor(R.id.tv_content, textViewColor)

            ro.setImageViewIcon(
                R.id.img_check, imgCheckIcon
            )
            ro.setImageViewIcon(R.id.img_diver, imgDiverIcon)
            // This intent supplies only the row's extras and action. Android merges it into the
            // mutable template set on listview_to_do at the end of this method, and that template
            // gives the target receiver.
            val fillInIntent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            fillInIntent.putExtra("_config_id", configId)
            fillInIntent.putExtra("_type", 4)
            fillInIntent.putExtra("_from", 2)
            // If serialization throws, the row still gets an intent, with an empty _data.
            val value = try {
                Gson().toJson(listItemInfo)
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
            fillInIntent.putExtra("_data", value)
            ro.setOnClickFillInIntent(R.id.item_click, fillInIntent)
            builder.addItem(index.toLong(), ro)
        }

        RemoteViewsCompat.setRemoteAdapter(
            context,
            views,
            appWidgetId, R.id.listview_to_do, builder.build()
        )
        // These defaults match the ones renderColors applies for type 2 in the in-app view.
        var tvTitleColor = Color.parseColor("#0a7aff")
        var tvDateColor = Color.parseColor("#aeb2b6")

        if (color != null) {
            if (color.type != 2) {
                tvTitleColor = color.color
            }
        }
        // 日期
        if (color != null) {
            if (color.type != 2) {
                val hsv = FloatArray(3)
                Color.colorToHSV(color.color, hsv)
                tvDateColor = Color.HSVToColor(155, hsv)
            }
        }

        // Type 3 tints a stub drawable with bgInfo.color. Type 4 treats bgInfo.color as a drawable
        // resource id. Any other type, or no bg entry, leaves img_bg as the layout sets it.
        val bgInfo = entity?.widgets?.get("bg")
        if (bgInfo != null) {
            when (bgInfo.type) {
                3 -> {
                    val icon =
                        android.graphics.drawable.Icon.createWithResource(context, R.drawable.bg_color_stub)
                            .setTint(bgInfo.color)
                    views.setImageViewIcon(R.id.img_bg, icon)
                }
                4 -> {
                    val icon = android.graphics.drawable.Icon.createWithResource(
                        context,
                        bgInfo.color
                    )
                    views.setImageViewIcon(
                        R.id.img_bg, icon
                    )
                }
            }
        }

        // The stroke is shown only for type 13. It is hidden in every other case, including when
        // the widget has no stoke entry.
        val widgets = entity?.widgets?.get("stoke")
        if (widgets != null) {
            if (widgets.type == 13) {
                views.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                views.setImageViewBitmap(
                    R.id.img_stoke,
                    BitmapHelper.createWideRoundedBitmap(widgets.color)
                )
            } else {
                views.setViewVisibility(R.id.img_stoke, View.GONE)
            }
        } else {
            views.setViewVisibility(R.id.img_stoke, View.GONE)
        }

        // Tapping the background opens the edit screen for this widget. Using appWidgetId as the
        // request code keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT replaces its
        // extras with the current ones.
        if (entity != null) {
            val intent = Intent(context, EditWidgetActivity::class.java)
            intent.putExtra("_widget_id", entity.widgetId)
            intent.putExtra("_test", entity.widgetId)
            intent.putExtra("_config_id", entity.configId)
            intent.putExtra("_widget_name", entity.widgetName ?: "")
            intent.putExtra("_widget_type", entity.widgetType)
            intent.putExtra("_time", 32768)
            val pendingIntent = PendingIntent.getActivity(
                context, appWidgetId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }


        // 标题颜色
        views.setTextColor(R.id.tv_title, tvTitleColor)
        views.setTextColor(R.id.tv_date, tvDateColor)


        // 点击按钮事件
        val checkIntent = Intent(context, MediumWidgetProvider::class.java)
        checkIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        checkIntent.putExtra("_type", 4)
        checkIntent.putExtra("_from", 2)
        checkIntent.putExtra("_test", entity?.widgetId)
        checkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, entity?.widgetId)
        // FLAG_MUTABLE is required here: an immutable template would ignore the per-row fill-in
        // extras, and the receiver would not get _data.
        val pendingIntent = PendingIntent.getBroadcast(
            context, appWidgetId,
            checkIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        views.setPendingIntentTemplate(R.id.listview_to_do, pendingIntent)
    }

    override suspend fun renderNode(
        view: View,
        index: Int,
        item: Any?,
        bindSourceIak: (Any?) -> Unit,
    ) {
        val practiceInfo = item as? TodoInfo ?: todoDefaultInfo

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)
        val lsTodo = view.findViewById<ListView>(R.id.listview_to_do)

        // 移除Listview点击功能
        lsTodo.onItemClickListener = null
        // 移除Listview触摸事件
        lsTodo.isEnabled = false

        tvTitle.text = practiceInfo.name
        tvDate.text = practiceInfo.date()
        lsTodo.isClickable = false
        lsTodo.isLongClickable = false
        // Passing false lets the parent keep intercepting touch events that start on the list.
        lsTodo.parent.requestDisallowInterceptTouchEvent(false)
        // items is set before the adapter is attached. A later renderColors call recolors the list
        // through this same adapter.
        val adapter = TodoListAdapter(2).apply {
            items = practiceInfo.data
            notifyDataSetChanged()
        }
        lsTodo.adapter = adapter
    }

    /**
     * Type 1 keeps whatever image is already there. Type 3 draws the value as a rounded solid
     * color with 10dp corners and no stroke. Type 4 uses the value as a drawable resource id. Any
     * other type falls back to rounded white.
     */
    override suspend fun renderBackground(view: View, color: EditWidgetInfo, index: Int) {
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        when (color.type) {
            // 类型 1 保持原背景
            1 -> {
            }
            3 -> {
                val dp10 = context.getDimen(R.dimen.dp_10)
                setContentBackground(
                    color.value, dp10,
                    0, imgBg
                )
            }
            4 -> {
                imgBg.setImageResource(color.value)
            }
            else -> {
                val dp10 = context.getDimen(R.dimen.dp_10)
                setContentBackground(
                    Color.WHITE, dp10,
                    0, imgBg
                )
            }
        }
    }

    // 圆角纯色背景
    fun setContentBackground(color: Int, radius: Float, strokeWidth: Int, imageView: ImageView) {
        // The stroke uses the fill color, so a nonzero width only grows the shape without showing
        // a separate border. Every caller here passes 0.
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius
        drawable.setStroke(strokeWidth, color)
        imageView.setImageDrawable(drawable)
    }

    override suspend fun renderColors(
        view: View,
        color: EditWidgetInfo,
        index: Int,
        item: Any?
    ) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)
        //标题颜色
        val colorInt = color.color
        val lsTodo = view.findViewById<ListView>(R.id.listview_to_do)

        if (color.type == 2) {
            tvTitle.setTextColor(Color.parseColor("#0a7aff"))
            tvDate.setTextColor(Color.parseColor("#aeb2b6"))
            (lsTodo.adapter as? TodoListAdapter)?.setColors(
                Color.parseColor("#333333"),
                Color.parseColor("#c4c4c4")
            )
            tvDate.alpha = 1f
        } else {
            tvTitle.setTextColor(colorInt)
            val hsv = FloatArray(3)
            Color.colorToHSV(colorInt, hsv)
            // 日期
            tvDate.setTextColor(Color.HSVToColor(155, hsv))
            (lsTodo.adapter as? TodoListAdapter)?.setColors(colorInt, colorInt)
        }
    }

    override suspend fun renderPlaceholder(
        widgetId: Int,
        index: Int,
        extra: String,
    ) {
        val curTodoItemInfo: TodoElementInfo? = try {
            Gson().fromJson(extra, TodoElementInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val widgetCompat =
            GlobalContext.get().get<DbRepository>()

        // If the entity is missing, or its extra is empty or unparseable, the method returns
        // without saving anything.
        val widgetEntity = widgetCompat.loadWidgetEntity(widgetId) ?: return

        var currentTodoInfo =
            widgetEntity.extra.takeIf {
                !it.isNullOrEmpty()
            }?.let {
                try {
                    Gson().fromJson(it, TodoInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } ?: return

        currentTodoInfo.checkRepeat()
        // The match is by content, not by position. Example: a tapped element {content "Milk",
        // hasDo false} becomes hasDo true, and every row whose content is "Milk" gets hasDo true
        // and a fresh updateTime.
        if (curTodoItemInfo != null) {
            curTodoItemInfo.hasDo = !(curTodoItemInfo.hasDo)

            currentTodoInfo.data.forEach {
                if (it.content == curTodoItemInfo.content) {
                    it.hasDo = curTodoItemInfo.hasDo
                    it.updateTime = System.currentTimeMillis()
                }
            }
        }
        // If serializing fails, extra is saved empty. The next renderRemote then shows
        // todoDefaultInfo instead of this list.
        val filter = try {
            Gson().toJson(currentTodoInfo)
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
        // The entity is written back through the same repository it was loaded from, so the next
        // remote render reads the toggled state.
        widgetEntity.extra = filter
        widgetCompat.saveOrUpdate(widgetEntity)
    }

}
