/*
 * Moves the Room database schema forward one version per step, from 4 up to 9, each migrate
 * running raw SQL. Most steps add a non-null column to day_event or widget, and one replaces the
 * day_event unique index.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AppMigrations {

    val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite refuses to add a NOT NULL column without a default, so the default of 0 also
            // fills every existing row.
            database.execSQL("alter table day_event add COLUMN `type` INTEGER NOT NULL default 0")
        }
    }

    val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 先删除旧的唯一索引
            database.execSQL("DROP INDEX IF EXISTS index_day_event_name_category_id")

            // 创建新的唯一索引（包含 date 字段）
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_day_event_name_category_id_date` ON `day_event` (`name`, `category_id`, `date`)")
        }
    }

    val migration6To7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("alter table day_event add COLUMN `isDelete` INTEGER NOT NULL default 0")
        }
    }

    val migration7To8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("alter table widget add COLUMN `widget_type` INTEGER NOT NULL default 0")
        }
    }

    val migration8To9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("alter table day_event add COLUMN `event_uid` TEXT NOT NULL default ''")
        }
    }
}
