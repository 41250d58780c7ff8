/*
 * Stores and reads rows of the widget table through Room. The constructor prepares an insertion
 * adapter whose SQL column list and bind positions must agree, and insertWidget runs that adapter
 * inside a transaction. The two queries turn each cursor row back into a WidgetEntity. They look
 * columns up by name, fill four values through the constructor and set the rest through a field
 * and setters. Every read closes its cursor and releases its pooled statement in a finally block,
 * whether the mapping succeeds or throws.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.WidgetEntity;

import java.util.ArrayList;
import java.util.List;

public final class WidgetDaoImpl implements WidgetDao {
  /**
   * Shared by every method here, and each method asserts it is not inside a suspending transaction
   * before using it.
   */
  public final RoomDatabase __db;

  /**
   * Reused for every insert. Bind positions 1 to 8 follow the column order in createQuery, so
   * adding or reordering a column means changing both places together.
   */
  public final EntityInsertionAdapter<WidgetEntity> __insertionAdapterOfWidgetEntity;

  public WidgetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetEntity = new EntityInsertionAdapter<WidgetEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that conflicts on a unique key before inserting.
        // nullif turns a bound 0 in position 5 into NULL, so an entity whose widgetRowId is still
        // 0 stores NULL in id rather than 0.
        return "INSERT OR REPLACE INTO `widget` (`widget_id`,`config_id`,`widget_name`,`widget_type`,`id`,`config`,`extra`,`time`) VALUES (?,?,?,?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetEntity value) {
        stmt.bindLong(1, value.widgetId);
        stmt.bindLong(2, value.configId);
        // Each nullable text field is checked first and bound with bindNull, so a null name,
        // config or extra is stored as SQL NULL.
        if (value.widgetName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.widgetName);
        }
        stmt.bindLong(4, value.widgetType);
        // A row id of 0 reaches the table as NULL through nullif. Any other value is written as
        // given and can replace a row that has the same id when that column is a key.
        stmt.bindLong(5, value.widgetRowId);
        if (value.data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.data);
        }
        if (value.extra == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.extra);
        }
        stmt.bindLong(8, value.getTime());
      }
    };
    new EntityDeletionOrUpdateAdapter<WidgetEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `widget` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetEntity value) {
        stmt.bindLong(1, value.widgetRowId);
      }
    };
  }

  @Override
  public void insertWidget(final WidgetEntity widget) {
    // setTransactionSuccessful is reached only when insert returns normally. If insert throws,
    // endTransaction in the finally block rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWidgetEntity.insert(widget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WidgetEntity getWidgetById(final int widgetId) {
    final String _sql = "select *from widget where widget_id = ?";
    // Takes a pooled statement sized for one argument, and the finally block below hands it back.
    // The widgetId is then bound to position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so the column order that select * returns does not matter.
      // A missing column throws instead of reading the wrong one.
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_name");
      final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_type");
      final int _cursorIndexOfWidgetRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final WidgetEntity _result;
      // Only the first matching row is read. If no widget has this widget_id, the method returns
      // null rather than throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        final String _tmpWidgetName;
        if (_cursor.isNull(_cursorIndexOfWidgetName)) {
          _tmpWidgetName = null;
        } else {
          _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        }
        final int _tmpWidgetType;
        _tmpWidgetType = _cursor.getInt(_cursorIndexOfWidgetType);
        // The constructor takes only id, config id, name and type. The row id, config text, extra
        // and time are set afterwards from their own columns.
        _result = new WidgetEntity(_tmpWidgetId,_tmpConfigId,_tmpWidgetName,_tmpWidgetType);
        // The id column is read with getInt, so the value is held as an int. A NULL stored there
        // reads back as 0.
        _result.widgetRowId = _cursor.getInt(_cursorIndexOfWidgetRowId);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _result.setData(_tmpData);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _result.setExtra(_tmpExtra);
        // The time column is the only one read as a long.
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetEntity> getAllWidgets() {
    final String _sql = "select *from widget";
    // Zero arguments are bound here, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_name");
      final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_type");
      final int _cursorIndexOfWidgetRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<WidgetEntity> _result = new ArrayList<WidgetEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while (_cursor.moveToNext()) {
        final WidgetEntity _item;
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        final String _tmpWidgetName;
        if (_cursor.isNull(_cursorIndexOfWidgetName)) {
          _tmpWidgetName = null;
        } else {
          _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        }
        final int _tmpWidgetType;
        _tmpWidgetType = _cursor.getInt(_cursorIndexOfWidgetType);
        _item = new WidgetEntity(_tmpWidgetId,_tmpConfigId,_tmpWidgetName,_tmpWidgetType);
        _item.widgetRowId = _cursor.getInt(_cursorIndexOfWidgetRowId);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
