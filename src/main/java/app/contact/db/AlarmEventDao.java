/*
 * Stores and reads alarm event records in the AlarmEventData table, implementing the storage hooks
 * of the repository it extends. A single insertion adapter writes the data. Its bind callback maps
 * each AlarmEventData field to a positional parameter, turning the time into a timestamp and the
 * notification list into JSON through the shared Converters instance. The read query reverses the
 * same mapping row by row. Both insert methods run in their own transaction. The query returns
 * LiveData that runs again whenever the AlarmEventData table changes.
 */
package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.model.AlarmEventData;
import app.model.NotificationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AlarmEventDao extends AlarmEventRepository {

    /**
     * Shared by the insertion adapter and the query, so every write and read in this class runs
     * against this one database and its transactions.
     */
    private final RoomDatabase database;

    public AlarmEventDao(final RoomDatabase database) {
        this.database = database;
        // The adapter compiles the INSERT once and reuses it for every row. OR REPLACE means an
        // event whose id already exists overwrites the stored row instead of failing with a
        // constraint error.
        this.insertionAdapter = new EntityInsertionAdapter<AlarmEventData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AlarmEventData` (`id`,`alarmId`,`iconUrl`,`location`,`time`,`type`,`sourcePerson`,`notifications`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmEventData value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getAlarmId());
                if (value.getIconUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIconUrl());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocation());
                }
                // The Date becomes a timestamp through the converter. Whenever the converter
                // returns null, the column is stored as SQL NULL rather than as 0.
                Long _tmp = converters.dateToTimestamp(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                // The type is a primitive int, so unlike the text columns it is bound directly and
                // is never NULL.
                stmt.bindLong(6, value.getType());
                if (value.getSourcePerson() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSourcePerson());
                }
                // The notification list is stored as one JSON text column. A null result from the
                // converter leaves the column NULL.
                final String _tmp_1 = converters.notifDataListToJson(value.getNotifications());
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_1);
                }
            }
        };
    }

    /**
     * Field initializers run before the constructor body, so this instance already exists when the
     * adapter is built and whenever bind or the query uses it.
     */
    private final Converters converters = new Converters();
    private final EntityInsertionAdapter<AlarmEventData> insertionAdapter;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends AlarmEventData> items) {
        // Wrapping the batch in one transaction makes it all-or-nothing. If the third of five
        // items throws, endTransaction runs without setTransactionSuccessful, and none of the five
        // are kept.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<AlarmEventData>> getEventsForAlarm(final int alarmId) {
        // ORDER BY id gives observers a stable order. The alarmId is bound once here, so the
        // returned LiveData always watches that one alarm.
        final String _sql = "SELECT * FROM AlarmEventData WHERE alarmId = ? ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, alarmId);
        // Listing AlarmEventData makes the invalidation tracker run the callable again after any
        // write to that table, including writes for other alarms.
        return database.getInvalidationTracker().createLiveData(new String[]{"AlarmEventData"}, false, new Callable<List<AlarmEventData>>() {
            @Override
            public List<AlarmEventData> call() {
                // Each run opens a fresh cursor over the same pooled statement. The finally block
                // closes it even if mapping a row throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are resolved by name once per run. A missing column throws
                    // at once instead of reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfSourcePerson = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePerson");
                    final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
                    final List<AlarmEventData> _result = new ArrayList<AlarmEventData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AlarmEventData _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpAlarmId;
                        _tmpAlarmId = _cursor.getInt(_cursorIndexOfAlarmId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpLocation;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmpLocation = null;
                        } else {
                            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        }
                        // The timestamp is read as a nullable Long so that a NULL column stays
                        // distinct from 0 before it is converted back to a Date.
                        final Long _tmpTime;
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmpTime = null;
                        } else {
                            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        }
                        final java.util.Date _tmpTime_1;
                        _tmpTime_1 = converters.timestampToDate(_tmpTime);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpSourcePerson;
                        if (_cursor.isNull(_cursorIndexOfSourcePerson)) {
                            _tmpSourcePerson = null;
                        } else {
                            _tmpSourcePerson = _cursor.getString(_cursorIndexOfSourcePerson);
                        }
                        final List<NotificationData> _tmpNotifications;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfNotifications)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfNotifications);
                        }
                        // The stored JSON, or null when the column is NULL, is turned back into
                        // the notification list by the same converter family used in bind.
                        _tmpNotifications = converters.toNotifDataList(_tmp);
                        _item = new AlarmEventData(_tmpId, _tmpAlarmId, _tmpIconUrl, _tmpLocation, _tmpTime_1, _tmpType, _tmpSourcePerson, _tmpNotifications);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query statement goes back to the pool only when this callable is
            // garbage-collected. The LiveData may run call() many times, so it cannot be released
            // after the first run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    protected void insertItem(AlarmEventData item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Same transactional write as insertItems, but for a single row.
            insertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
