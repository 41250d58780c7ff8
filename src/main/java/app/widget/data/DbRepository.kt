/*
 * Loads widget rows from the Room DAO and parses each row's JSON data into a map of edit info. For
 * to-do and time-card widgets, it also applies a repeat-reminder reset to the JSON extra field.
 * When that reset changes a row, the loader writes the row back. A parse failure leaves the map
 * null instead of failing the load.
 */
package app.widget.data

import app.widget.WidgetConfig.WIDGET_TIME_CARD_2_2
import app.widget.WidgetConfig.WIDGET_TODO_2_2
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.data.dao.WidgetDao
import app.entity.WidgetEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.widget.container.data.member.ClockInInfo
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.data.member.TodoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAO is internal so that the getAllWidgetEntity extension can reach it.
 */
class DbRepository(internal val widgetDao: WidgetDao) {

    /**
     * 重复提醒规则判断
     */
    fun applyRepeatRule(entity: WidgetEntity): Boolean {
        // Returns true only when extra parses and checkRepeat on the parsed info returns true;
        // extra is then replaced by the re-serialized info. Unknown config ids and empty or
        // unparsable extra return false and leave the entity as it was.
        when (entity.configId) {
            WIDGET_TODO_2_2 -> {
                // 解析TODO的扩展字段
                if (entity.extra.isNotEmpty()) {
                    val todoInfo = try {
                        Gson().fromJson(entity.extra, TodoInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // 如果需要重置重复提醒规则，则处理并保存
                    if (todoInfo?.checkRepeat() == true) {
                        // If serialization throws, extra becomes an empty string and true is still
                        // returned, so callers save the emptied field.
                        entity.extra = runCatching {
                            Gson().toJson(todoInfo)
                        }.getOrElse {
                            it.printStackTrace()
                            ""
                        }
                        return true
                    }
                }
                return false
            }
            // Follows the same steps as the to-do branch, using the clock-in type.
            WIDGET_TIME_CARD_2_2 -> {
                if (entity.extra.isNotEmpty()) {
                    val clockInInfo = try {
                        Gson().fromJson(entity.extra, ClockInInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (clockInInfo?.checkRepeat() == true) {
                        entity.extra = runCatching {
                            Gson().toJson(clockInInfo)
                        }.getOrElse {
                            it.printStackTrace()
                            ""
                        }
                        return true
                    }
                }
                return false
            }
            else -> {
                return false
            }
        }
    }

    suspend fun getWidgetEntity(widgetId: Int): WidgetEntity? {
        return withContext(Dispatchers.IO) {
            // Rows whose data is empty come back as stored, without parsing or the repeat check; a
            // missing id gives null.
            widgetDao.getWidgetById(widgetId)?.also { entity ->
                if (entity.data.isNotEmpty()) {
                    // 对 widget 反序列化
                    entity.widgets = try {
                        // A malformed data string sets widgets to null rather than throwing.
                        Gson().fromJson<MutableMap<String, EditWidgetInfo>>(
                            entity.data, object : TypeToken<MutableMap<String, EditWidgetInfo>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // 重复提醒规则判断
                    val changed = applyRepeatRule(entity)

                    if (changed) {
                        // 如果需要更新，则保存更新到数据库
                        saveOrUpdate(entity)
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as getWidgetEntity but does not switch dispatchers, so the read and
     * any write run on the caller's thread.
     */
    fun loadWidgetEntity(widgetId: Int): WidgetEntity? {
        return widgetDao.getWidgetById(widgetId)?.also { entity ->
            if (entity.data.isNotEmpty()) {
                
                // 对 widget 反序列化
                entity.widgets = try {
                    Gson().fromJson<MutableMap<String, EditWidgetInfo>>(
                        entity.data, object : TypeToken<MutableMap<String, EditWidgetInfo>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // 重复提醒规则判断
                val changed = applyRepeatRule(entity)

                // Writes through the DAO directly, skipping saveOrUpdate's re-serialization; only
                // extra was modified, so data still holds the text the map was parsed from.
                if (changed) {
                    // 如果需要更新，则保存更新到数据库
                    widgetDao.insertWidget(entity)
                }
            }
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveOrUpdate(widget: WidgetEntity) {
        withContext(Dispatchers.IO) {
            // Only a non-null widgets map replaces data, so an entity whose data failed to parse
            // keeps its stored text.
            widget.widgets?.also {
                widget.data = runCatching {
                    Gson().toJson(it)
                }.getOrElse {
                    it.printStackTrace()
                    ""
                }
            }
            // The insert comes after serialization, so the stored row carries the updated data.
            widgetDao.insertWidget(widget)
        }
    }

    /** Every installed widget's entity, parsed. */
    suspend fun getWidgetEntities(): List<WidgetEntity>? = withContext(Dispatchers.IO) { getAllWidgetEntity() }
}
