/*
 * Room database holding the category, day-event and widget tables, reached through two DAOs.
 */
package com.meldetro.history.data.db.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.dao.EventDao
import app.data.dao.WidgetDao
import app.entity.CategoryEntry
import app.entity.DayEventEntry
import app.entity.WidgetEntity

/**
 * Any entity change needs a higher version, and Room then needs a migration path for installs
 * already at version 9.
 */
@Database(
    version = 9,
    exportSchema = false,
    entities = [CategoryEntry::class, DayEventEntry::class, WidgetEntity::class]
)
abstract class AppDataBase : RoomDatabase() {
    abstract fun getEventDao(): EventDao
    abstract fun getWidgetDao(): WidgetDao
}
