/*
 * Room row linking a home-screen widget id, unique across the table, to a config id, name and
 * type, plus serialized config and extra strings. The widgets map is kept in memory only.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.widget.container.data.member.EditWidgetInfo

@Entity(
    tableName = "widget",
    indices = [Index("widget_id", unique = true)]
)
data class WidgetEntity(
    /**
     * 桌面小部件 ID
     */
    @ColumnInfo(name = "widget_id")
    @JvmField
    val widgetId: Int,
    /**
     * 数据库配置ID
     */
    @ColumnInfo(name = "config_id")
    @JvmField
    val configId: Int,
    /**
     * 小部件名称
     */
    @ColumnInfo(name = "widget_name")
    @JvmField
    val widgetName: String,
    /**
     * 小部件类型
     */
    @ColumnInfo(name = "widget_type")
    @JvmField
    val widgetType: Int,

    ) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField
    var widgetRowId: Int = 0

    /**
     * A stored zero is never returned: while the time is unset, each read yields the current
     * clock, so successive reads differ.
     */
    @ColumnInfo(name = "time")
    var time: Long = 0
        get() = if (field == 0L) {
            System.currentTimeMillis()
        } else {
            field
        }

    //唯一标识
    fun getKey(): String {
        return "$widgetRowId-$configId"
    }

    @Ignore
    var widgets: MutableMap<String, EditWidgetInfo>? = null

    @ColumnInfo(name = "config")
    @JvmField
    var data: String = ""

    //额外数据
    @JvmField
    var extra: String = ""

    // The generated DAO reads data and extra as fields and writes them through setters.
    fun setData(data: String) { this.data = data }
    fun setExtra(extra: String) { this.extra = extra }
}
