/*
 * Room data access for the widget table. Inserts replace any row with the same primary key, and
 * lookups return one widget by widget_id (null if none) or all rows.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.WidgetEntity

@Dao
interface WidgetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWidget(widgetEntity: WidgetEntity)

    @Query("select *from widget where widget_id = :widgetId")
    fun getWidgetById(widgetId: Int): WidgetEntity?

    @Query("select *from widget")
    fun getAllWidgets():List<WidgetEntity>
}
