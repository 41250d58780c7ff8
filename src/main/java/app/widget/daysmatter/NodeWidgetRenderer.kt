/*
 * Fills a widget with a title, a block of text and today's date, either on a live View through the
 * WidgetRenderer steps or on a RemoteViews for the home screen. The text comes from a NodeInfo,
 * which renderNode receives directly and renderRemote parses from the widget entity's extra JSON.
 * Colors, background and stroke are read from the EditWidgetInfo or from the entity's "color",
 * "bg" and "stoke" entries.
 */
package app.widget.daysmatter

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Icon
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import app.calendar.BitmapHelper
import app.calendar.CalendarUtils
import com.common.ext.getDimen
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.NodeInfo
import app.entity.WidgetEntity
import com.google.gson.Gson
import widget.render.WidgetRenderer

object NodeWidgetRenderer: WidgetRenderer {

    override suspend fun renderNode(
        view: View,
        configId: Int,
        o: Any?,
        callback: (view: Any?) -> Unit
    ) {
        // A missing or non-NodeInfo argument leaves the title as it is and shows a fixed motto
        // list in place of content.
        val info = o as? NodeInfo
        val vNode = view.findViewById<TextView>(R.id.tv_display)
        val vTitle = view.findViewById<TextView>(R.id.tv_title)
        val vDate = view.findViewById<TextView>(R.id.tv_date)
        if (info != null){
            vTitle.text = info.name
            vNode.text = info.content
        }else{
            vNode.text = "✓ Just do it \n✓ Never say die\n✓ Learn and live\n✓ Believe in yourself"
        }

        // The date line is rebuilt from the current time on each call, as month/day followed by
        // the weekday name, so it is only as fresh as the last render.
        val date = CalendarUtils.formatMillis(System.currentTimeMillis(), "MM/dd")
        val week = CalendarUtils.getWeekdayName(System.currentTimeMillis())
        vDate.setText("$date $week")
    }

    override suspend fun renderBackground(view: View, info: EditWidgetInfo, configId: Int) {
        val vBg = view.findViewById<ImageView>(R.id.img_bg)
        val context = view.context
        // Type 4 treats info.value as a drawable resource id. Every type other than 1, 3 and 4
        // gets the same default drawable whatever the config.
        when(info.type){
            // type 1 leaves the background as it is
            1 -> {}
            3 -> {
                vBg.setBackgroundColor(Color.TRANSPARENT)
                val dimen = context.getDimen(R.dimen.dp_10)
                MediumTodoWidgetRenderer.setContentBackground(info.value, dimen, 0, vBg)
            }
            4 -> {
                vBg.setBackgroundColor(Color.TRANSPARENT)
                vBg.setImageResource(info.value)
            }
            else -> vBg.setImageIcon(
                Icon.createWithResource(context, R.drawable.bg_node_radius_10)
            )
        }
    }

    override suspend fun renderStroke(view: View, info: EditWidgetInfo) {
        val vStroke = view.findViewById<ImageView>(R.id.img_stoke)
        // Type 13 draws a stroke sized from the view's measured size; other types clear it.
        if (info.type == 13){
            vStroke.setImageBitmap(
                BitmapHelper.createTreeStrokeBitmap(
                    info.value,
                    vStroke.measuredWidth.toFloat(),
                    vStroke.measuredHeight.toFloat())
            )
        }else{
            vStroke.setImageIcon(null)
        }
    }

    override suspend fun renderColors(
        view: View,
        info: EditWidgetInfo,
        configId: Int,
        theme: Any?
    ) {
        val vTitle = view.findViewById<TextView>(R.id.tv_title)
        val vNode = view.findViewById<TextView>(R.id.tv_display)
        val vDiver = view.findViewById<View>(R.id.view_diver)
        val vDate = view.findViewById<TextView>(R.id.tv_date)
        val color = Color.parseColor("#384a5c")
        val progress = info.color
        // Type 2 applies fixed colors, with the divider in its own shade. Any other type paints
        // the text and the divider with info.color.
        if (info.type == 2){
            vTitle.setTextColor(color)
            vDiver.setBackgroundColor(Color.parseColor("#8b8a9f"))
            vNode.setTextColor(color)
            vDate.setTextColor(color)
        }else{
            vTitle.setTextColor(progress)
            vDiver.setBackgroundColor(progress)
            vNode.setTextColor(progress)
            vDate.setTextColor(progress)
        }
    }

    override suspend fun renderPlaceholder(width: Int, height: Int, text: String) {
        // nothing to render for this widget
    }

    override suspend fun renderRemote(context: Context, rv: RemoteViews, w: WidgetEntity?) {

        if (w != null){
            // The date is set before parsing, so it still updates when the extra cannot be read.
            val date = CalendarUtils.formatMillis(System.currentTimeMillis(), "MM/dd")
            val week = CalendarUtils.getWeekdayName(System.currentTimeMillis())
            rv.setTextViewText(R.id.tv_date, "$date $week")

            // A parse exception or a null result (Gson returns null for empty input) stops
            // rendering here. Title, text, colors, background and click handling are then left
            // untouched.
            val calc = try {
                Gson().fromJson(w.extra, NodeInfo::class.java)
            }catch (e: Exception){
                e.printStackTrace()
                null
            } ?: return
            rv.setTextViewText(R.id.tv_title, calc.name)
            rv.setTextViewText(R.id.tv_display, calc.content)
            //color
            val vColor = w.widgets?.get("color")
            val color = Color.parseColor("#8b8a9f")
            // Type 2 gives black text and a fixed divider color. Otherwise the color entry is used
            // for the text and the divider alike. Without a color entry the layout keeps its
            // colors.
            if (vColor != null){
                val colorN = if (vColor.type == 2){
                    Color.BLACK
                }else vColor.color

                rv.setTextColor(R.id.tv_title, colorN)
                rv.setTextColor(R.id.tv_display, colorN)
                rv.setTextColor(R.id.tv_date, colorN)
                rv.setInt(R.id.view_diver, "setBackgroundColor",
                    if (vColor.type == 2) color else vColor.color)
            }

            val vBg = w.widgets?.get("bg")
            if (vBg != null){
                // Type 3 tints a stub drawable, and type 4 reads the color field as a drawable
                // resource id. Other types use the default drawable.
                when(vBg.type){
                    3 -> {
                        rv.setImageViewIcon(R.id.img_bg, Icon.createWithResource(context, R.drawable.bg_color_stub)
                            .setTint(vBg.color)
                        )
                    }
                    4 -> {
                        rv.setImageViewIcon(R.id.img_bg,
                            Icon.createWithResource(context, vBg.color))
                    }
                    else -> {
                        rv.setImageViewResource(R.id.img_bg, R.drawable.bg_node_radius_10)
                    }
                }
            }

            val stoke = w.widgets?.get("stoke")
            // The stroke is shown only for type 13, so a cleared stroke is hidden.
            if (stoke != null && stoke.type == 13){
                rv.setViewVisibility(R.id.img_stoke, View.VISIBLE)
                rv.setImageViewBitmap(R.id.img_stoke, BitmapHelper.createWideRoundedBitmap(stoke.color))
            }else{
                rv.setViewVisibility(R.id.img_stoke, View.GONE)
            }

            val intent = Intent(context, EditWidgetActivity::class.java)
                .putExtra("_widget_id", w.widgetId)
                .putExtra("_test", w.widgetId)
                .putExtra("_config_id", w.configId)
                .putExtra("_widget_name", w.widgetName ?: "")
            intent.putExtra("_widget_type", w.widgetType).putExtra("_time", 32768)
            // Request code widgetId gives each widget its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its extras.
            val pendingIntent = PendingIntent.getActivity(
                context, w.widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            rv.setOnClickPendingIntent(R.id.bg_content, pendingIntent)
        }
    }
}
