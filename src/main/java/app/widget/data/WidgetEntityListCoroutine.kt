/*
 * Loads every widget row and parses each non-empty data field into the widgets map. Any entity
 * whose repeat rule changed its extra field is saved back. Everything runs in the caller's
 * coroutine context. It returns the DAO's list, which is null when the DAO returns null.
 */
package app.widget.data

import app.entity.WidgetEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.widget.container.data.member.EditWidgetInfo

suspend fun DbRepository.getAllWidgetEntity(): List<WidgetEntity>? {
    return widgetDao.getAllWidgets()?.also {
        it.forEach { entity ->
            if (entity.data.isNotEmpty()) {
                entity.widgets = try {
                    Gson().fromJson<MutableMap<String, EditWidgetInfo>>(
                        entity.data, object : TypeToken<MutableMap<String, EditWidgetInfo>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                val changed = applyRepeatRule(entity)
                if (changed) {
                    // 如果需要更新，则保存更新到数据库
                    saveOrUpdate(entity)
                }
            }
        }
    }
}
