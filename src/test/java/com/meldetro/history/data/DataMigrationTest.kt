/*
 * Checks that a database left in the version 8 schema is opened and upgraded when Koin builds
 * AppDataBase from specialModule. The test writes day_event.db by hand with SQLiteDatabase: the
 * three tables, their unique indexes, Room's master table, one event row and user version 8. Koin
 * starts only after that, so the database finds the old file when it first opens. The event is
 * then read through DayEventRepository, and the test checks the new eventUid reads as "" and the
 * version is 9. The @After closes the database and stops Koin.
 */
package com.meldetro.history.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.event.repository.DayEventRepository
import com.meldetro.history.data.db.database.AppDataBase
import com.meldetro.history.specialModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataMigrationTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        GlobalContext.get().get<AppDataBase>().close()
        stopKoin()
    }

    @Test
    fun schema8DatabaseIsUpgradedByAppMigrations() = runBlocking {
        // A database as version 8 of the app left it: day_event has no event_uid yet.
        val file = context.getDatabasePath("day_event.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `category` (`name` TEXT NOT NULL, `icon` TEXT NOT NULL, `thumb` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_sys` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_category_name` ON `category` (`name`)")
            db.execSQL("CREATE TABLE `day_event` (`name` TEXT NOT NULL, `date` TEXT NOT NULL, `repeat` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_index` INTEGER NOT NULL, `top_weight` INTEGER NOT NULL, `is_contain_start` INTEGER NOT NULL, `show_type` INTEGER NOT NULL, `chines_date` TEXT NOT NULL, `stop_date` TEXT NOT NULL, `is_white` INTEGER NOT NULL, `bg_path` TEXT NOT NULL, `is_show_lunar` INTEGER NOT NULL, `type` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_day_event_name_category_id_date` ON `day_event` (`name`, `category_id`, `date`)")
            db.execSQL("CREATE TABLE `widget` (`widget_id` INTEGER NOT NULL, `config_id` INTEGER NOT NULL, `widget_name` TEXT NOT NULL, `widget_type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `config` TEXT NOT NULL, `extra` TEXT NOT NULL, `time` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_widget_widget_id` ON `widget` (`widget_id`)")
            // Room keeps its schema identity in room_master_table under the row id 42.
            db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'schema-8')")
            // Only name, date, repeat and category_id are bound; the other NOT NULL columns get
            // literal values.
            db.execSQL(
                "INSERT INTO day_event (name,date,repeat,category_id,is_index,top_weight,is_contain_start,show_type,chines_date,stop_date,is_white,bg_path,is_show_lunar,type,isDelete) VALUES (?,?,?,?,1,0,0,0,'','',0,'',0,0,0)",
                arrayOf<Any>("Old event", "2099-01-02", "", 1)
            )
            // Set last, as the user version that decides which migrations run on open.
            db.version = 8
        }

        startKoin { androidContext(context); modules(specialModule) }
        // single() fails unless exactly one event came through the upgrade.
        val event = GlobalContext.get().get<DayEventRepository>().getAllDayEvent()!!.single()
        assertEquals("Old event", event.name)
        assertEquals("", event.eventUid)
        // Version 9 shows the upgrade ran from 8.
        assertEquals(9, GlobalContext.get().get<AppDataBase>().openHelper.readableDatabase.version)
    }
}
