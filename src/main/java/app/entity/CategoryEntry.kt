package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Category names are unique, so inserting a second category with an existing name violates the
 * index.
 */
@Entity(//唯一索引
    tableName = "category",
    indices = [Index("name", unique = true)]
)
data class CategoryEntry(
    /**
     * 分类名称
     */
    @JvmField
    var name: String,
    /**
     * 分类图标
     */
    @JvmField
    var icon: String,

    @JvmField
    val thumb:String

) {
    /**
     * 分类ID
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField
    var categoryId = 0

    /**
     * 是否是系统级别
     */
    @ColumnInfo(name = "is_sys")
    @JvmField
    var isSystem: Boolean = false
}
