/*
 * Reads and writes the category and day_event SQLite tables through Room's low-level helpers, and
 * turns rows into CategoryEntry, DayEventEntry, SyncEventInfo and CategoryMixInfo objects. Writes
 * use insertion adapters or shared prepared statements that the constructor builds once and that
 * later calls reuse. Each write runs in its own transaction on the one RoomDatabase passed in.
 * Reads take a pooled RoomSQLiteQuery, bind its arguments, run it on the calling thread, copy each
 * cursor row into a new object, and close the cursor and release the query in a finally block.
 * Booleans travel as 1/0 integers, and nullable text is bound or read as SQL NULL.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.CategoryEntry;
import app.entity.DayEventEntry;

import com.meldetro.history.data.member.CategoryMixInfo;
import com.meldetro.history.data.member.SyncEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EventDao with blocking calls only. Every statement object below is tied to the
 * RoomDatabase given to the constructor, so an instance is only usable while that database is
 * open.
 */
@SuppressWarnings("unchecked")
public final class EventDaoImpl implements EventDao {
  /**
   * The shared database. Every transaction in this class begins and ends on it, and the pooled
   * queries and shared statements are compiled against it.
   */
  public final RoomDatabase __db;

  /**
   * Turns a CategoryEntry into one INSERT OR REPLACE on category. The insert methods reuse it, so
   * its SQL and bind indices must stay in step.
   */
  public final EntityInsertionAdapter<CategoryEntry> __insertionAdapterOfCategoryEntry;

  /**
   * Turns a DayEventEntry into one INSERT OR REPLACE on day_event with 17 bound values. The bind
   * method must fill placeholders 1 to 17 in the same order as the column list in its SQL.
   */
  public final EntityInsertionAdapter<DayEventEntry> __insertionAdapterOfDayEventEntry;

  /**
   * A reusable DELETE on category that only removes rows whose is_sys is 0. acquire must be paired
   * with release so the compiled statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCategory;

  /**
   * A reusable DELETE that removes every day_event row with a given category_id, whatever its
   * isDelete flag.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteEvents;

  /**
   * A reusable UPDATE that sets isDelete to 1 on one day_event row. The row stays in the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteEvent;

  /**
   * Builds every adapter and shared statement up front. Only the ones stored in fields are ever
   * reached by the methods below.
   */
  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntry = new EntityInsertionAdapter<CategoryEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so the row is never written with id 0. For
        // example, categoryId 0 arrives as NULL, while categoryId 7 arrives as 7 and, through OR
        // REPLACE, replaces any row that clashes on a unique key such as that id.
        return "INSERT OR REPLACE INTO `category` (`name`,`icon`,`thumb`,`id`,`is_sys`) VALUES (?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntry value) {
        // Each nullable String goes in as SQL NULL when the field is null, and as text otherwise.
        // This is needed because bindString does not accept null.
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.icon == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.icon);
        }
        if (value.thumb == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thumb);
        }
        // Placeholder 4 is the argument that the nullif in the SQL checks for 0.
        stmt.bindLong(4, value.categoryId);
        // SQLite has no boolean type, so isSystem is stored as 1 for true and 0 for false. The
        // read methods turn any nonzero value back into true.
        final int _tmp = value.isSystem ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfDayEventEntry = new EntityInsertionAdapter<DayEventEntry>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule for the id in position 5. A DayEventEntry with eventId 0 is stored
        // under an id the database picks, and a nonzero eventId overwrites the matching row.
        return "INSERT OR REPLACE INTO `day_event` (`name`,`date`,`repeat`,`category_id`,`id`,`is_index`,`top_weight`,`is_contain_start`,`show_type`,`chines_date`,`stop_date`,`event_uid`,`is_white`,`bg_path`,`is_show_lunar`,`type`,`isDelete`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayEventEntry value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        if (value.repeat == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.repeat);
        }
        // categoryId is bound as-is with no null handling. Being a primitive, it is always a
        // number, and 0 is stored as 0.
        stmt.bindLong(4, value.categoryId);
        // eventId fills the nullif placeholder. Because of this, re-inserting an entry read back
        // from the table updates that row instead of adding a new one.
        stmt.bindLong(5, value.eventId);
        final int _tmp = value.isIndex ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.topWeight);
        final int _tmp_1 = value.isContainStart ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.showType);
        if (value.chineseDate == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.chineseDate);
        }
        if (value.stopDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.stopDate);
        }
        if (value.eventUid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.eventUid);
        }
        final int _tmp_2 = value.isWhite ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.bgPath == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.bgPath);
        }
        final int _tmp_3 = value.isShowLunar ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        // The order field is written to the column named type, and the read methods take type back
        // into order. getAnniversaryEvents filters on this same column.
        stmt.bindLong(16, value.order);
        // The isEnable field is written to the column named isDelete as 1 or 0. deleteEvent and
        // the isDelete filters in the queries below act on this same value.
        final int _tmp_4 = value.isEnable ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
      }
    };
    // Created but never kept or used
    new EntityDeletionOrUpdateAdapter<CategoryEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntry value) {
        stmt.bindLong(1, value.categoryId);
      }
    };
    new EntityDeletionOrUpdateAdapter<DayEventEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `day_event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayEventEntry value) {
        stmt.bindLong(1, value.eventId);
      }
    };
    // The is_sys == 0 condition means a row with a nonzero is_sys is never removed here. The call
    // still succeeds and simply affects zero rows.
    this.__preparedStmtOfDeleteCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category where id =? and is_sys == 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on category_id alone, so rows already flagged through isDelete are removed along
        // with the rest.
        final String _query = "DELETE FROM day_event where category_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEvent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A soft delete: only the flag changes. Queries that do not test isDelete still return the
        // row afterwards.
        final String _query = "update day_event set isDelete = 1  where id = ?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update day_event set top_weight =0 ";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one category in its own transaction. If the adapter throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back.
   */
  @Override
  public void insertCategory(final CategoryEntry category) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    // beginTransaction, then setTransactionSuccessful only after the work succeeds, then
    // endTransaction in finally. This order is what makes the write commit or roll back as one
    // unit, and the calls below follow it too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntry.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one day_event row. Called with an entry whose eventId is 0, it adds a row;
   * with a nonzero eventId, it overwrites that id.
   */
  @Override
  public void insertEvent(final DayEventEntry event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDayEventEntry.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All categories are written in one transaction, so if the third of five inserts throws, none of
   * the five are kept. An empty array commits an empty transaction.
   */
  @Override
  public void insertCategories(final CategoryEntry... categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntry.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes one non-system category by id. It runs in its own transaction, or nested inside a
   * caller's.
   */
  public void deleteCategoryById(final int categoryId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement. The argument is bound before the
    // transaction begins, and the statement is released in finally so a failed delete does not
    // leave it held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction. If it were skipped, later calls would have to
      // compile a new statement instead of reusing this one.
      __preparedStmtOfDeleteCategory.release(_stmt);
    }
  }

  /**
   * Hard-deletes every day_event row in the given category, using the same acquire, bind,
   * transaction and release steps as deleteCategoryById.
   */
  public void deleteEventsByCategoryId(final int categoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvents.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEvents.release(_stmt);
    }
  }

  // Deletes a non-system category and all its events in one transaction
  @Override
  public void deleteCategoryWithEvents(final int categoryId) {
    // The outer transaction wraps the two inner ones. On Android's SQLite, nested begin and end
    // calls join the outer transaction, so if either delete throws, neither delete is kept. The
    // inner calls perform the suspending-transaction check. The events are removed whether or not
    // the category row matched is_sys == 0, so for a system category the category stays and its
    // events go.
    __db.beginTransaction();
    try {
      // The category row goes first and then its events. Both are committed together by the
      // setTransactionSuccessful below, so the order is not visible to other readers.
      deleteCategoryById(categoryId);
      deleteEventsByCategoryId(categoryId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flags one event through isDelete in its own transaction. A missing id affects zero rows and
   * raises no error.
   */
  @Override
  public void deleteEvent(final int eventId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, eventId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEvent.release(_stmt);
    }
  }

  /**
   * Looks up one category by id. It returns null when no row matches, and otherwise a
   * CategoryEntry filled from the first row.
   */
  @Override
  public CategoryEntry getCategoryById(final int categoryId) {
    // `*FROM` with no space still parses in SQLite, because * ends its own token.
    final String _sql = "SELECT *FROM category where id =?";
    // Takes a pooled query object sized for one argument. It must go back through release in the
    // finally below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread. The false and null arguments mean the cursor
    // is not copied and no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the read does not depend on the column
      // order of SELECT *. A renamed or missing column throws IllegalArgumentException here,
      // before any row is read.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sys");
      final CategoryEntry _result;
      // Only the first row is used. If no row matches, the result is null rather than an empty
      // object.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpThumb;
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _tmpThumb = null;
        } else {
          _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        }
        // CategoryEntry takes name, icon and thumb in its constructor. The id and system flag are
        // set on the object afterwards.
        _result = new CategoryEntry(_tmpName,_tmpIcon,_tmpThumb);
        _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final boolean _tmpIsSystem;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
        // Any nonzero is_sys reads as true. For example, a stored 1 gives true and a stored 0
        // gives false.
        _tmpIsSystem = _tmp != 0;
        _result.isSystem = _tmpIsSystem;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even when
      // a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the event with this id, or null if there is none. A row flagged through isDelete is
   * still returned, with isEnable set from that flag.
   */
  @Override
  public DayEventEntry getEventById(final int id) {
    final String _sql = "SELECT *FROM day_event where id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_index");
      final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "top_weight");
      final int _cursorIndexOfIsContainStart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_contain_start");
      final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "show_type");
      final int _cursorIndexOfChineseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "chines_date");
      final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_date");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white");
      final int _cursorIndexOfBgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_path");
      final int _cursorIndexOfIsShowLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_lunar");
      // type is read into order and isDelete into isEnable, mirroring the bind order of the
      // insertion adapter.
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final DayEventEntry _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        // DayEventEntry takes name, date, repeat and categoryId in its constructor. Every other
        // column is set afterwards, either through public fields or through setters.
        _result = new DayEventEntry(_tmpName,_tmpDate,_tmpRepeat,_tmpCategoryId);
        _result.eventId = _cursor.getInt(_cursorIndexOfEventId);
        final boolean _tmpIsIndex;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsIndex);
        _tmpIsIndex = _tmp != 0;
        _result.isIndex = _tmpIsIndex;
        _result.topWeight = _cursor.getInt(_cursorIndexOfTopWeight);
        final boolean _tmpIsContainStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsContainStart);
        _tmpIsContainStart = _tmp_1 != 0;
        _result.isContainStart = _tmpIsContainStart;
        _result.showType = _cursor.getInt(_cursorIndexOfShowType);
        final String _tmpChineseDate;
        if (_cursor.isNull(_cursorIndexOfChineseDate)) {
          _tmpChineseDate = null;
        } else {
          _tmpChineseDate = _cursor.getString(_cursorIndexOfChineseDate);
        }
        // The lunar date, stop date, event uid and background path go through setters rather than
        // direct field writes. Whatever those setters do runs on each read.
        _result.setChineseDate(_tmpChineseDate);
        final String _tmpStopDate;
        if (_cursor.isNull(_cursorIndexOfStopDate)) {
          _tmpStopDate = null;
        } else {
          _tmpStopDate = _cursor.getString(_cursorIndexOfStopDate);
        }
        _result.setStopDate(_tmpStopDate);
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        _result.setEventUid(_tmpEventUid);
        final boolean _tmpIsWhite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhite);
        _tmpIsWhite = _tmp_2 != 0;
        _result.isWhite = _tmpIsWhite;
        final String _tmpBgPath;
        if (_cursor.isNull(_cursorIndexOfBgPath)) {
          _tmpBgPath = null;
        } else {
          _tmpBgPath = _cursor.getString(_cursorIndexOfBgPath);
        }
        _result.setBgPath(_tmpBgPath);
        final boolean _tmpIsShowLunar;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowLunar);
        _tmpIsShowLunar = _tmp_3 != 0;
        _result.isShowLunar = _tmpIsShowLunar;
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        final boolean _tmpIsEnable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnable);
        _tmpIsEnable = _tmp_4 != 0;
        _result.isEnable = _tmpIsEnable;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds an event by exact name and date text and returns the first match, or null. Rows flagged
   * through isDelete are included.
   */
  @Override
  public DayEventEntry getEventByNameAndDate(final String name, final String date) {
    final String _sql = "select * from day_event where name =? and date =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Since `name = NULL` is never true in SQL, passing null
    // for either argument always yields null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_index");
      final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "top_weight");
      final int _cursorIndexOfIsContainStart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_contain_start");
      final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "show_type");
      final int _cursorIndexOfChineseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "chines_date");
      final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_date");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white");
      final int _cursorIndexOfBgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_path");
      final int _cursorIndexOfIsShowLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_lunar");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final DayEventEntry _result;
      // When several rows share the same name and date, only the first one the database returns is
      // used. No ORDER BY is given, so which row that is is not fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result = new DayEventEntry(_tmpName,_tmpDate,_tmpRepeat,_tmpCategoryId);
        _result.eventId = _cursor.getInt(_cursorIndexOfEventId);
        final boolean _tmpIsIndex;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsIndex);
        _tmpIsIndex = _tmp != 0;
        _result.isIndex = _tmpIsIndex;
        _result.topWeight = _cursor.getInt(_cursorIndexOfTopWeight);
        final boolean _tmpIsContainStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsContainStart);
        _tmpIsContainStart = _tmp_1 != 0;
        _result.isContainStart = _tmpIsContainStart;
        _result.showType = _cursor.getInt(_cursorIndexOfShowType);
        final String _tmpChineseDate;
        if (_cursor.isNull(_cursorIndexOfChineseDate)) {
          _tmpChineseDate = null;
        } else {
          _tmpChineseDate = _cursor.getString(_cursorIndexOfChineseDate);
        }
        _result.setChineseDate(_tmpChineseDate);
        final String _tmpStopDate;
        if (_cursor.isNull(_cursorIndexOfStopDate)) {
          _tmpStopDate = null;
        } else {
          _tmpStopDate = _cursor.getString(_cursorIndexOfStopDate);
        }
        _result.setStopDate(_tmpStopDate);
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        _result.setEventUid(_tmpEventUid);
        final boolean _tmpIsWhite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhite);
        _tmpIsWhite = _tmp_2 != 0;
        _result.isWhite = _tmpIsWhite;
        final String _tmpBgPath;
        if (_cursor.isNull(_cursorIndexOfBgPath)) {
          _tmpBgPath = null;
        } else {
          _tmpBgPath = _cursor.getString(_cursorIndexOfBgPath);
        }
        _result.setBgPath(_tmpBgPath);
        final boolean _tmpIsShowLunar;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowLunar);
        _tmpIsShowLunar = _tmp_3 != 0;
        _result.isShowLunar = _tmpIsShowLunar;
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        final boolean _tmpIsEnable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnable);
        _tmpIsEnable = _tmp_4 != 0;
        _result.isEnable = _tmpIsEnable;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all day_event rows whose type column is 3, including rows flagged through isDelete.
   * With no ORDER BY, the row order is up to SQLite.
   */
  @Override
  public List<DayEventEntry> getAnniversaryEvents() {
    // The type column here is the one read into the order field of each DayEventEntry.
    final String _sql = "select * from day_event where type=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_index");
      final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "top_weight");
      final int _cursorIndexOfIsContainStart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_contain_start");
      final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "show_type");
      final int _cursorIndexOfChineseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "chines_date");
      final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_date");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white");
      final int _cursorIndexOfBgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_path");
      final int _cursorIndexOfIsShowLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_lunar");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      // The list is sized from the cursor's row count. No matches give an empty list, never null.
      final List<DayEventEntry> _result = new ArrayList<DayEventEntry>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited exactly once, and each row
      // becomes a new DayEventEntry.
      while(_cursor.moveToNext()) {
        final DayEventEntry _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item = new DayEventEntry(_tmpName,_tmpDate,_tmpRepeat,_tmpCategoryId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        final boolean _tmpIsIndex;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsIndex);
        _tmpIsIndex = _tmp != 0;
        _item.isIndex = _tmpIsIndex;
        _item.topWeight = _cursor.getInt(_cursorIndexOfTopWeight);
        final boolean _tmpIsContainStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsContainStart);
        _tmpIsContainStart = _tmp_1 != 0;
        _item.isContainStart = _tmpIsContainStart;
        _item.showType = _cursor.getInt(_cursorIndexOfShowType);
        final String _tmpChineseDate;
        if (_cursor.isNull(_cursorIndexOfChineseDate)) {
          _tmpChineseDate = null;
        } else {
          _tmpChineseDate = _cursor.getString(_cursorIndexOfChineseDate);
        }
        _item.setChineseDate(_tmpChineseDate);
        final String _tmpStopDate;
        if (_cursor.isNull(_cursorIndexOfStopDate)) {
          _tmpStopDate = null;
        } else {
          _tmpStopDate = _cursor.getString(_cursorIndexOfStopDate);
        }
        _item.setStopDate(_tmpStopDate);
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        _item.setEventUid(_tmpEventUid);
        final boolean _tmpIsWhite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhite);
        _tmpIsWhite = _tmp_2 != 0;
        _item.isWhite = _tmpIsWhite;
        final String _tmpBgPath;
        if (_cursor.isNull(_cursorIndexOfBgPath)) {
          _tmpBgPath = null;
        } else {
          _tmpBgPath = _cursor.getString(_cursorIndexOfBgPath);
        }
        _item.setBgPath(_tmpBgPath);
        final boolean _tmpIsShowLunar;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowLunar);
        _tmpIsShowLunar = _tmp_3 != 0;
        _item.isShowLunar = _tmpIsShowLunar;
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final boolean _tmpIsEnable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnable);
        _tmpIsEnable = _tmp_4 != 0;
        _item.isEnable = _tmpIsEnable;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one SyncEventInfo per event that has a positive category_id and isDelete 0, joined to
   * its category's name and icon.
   */
  @Override
  public List<SyncEventInfo> getSyncEvents() {
    // The LEFT JOIN keeps an event even when no category row has its category_id; its category
    // name and icon then come back as NULL. The column aliased eventId is event_uid text, not the
    // numeric id.
    final String _sql = "select de.name  as eventName, de.event_uid as eventId, ca.name  as eventCategoryName, ca.icon  as eventCategoryIcon, de.date  as eventDate, de.repeat  as eventRepeat, de.is_index  as eventIsShowIndex, de.is_show_lunar as eventIsLunar from day_event de left join category ca on de.category_id  =  ca.id where de.category_id >0 and de.isDelete =0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SyncEventInfo> _result = new ArrayList<SyncEventInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncEventInfo _item;
        final String _tmpEventName;
        // Columns are read by position in the order of the SELECT list: 0 name, 1 uid, 2 category
        // name, 3 icon, 4 date, 5 repeat, 6 is_index, 7 is_show_lunar. Reordering that list
        // without changing these indices would put values into the wrong fields.
        if (_cursor.isNull(0)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(0);
        }
        final String _tmpEventId;
        if (_cursor.isNull(1)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(1);
        }
        final String _tmpEventCategoryName;
        if (_cursor.isNull(2)) {
          _tmpEventCategoryName = null;
        } else {
          _tmpEventCategoryName = _cursor.getString(2);
        }
        final String _tmpEventCategoryIcon;
        if (_cursor.isNull(3)) {
          _tmpEventCategoryIcon = null;
        } else {
          _tmpEventCategoryIcon = _cursor.getString(3);
        }
        final String _tmpEventDate;
        if (_cursor.isNull(4)) {
          _tmpEventDate = null;
        } else {
          _tmpEventDate = _cursor.getString(4);
        }
        final String _tmpEventRepeat;
        if (_cursor.isNull(5)) {
          _tmpEventRepeat = null;
        } else {
          _tmpEventRepeat = _cursor.getString(5);
        }
        final boolean _tmpEventIsShowIndex;
        final int _tmp;
        _tmp = _cursor.getInt(6);
        _tmpEventIsShowIndex = _tmp != 0;
        final boolean _tmpEventIsLunar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(7);
        _tmpEventIsLunar = _tmp_1 != 0;
        // The constructor takes its arguments in a different order from the columns: name, date,
        // repeat, category name, the two flags, icon, then uid.
        _item = new SyncEventInfo(_tmpEventName,_tmpEventDate,_tmpEventRepeat,_tmpEventCategoryName,_tmpEventIsShowIndex,_tmpEventIsLunar,_tmpEventCategoryIcon,_tmpEventId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every category with its id, name, icon and the number of its events whose isDelete is 0.
   */
  @Override
  public List<CategoryMixInfo> getCategoriesWithEventCount() {
    // The inner WHERE on day_event.isDelete drops categories that have no such events from the
    // subquery, so the outer LEFT JOIN gives them a NULL count instead of a row with 0. For
    // example, a category with two live events and one flagged event gets a count of 2.
    final String _sql = "select ca.id,ca.name,ca.icon,tmp.count from category  ca left join (select t1.id as cid,count(day_event.id) as count from category  t1 left join day_event on t1.id = day_event.category_id where day_event.isDelete=0 group by t1.id) tmp on ca.id = tmp.cid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CategoryMixInfo> _result = new ArrayList<CategoryMixInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryMixInfo _item;
        final int _tmpEventCategoryId;
        // Columns are read by position: 0 id, 1 name, 2 icon, 3 count, matching the SELECT list.
        _tmpEventCategoryId = _cursor.getInt(0);
        final String _tmpEventCategoryName;
        if (_cursor.isNull(1)) {
          _tmpEventCategoryName = null;
        } else {
          _tmpEventCategoryName = _cursor.getString(1);
        }
        final String _tmpEventCategoryIcon;
        if (_cursor.isNull(2)) {
          _tmpEventCategoryIcon = null;
        } else {
          _tmpEventCategoryIcon = _cursor.getString(2);
        }
        final int _tmpEventCount;
        // Column 3 is the tmp.count value from the join, which is NULL for categories that the
        // subquery left out.
        _tmpEventCount = _cursor.getInt(3);
        // The constructor takes icon before name, which is the reverse of their column order.
        _item = new CategoryMixInfo(_tmpEventCategoryId,_tmpEventCategoryIcon,_tmpEventCategoryName,_tmpEventCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every category row, system and non-system, in the order SQLite yields them. An empty
   * table gives an empty list.
   */
  @Override
  public List<CategoryEntry> getAllCategories() {
    // No WHERE or ORDER BY, so callers that need a fixed order must sort the list themselves.
    final String _sql = "SELECT *FROM category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sys");
      final List<CategoryEntry> _result = new ArrayList<CategoryEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntry _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpThumb;
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _tmpThumb = null;
        } else {
          _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        }
        _item = new CategoryEntry(_tmpName,_tmpIcon,_tmpThumb);
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final boolean _tmpIsSystem;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
        _tmpIsSystem = _tmp != 0;
        _item.isSystem = _tmpIsSystem;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all events in one category, including those flagged through isDelete, with no fixed
   * order.
   */
  @Override
  public List<DayEventEntry> getEventsByCategory(final int categoryId) {
    // The id is bound as a long, so any int categoryId is passed unchanged. A category with no
    // events gives an empty list.
    final String _sql = "SELECT *FROM day_event where category_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_index");
      final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "top_weight");
      final int _cursorIndexOfIsContainStart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_contain_start");
      final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "show_type");
      final int _cursorIndexOfChineseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "chines_date");
      final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_date");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white");
      final int _cursorIndexOfBgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_path");
      final int _cursorIndexOfIsShowLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_lunar");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final List<DayEventEntry> _result = new ArrayList<DayEventEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayEventEntry _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item = new DayEventEntry(_tmpName,_tmpDate,_tmpRepeat,_tmpCategoryId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        final boolean _tmpIsIndex;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsIndex);
        _tmpIsIndex = _tmp != 0;
        _item.isIndex = _tmpIsIndex;
        _item.topWeight = _cursor.getInt(_cursorIndexOfTopWeight);
        final boolean _tmpIsContainStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsContainStart);
        _tmpIsContainStart = _tmp_1 != 0;
        _item.isContainStart = _tmpIsContainStart;
        _item.showType = _cursor.getInt(_cursorIndexOfShowType);
        final String _tmpChineseDate;
        if (_cursor.isNull(_cursorIndexOfChineseDate)) {
          _tmpChineseDate = null;
        } else {
          _tmpChineseDate = _cursor.getString(_cursorIndexOfChineseDate);
        }
        _item.setChineseDate(_tmpChineseDate);
        final String _tmpStopDate;
        if (_cursor.isNull(_cursorIndexOfStopDate)) {
          _tmpStopDate = null;
        } else {
          _tmpStopDate = _cursor.getString(_cursorIndexOfStopDate);
        }
        _item.setStopDate(_tmpStopDate);
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        _item.setEventUid(_tmpEventUid);
        final boolean _tmpIsWhite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhite);
        _tmpIsWhite = _tmp_2 != 0;
        _item.isWhite = _tmpIsWhite;
        final String _tmpBgPath;
        if (_cursor.isNull(_cursorIndexOfBgPath)) {
          _tmpBgPath = null;
        } else {
          _tmpBgPath = _cursor.getString(_cursorIndexOfBgPath);
        }
        _item.setBgPath(_tmpBgPath);
        final boolean _tmpIsShowLunar;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowLunar);
        _tmpIsShowLunar = _tmp_3 != 0;
        _item.isShowLunar = _tmpIsShowLunar;
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final boolean _tmpIsEnable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnable);
        _tmpIsEnable = _tmp_4 != 0;
        _item.isEnable = _tmpIsEnable;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns events with is_index 1 and isDelete 0 whose stop_date is the empty string or later
   * than today, highest id first.
   */
  @Override
  public List<DayEventEntry> getActiveIndexEvents() {
    // date('now') is today's UTC date as year-month-day text, and > compares text, so the test
    // only orders by date when stop_date uses that same form. Because > is strict, a stop_date
    // equal to today's date is excluded, while tomorrow's passes. A NULL stop_date fails both
    // tests, so that row is left out.
    final String _sql = "SELECT *FROM day_event WHERE (stop_date = '' or stop_date >date('now')) and is_index =1  and isDelete =0 order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_index");
      final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "top_weight");
      final int _cursorIndexOfIsContainStart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_contain_start");
      final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "show_type");
      final int _cursorIndexOfChineseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "chines_date");
      final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_date");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white");
      final int _cursorIndexOfBgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_path");
      final int _cursorIndexOfIsShowLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_lunar");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final List<DayEventEntry> _result = new ArrayList<DayEventEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayEventEntry _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item = new DayEventEntry(_tmpName,_tmpDate,_tmpRepeat,_tmpCategoryId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        final boolean _tmpIsIndex;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsIndex);
        _tmpIsIndex = _tmp != 0;
        _item.isIndex = _tmpIsIndex;
        _item.topWeight = _cursor.getInt(_cursorIndexOfTopWeight);
        final boolean _tmpIsContainStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsContainStart);
        _tmpIsContainStart = _tmp_1 != 0;
        _item.isContainStart = _tmpIsContainStart;
        _item.showType = _cursor.getInt(_cursorIndexOfShowType);
        final String _tmpChineseDate;
        if (_cursor.isNull(_cursorIndexOfChineseDate)) {
          _tmpChineseDate = null;
        } else {
          _tmpChineseDate = _cursor.getString(_cursorIndexOfChineseDate);
        }
        _item.setChineseDate(_tmpChineseDate);
        final String _tmpStopDate;
        if (_cursor.isNull(_cursorIndexOfStopDate)) {
          _tmpStopDate = null;
        } else {
          _tmpStopDate = _cursor.getString(_cursorIndexOfStopDate);
        }
        _item.setStopDate(_tmpStopDate);
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        _item.setEventUid(_tmpEventUid);
        final boolean _tmpIsWhite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhite);
        _tmpIsWhite = _tmp_2 != 0;
        _item.isWhite = _tmpIsWhite;
        final String _tmpBgPath;
        if (_cursor.isNull(_cursorIndexOfBgPath)) {
          _tmpBgPath = null;
        } else {
          _tmpBgPath = _cursor.getString(_cursorIndexOfBgPath);
        }
        _item.setBgPath(_tmpBgPath);
        final boolean _tmpIsShowLunar;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowLunar);
        _tmpIsShowLunar = _tmp_3 != 0;
        _item.isShowLunar = _tmpIsShowLunar;
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final boolean _tmpIsEnable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnable);
        _tmpIsEnable = _tmp_4 != 0;
        _item.isEnable = _tmpIsEnable;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every day_event row, flagged or not, with the highest id first.
   */
  @Override
  public List<DayEventEntry> getAllEvents() {
    // Sorting by id descending lists rows with the largest keys first, including the ids that
    // nullif let the database assign.
    final String _sql = "SELECT *FROM day_event order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_index");
      final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "top_weight");
      final int _cursorIndexOfIsContainStart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_contain_start");
      final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "show_type");
      final int _cursorIndexOfChineseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "chines_date");
      final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_date");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_white");
      final int _cursorIndexOfBgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_path");
      final int _cursorIndexOfIsShowLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_lunar");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final List<DayEventEntry> _result = new ArrayList<DayEventEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayEventEntry _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item = new DayEventEntry(_tmpName,_tmpDate,_tmpRepeat,_tmpCategoryId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        final boolean _tmpIsIndex;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsIndex);
        _tmpIsIndex = _tmp != 0;
        _item.isIndex = _tmpIsIndex;
        _item.topWeight = _cursor.getInt(_cursorIndexOfTopWeight);
        final boolean _tmpIsContainStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsContainStart);
        _tmpIsContainStart = _tmp_1 != 0;
        _item.isContainStart = _tmpIsContainStart;
        _item.showType = _cursor.getInt(_cursorIndexOfShowType);
        final String _tmpChineseDate;
        if (_cursor.isNull(_cursorIndexOfChineseDate)) {
          _tmpChineseDate = null;
        } else {
          _tmpChineseDate = _cursor.getString(_cursorIndexOfChineseDate);
        }
        _item.setChineseDate(_tmpChineseDate);
        final String _tmpStopDate;
        if (_cursor.isNull(_cursorIndexOfStopDate)) {
          _tmpStopDate = null;
        } else {
          _tmpStopDate = _cursor.getString(_cursorIndexOfStopDate);
        }
        _item.setStopDate(_tmpStopDate);
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        _item.setEventUid(_tmpEventUid);
        final boolean _tmpIsWhite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhite);
        _tmpIsWhite = _tmp_2 != 0;
        _item.isWhite = _tmpIsWhite;
        final String _tmpBgPath;
        if (_cursor.isNull(_cursorIndexOfBgPath)) {
          _tmpBgPath = null;
        } else {
          _tmpBgPath = _cursor.getString(_cursorIndexOfBgPath);
        }
        _item.setBgPath(_tmpBgPath);
        final boolean _tmpIsShowLunar;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowLunar);
        _tmpIsShowLunar = _tmp_3 != 0;
        _item.isShowLunar = _tmpIsShowLunar;
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final boolean _tmpIsEnable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnable);
        _tmpIsEnable = _tmp_4 != 0;
        _item.isEnable = _tmpIsEnable;
        _result.add(_item);
      }
      // Ownership of the list passes to the caller. Each entry is a separate object, so changing
      // one does not touch the table until it is passed back to insertEvent.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
