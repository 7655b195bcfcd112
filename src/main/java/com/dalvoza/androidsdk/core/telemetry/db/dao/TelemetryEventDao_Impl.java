/*
 * Stores and reads cached telemetry events in the `telemetryEvent` SQLite table through Room, with
 * every query split by the `telemetry_is_app_event` flag. Writes go through shared compiled
 * statements: one insert adapter and three delete statements, all built once in the constructor.
 * Reads are returned as RxJava `Single`s that run their query only when subscribed, and they turn
 * each cursor row back into a `DbTelemetryEvent`. One `Converters` instance handles the event's
 * data map in both directions, so a map written by `cacheEvent` is read back by the same code.
 */
package com.dalvoza.androidsdk.core.telemetry.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent;
import com.dalvoza.androidsdk.domain.db.Converters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Implements `TelemetryEventDao` against one `RoomDatabase`. Each write method checks for a
 * suspending transaction, runs inside its own transaction, and returns any shared statement in a
 * `finally` block, so a failing statement still frees what it took.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TelemetryEventDao_Impl implements TelemetryEventDao {
  // Database every statement and query in this class runs against; it is fixed at construction.
  private final RoomDatabase __db;

  // Binds the twelve columns of a `DbTelemetryEvent` into the insert statement; `cacheEvent` is
  // its only user.
  private final EntityInsertionAdapter<DbTelemetryEvent> __insertionAdapterOfDbTelemetryEvent;

  // Shared by the insert binding and all three readers, so a data map is stored and restored with
  // one conversion.
  private final Converters __converters = new Converters();

  // Reused compiled statement for deleting one event by id and flag; callers must `acquire` it
  // before binding and `release` it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEvent;

  // Reused compiled statement that removes every event carrying one flag value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  // Reused compiled statement that removes up to a given number of events carrying one flag value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBatchEvents;

  // Builds the insert adapter and the delete statements against the given database. The SQL is
  // only supplied through `createQuery` here, so building this class runs no query.
  public TelemetryEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbTelemetryEvent = new EntityInsertionAdapter<DbTelemetryEvent>(__db) {
      @Override
      public String createQuery() {
        // `INSERT OR REPLACE` means that a row clashing with an existing row on a primary-key or
        // unique constraint replaces that row instead of failing. Placeholder order must match the
        // bind indices 1 to 12 below.
        return "INSERT OR REPLACE INTO `telemetryEvent` (`telemetry_eventId`,`environment`,`site`,`application`,`eventCategory`,`eventName`,`eventType`,`data`,`appVersion`,`timeStamp`,`traceToken`,`telemetry_is_app_event`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTelemetryEvent value) {
        // Each nullable string is bound as SQL NULL when absent, because `bindString` needs a
        // non-null value.
        if (value.getEventId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventId());
        }
        if (value.getEnvironment() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnvironment());
        }
        if (value.getSite() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSite());
        }
        if (value.getApplication() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApplication());
        }
        if (value.getEventCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventCategory());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEventName());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventType());
        }
        // The data map is stored as one text column; the converter's output, not the map, decides
        // between NULL and text.
        final String _tmp = __converters.fromMap(value.getData());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppVersion());
        }
        // The time stamp is a primitive, so it is always bound and is never NULL.
        stmt.bindLong(10, value.getTimeStamp());
        if (value.getTraceToken() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTraceToken());
        }
        // The nullable `Boolean` flag is stored as 1 for true, 0 for false and NULL when absent,
        // so the reads below, which bind 1 or 0, never match a row saved with a null flag.
        final Integer _tmp_1;
        if (value.isAppEvent() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isAppEvent() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
      }
    };
    // Deletes the single event with this id and flag value; an event with the same id but the
    // other flag value is left in place.
    this.__preparedStmtOfDeleteEvent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Because `telemetry_is_app_event = ?` is bound to 1 or 0, one call only touches one of
        // the two event groups.
        final String _query = "DELETE FROM telemetryEvent WHERE telemetry_eventId = ? and telemetry_is_app_event = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM telemetryEvent WHERE telemetry_is_app_event = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBatchEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks at most `LIMIT` ids with the given flag, then the outer delete
        // removes them; the SQL sets no order, so SQLite decides which rows fall in the batch.
        final String _query = "DELETE from telemetryEvent WHERE telemetry_eventId IN (SELECT telemetry_eventId from telemetryEvent where telemetry_is_app_event = ? LIMIT ?)";
        return _query;
      }
    };
  }

  // Writes one event in its own transaction; if the insert throws, `setTransactionSuccessful` is
  // skipped and `endTransaction` rolls the write back.
  @Override
  public void cacheEvent(final DbTelemetryEvent event) {
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before any statement is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbTelemetryEvent.insert(event);
      // Marking success after the insert is what lets `endTransaction` commit rather than roll
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  // Deletes one event by id inside a transaction. With a null id the statement binds NULL, and `=
  // NULL` matches no row in SQL, so nothing is removed.
  @Override
  public void deleteEvent(final String eventId, final boolean isAppEvent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvent.acquire();
    int _argIndex = 1;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    _argIndex = 2;
    // Converts the flag to 1 or 0, the same encoding the insert uses for a non-null flag.
    final int _tmp = isAppEvent ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Arguments are bound before the transaction begins, so the transaction only spans the
    // execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement after the transaction ends, even when execution threw, so
      // later calls can reuse it.
      __preparedStmtOfDeleteEvent.release(_stmt);
    }
  }

  // Removes every event whose flag equals `isAppEvent`; for example, `deleteAllEvents(true)`
  // removes rows stored with 1 and keeps rows with 0 or NULL.
  @Override
  public void deleteAllEvents(final boolean isAppEvent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
    int _argIndex = 1;
    final int _tmp = isAppEvent ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEvents.release(_stmt);
    }
  }

  // Removes up to `batchLimit` events carrying the given flag, all in one statement inside one
  // transaction.
  @Override
  public void deleteBatchEvents(final int batchLimit, final boolean isAppEvent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatchEvents.acquire();
    int _argIndex = 1;
    final int _tmp = isAppEvent ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The limit is bound as-is: 0 deletes nothing, and SQLite treats a negative `LIMIT` as no
    // limit, so a negative value removes every matching row.
    _stmt.bindLong(_argIndex, batchLimit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBatchEvents.release(_stmt);
    }
  }

  // Looks up one event by id and flag. Both arguments are bound now, but the query itself runs
  // each time the returned `Single` is subscribed.
  @Override
  public Single<DbTelemetryEvent> getEvent(final String eventId, final boolean isAppEvent) {
    final String _sql = "SELECT * from telemetryEvent WHERE telemetry_eventId = ? and telemetry_is_app_event = ?";
    // Takes a query object sized for two arguments; it is released in `finalize` below instead of
    // after the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 2;
    final int _tmp = isAppEvent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // `RxRoom.createSingle` defers the callable until subscription, so the database is read on
    // whichever thread subscribes.
    return RxRoom.createSingle(new Callable<DbTelemetryEvent>() {
      @Override
      public DbTelemetryEvent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once by name; a missing column throws here, before any
          // row is read.
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_eventId");
          final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "application");
          final int _cursorIndexOfEventCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCategory");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfTraceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "traceToken");
          final int _cursorIndexOfIsAppEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_is_app_event");
          final DbTelemetryEvent _result;
          // Only the first row is used; further rows with the same id and flag are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpEnvironment;
            if (_cursor.isNull(_cursorIndexOfEnvironment)) {
              _tmpEnvironment = null;
            } else {
              _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
            }
            final String _tmpSite;
            if (_cursor.isNull(_cursorIndexOfSite)) {
              _tmpSite = null;
            } else {
              _tmpSite = _cursor.getString(_cursorIndexOfSite);
            }
            final String _tmpApplication;
            if (_cursor.isNull(_cursorIndexOfApplication)) {
              _tmpApplication = null;
            } else {
              _tmpApplication = _cursor.getString(_cursorIndexOfApplication);
            }
            final String _tmpEventCategory;
            if (_cursor.isNull(_cursorIndexOfEventCategory)) {
              _tmpEventCategory = null;
            } else {
              _tmpEventCategory = _cursor.getString(_cursorIndexOfEventCategory);
            }
            final String _tmpEventName;
            if (_cursor.isNull(_cursorIndexOfEventName)) {
              _tmpEventName = null;
            } else {
              _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfData);
            }
            // The data column is converted back to a map with the same converter instance the
            // insert uses.
            final Map<String, String> _tmpData = __converters.toMap(_tmp_1);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            final String _tmpTraceToken;
            if (_cursor.isNull(_cursorIndexOfTraceToken)) {
              _tmpTraceToken = null;
            } else {
              _tmpTraceToken = _cursor.getString(_cursorIndexOfTraceToken);
            }
            final Boolean _tmpIsAppEvent;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsAppEvent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsAppEvent);
            }
            // Any non-zero stored flag reads as true, zero as false and NULL as null, undoing the
            // insert's encoding.
            _tmpIsAppEvent = _tmp_2 == null ? null : _tmp_2 != 0;
            _result = new DbTelemetryEvent(_tmpEventId,_tmpEnvironment,_tmpSite,_tmpApplication,_tmpEventCategory,_tmpEventName,_tmpEventType,_tmpData,_tmpAppVersion,_tmpTimeStamp,_tmpTraceToken,_tmpIsAppEvent);
          } else {
            _result = null;
          }
          // No match makes the `Single` fail with `EmptyResultSetException` rather than emit null,
          // so callers must handle that error for a missing event.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once this callable is finalized by the garbage
        // collector.
        _statement.release();
      }
    });
  }

  // Reads every event with the given flag; the `Single` emits an empty list, not an error, when
  // none match.
  @Override
  public Single<List<DbTelemetryEvent>> getAllEvents(final boolean isAppEvent) {
    final String _sql = "SELECT * from telemetryEvent WHERE telemetry_is_app_event = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isAppEvent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<List<DbTelemetryEvent>>() {
      @Override
      public List<DbTelemetryEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_eventId");
          final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "application");
          final int _cursorIndexOfEventCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCategory");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfTraceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "traceToken");
          final int _cursorIndexOfIsAppEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_is_app_event");
          // The list is presized from the cursor's row count so that adding rows does not grow it
          // again.
          final List<DbTelemetryEvent> _result = new ArrayList<DbTelemetryEvent>(_cursor.getCount());
          // `moveToNext` starts before the first row, so an empty cursor skips the loop and the
          // empty list is returned.
          while(_cursor.moveToNext()) {
            final DbTelemetryEvent _item;
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpEnvironment;
            if (_cursor.isNull(_cursorIndexOfEnvironment)) {
              _tmpEnvironment = null;
            } else {
              _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
            }
            final String _tmpSite;
            if (_cursor.isNull(_cursorIndexOfSite)) {
              _tmpSite = null;
            } else {
              _tmpSite = _cursor.getString(_cursorIndexOfSite);
            }
            final String _tmpApplication;
            if (_cursor.isNull(_cursorIndexOfApplication)) {
              _tmpApplication = null;
            } else {
              _tmpApplication = _cursor.getString(_cursorIndexOfApplication);
            }
            final String _tmpEventCategory;
            if (_cursor.isNull(_cursorIndexOfEventCategory)) {
              _tmpEventCategory = null;
            } else {
              _tmpEventCategory = _cursor.getString(_cursorIndexOfEventCategory);
            }
            final String _tmpEventName;
            if (_cursor.isNull(_cursorIndexOfEventName)) {
              _tmpEventName = null;
            } else {
              _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfData);
            }
            final Map<String, String> _tmpData = __converters.toMap(_tmp_1);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            final String _tmpTraceToken;
            if (_cursor.isNull(_cursorIndexOfTraceToken)) {
              _tmpTraceToken = null;
            } else {
              _tmpTraceToken = _cursor.getString(_cursorIndexOfTraceToken);
            }
            final Boolean _tmpIsAppEvent;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsAppEvent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsAppEvent);
            }
            _tmpIsAppEvent = _tmp_2 == null ? null : _tmp_2 != 0;
            _item = new DbTelemetryEvent(_tmpEventId,_tmpEnvironment,_tmpSite,_tmpApplication,_tmpEventCategory,_tmpEventName,_tmpEventType,_tmpData,_tmpAppVersion,_tmpTimeStamp,_tmpTraceToken,_tmpIsAppEvent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object once this callable is finalized, as in the other readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads up to `batchLimit` events carrying the given flag, building rows the same way as
  // `getAllEvents`.
  @Override
  public Single<List<DbTelemetryEvent>> getBatchEvents(final int batchLimit,
      final boolean isAppEvent) {
    // The SQL sets no order, so which rows make up a batch is left to SQLite; a limit of 0 gives
    // an empty list and a negative limit returns every match.
    final String _sql = "SELECT * from telemetryEvent WHERE telemetry_is_app_event = ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isAppEvent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, batchLimit);
    return RxRoom.createSingle(new Callable<List<DbTelemetryEvent>>() {
      @Override
      public List<DbTelemetryEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_eventId");
          final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "application");
          final int _cursorIndexOfEventCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCategory");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfTraceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "traceToken");
          final int _cursorIndexOfIsAppEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "telemetry_is_app_event");
          final List<DbTelemetryEvent> _result = new ArrayList<DbTelemetryEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbTelemetryEvent _item;
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpEnvironment;
            if (_cursor.isNull(_cursorIndexOfEnvironment)) {
              _tmpEnvironment = null;
            } else {
              _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
            }
            final String _tmpSite;
            if (_cursor.isNull(_cursorIndexOfSite)) {
              _tmpSite = null;
            } else {
              _tmpSite = _cursor.getString(_cursorIndexOfSite);
            }
            final String _tmpApplication;
            if (_cursor.isNull(_cursorIndexOfApplication)) {
              _tmpApplication = null;
            } else {
              _tmpApplication = _cursor.getString(_cursorIndexOfApplication);
            }
            final String _tmpEventCategory;
            if (_cursor.isNull(_cursorIndexOfEventCategory)) {
              _tmpEventCategory = null;
            } else {
              _tmpEventCategory = _cursor.getString(_cursorIndexOfEventCategory);
            }
            final String _tmpEventName;
            if (_cursor.isNull(_cursorIndexOfEventName)) {
              _tmpEventName = null;
            } else {
              _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfData);
            }
            final Map<String, String> _tmpData = __converters.toMap(_tmp_1);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            final String _tmpTraceToken;
            if (_cursor.isNull(_cursorIndexOfTraceToken)) {
              _tmpTraceToken = null;
            } else {
              _tmpTraceToken = _cursor.getString(_cursorIndexOfTraceToken);
            }
            final Boolean _tmpIsAppEvent;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsAppEvent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsAppEvent);
            }
            _tmpIsAppEvent = _tmp_2 == null ? null : _tmp_2 != 0;
            _item = new DbTelemetryEvent(_tmpEventId,_tmpEnvironment,_tmpSite,_tmpApplication,_tmpEventCategory,_tmpEventName,_tmpEventType,_tmpData,_tmpAppVersion,_tmpTimeStamp,_tmpTraceToken,_tmpIsAppEvent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no type converters that the database must supply from outside; `__converters` is
  // created directly in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
