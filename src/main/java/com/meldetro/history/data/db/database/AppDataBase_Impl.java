/*
 * Room database for schema version 9 over three tables, category, day_event and widget, each with
 * an integer autoincrement id and one unique index. createOpenHelper hands Room's open helper a
 * delegate that creates the tables and records the identity hash on a new file. The delegate also
 * compares the live table layout with the expected one during migration and open, and starts the
 * invalidation tracker once the database is open. The tracker watches the same three tables, and
 * clearAllTables empties them together. Each of the two DAO getters builds its DAO on first use
 * and returns that one from then on.
 */
package com.meldetro.history.data.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.EventDao;
import app.data.dao.EventDaoImpl;
import app.data.dao.WidgetDao;
import app.data.dao.WidgetDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What room-compiler 2.3.0 generates for {@link AppDataBase} (schema 9), written to match the committed
 * EventDaoImpl/WidgetDaoImpl: the tables category, day_event and widget, their unique indices, and the
 * identity hash Room checks on open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cached on the first getEventDao call; volatile so the unlocked read in the getter sees a fully
  // built object.
  private volatile EventDao _eventDao;

  private volatile WidgetDao _widgetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 9 is the schema this delegate creates or migrates to. The two equal strings after it
    // are the identity hash and the legacy hash that RoomOpenHelper checks against
    // room_master_table when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets these statements run against a file that already holds some of the
        // tables without failing; the columns and types here must agree with onValidateSchema
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`name` TEXT NOT NULL, `icon` TEXT NOT NULL, `thumb` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_sys` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_category_name` ON `category` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `day_event` (`name` TEXT NOT NULL, `date` TEXT NOT NULL, `repeat` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_index` INTEGER NOT NULL, `top_weight` INTEGER NOT NULL, `is_contain_start` INTEGER NOT NULL, `show_type` INTEGER NOT NULL, `chines_date` TEXT NOT NULL, `stop_date` TEXT NOT NULL, `event_uid` TEXT NOT NULL, `is_white` INTEGER NOT NULL, `bg_path` TEXT NOT NULL, `is_show_lunar` INTEGER NOT NULL, `type` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL)");
        // A name may recur in day_event when its category or date differs; a second row with all
        // three equal violates this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_day_event_name_category_id_date` ON `day_event` (`name`, `category_id`, `date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget` (`widget_id` INTEGER NOT NULL, `config_id` INTEGER NOT NULL, `widget_name` TEXT NOT NULL, `widget_type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `config` TEXT NOT NULL, `extra` TEXT NOT NULL, `time` INTEGER NOT NULL)");
        // Each widget_id can own at most one row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_widget_widget_id` ON `widget` (`widget_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writing the same id each time keeps room_master_table to one row that OR REPLACE
        // overwrites; a file whose stored hash differs from the expected one is refused on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5cc1e4a0049bd2964f4579f3ec30cb5')");
      }

      // Called by RoomOpenHelper on a destructive migration: the three tables are dropped, then
      // every registered callback hears onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `day_event`");
        _db.execSQL("DROP TABLE IF EXISTS `widget`");
        // mCallbacks may be null when no callbacks were registered, hence the guard here and in
        // onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker started before the callbacks run, so a
      // callback that queries through Room meets a database that is already tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears any FTS content-sync triggers left in the file before the migrations change tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to rebuild after migrating, as the schema declares no FTS tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each expected table with TableInfo.read of the live file: columns by name with
      // type, not-null flag and primary-key position, plus foreign keys and indices. The first
      // table that differs returns an invalid result carrying both layouts, which Room turns into
      // an exception. A migration that leaves any column or index different therefore keeps the
      // database from opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsCategory.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsCategory.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Primary-key position 1 marks id as the only key column; every other column has 0.
    _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsCategory.put("is_sys", new TableInfo.Column("is_sys", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(1);
        _indicesCategory.add(new TableInfo.Index("index_category_name", true, Arrays.asList("name")));
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        // A missing table, or one whose column types or nullability differ, makes equals fail.
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(app.entity.CategoryEntry).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // One entry per day_event column; the map is keyed by name, so column order in the file
        // does not affect the check.
        final HashMap<String, TableInfo.Column> _columnsDayEvent = new HashMap<String, TableInfo.Column>(17);
        _columnsDayEvent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("repeat", new TableInfo.Column("repeat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("is_index", new TableInfo.Column("is_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("top_weight", new TableInfo.Column("top_weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("is_contain_start", new TableInfo.Column("is_contain_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("show_type", new TableInfo.Column("show_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("chines_date", new TableInfo.Column("chines_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("stop_date", new TableInfo.Column("stop_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("event_uid", new TableInfo.Column("event_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("is_white", new TableInfo.Column("is_white", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("bg_path", new TableInfo.Column("bg_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("is_show_lunar", new TableInfo.Column("is_show_lunar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDayEvent.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDayEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDayEvent = new HashSet<TableInfo.Index>(1);
        _indicesDayEvent.add(new TableInfo.Index("index_day_event_name_category_id_date", true, Arrays.asList("name", "category_id", "date")));
        final TableInfo _infoDayEvent = new TableInfo("day_event", _columnsDayEvent, _foreignKeysDayEvent, _indicesDayEvent);
        final TableInfo _existingDayEvent = TableInfo.read(_db, "day_event");
        if (! _infoDayEvent.equals(_existingDayEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "day_event(app.entity.DayEventEntry).\n"
                  + " Expected:\n" + _infoDayEvent + "\n"
                  + " Found:\n" + _existingDayEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(8);
        _columnsWidget.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("config_id", new TableInfo.Column("config_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("widget_name", new TableInfo.Column("widget_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("widget_type", new TableInfo.Column("widget_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("config", new TableInfo.Column("config", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsWidget.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(1);
        _indicesWidget.add(new TableInfo.Index("index_widget_widget_id", true, Arrays.asList("widget_id")));
        final TableInfo _infoWidget = new TableInfo("widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final TableInfo _existingWidget = TableInfo.read(_db, "widget");
        if (! _infoWidget.equals(_existingWidget)) {
          return new RoomOpenHelper.ValidationResult(false, "widget(app.entity.WidgetEntity).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5cc1e4a0049bd2964f4579f3ec30cb5", "a5cc1e4a0049bd2964f4579f3ec30cb5");
    // Opens the file under the name given to the Room builder, with the callback above handling
    // create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches the three tables, so observed queries over any of them are re-run after
  // writes; there are no shadow tables or views to map.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "category","day_event","widget");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `day_event`");
      _db.execSQL("DELETE FROM `widget`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes succeeded: a full WAL checkpoint moves the log into the
      // main file. VACUUM, which SQLite rejects inside a transaction, then shrinks the file only
      // when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Neither DAO needs type converters, so each maps to an empty list.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WidgetDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public EventDao getEventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      // The second null check inside the lock keeps two threads that both missed the cache from
      // each building a DAO.
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public WidgetDao getWidgetDao() {
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          // Same double-checked pattern as getEventDao, for the widget DAO.
          _widgetDao = new WidgetDaoImpl(this);
        }
        return _widgetDao;
      }
    }
  }
}
