/*
 * Stores and reads AlarmData through Room, extending AlarmRepository so that its protected
 * insertItem and insertItems hooks and its replaceAll write through this class. Every write runs
 * inside a transaction that commits only if no step throws. The two reads return LiveData backed
 * by Room's InvalidationTracker, so their query runs again after each committed change to the
 * AlarmData table. The one Converters instance turns openTime into a Long on the way in and back
 * into a Date in readAlarm. Writes bind fields by position, while reads look columns up by name.
 */
package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.AlarmData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access for AlarmData rows: insert with replace, bulk delete and lookups by id. The events of
 * an alarm are not stored here; they live in AlarmEventData.
 */
public final class AlarmDataDao extends AlarmRepository {

    /**
     * The database that owns the transactions, the invalidation tracker and the prepared
     * statements used below.
     */
    private final RoomDatabase database;
    /**
     * Created once and reused for every insert; the statement it compiles is shared across calls.
     */
    private final EntityInsertionAdapter<AlarmData> alarmInsertionAdapter;
    /**
     * Pooled statement: deleteAll must acquire it and release it again after each use.
     */
    private final SharedSQLiteStatement deleteAllAlarmsStatement;
    /**
     * Converts openTime between Date and a Long timestamp for both the insert binding and
     * readAlarm.
     */
    private final Converters converters = new Converters();

    public AlarmDataDao(final RoomDatabase database) {
        this.database = database;
        // An alarm whose id already exists overwrites the stored row.
        this.alarmInsertionAdapter = new EntityInsertionAdapter<AlarmData>(database) {
            @Override
            public String createQuery() {
                // The 19 placeholders are numbered in this column order, and bind must use the
                // same indexes, so adding a column means changing both together.
                return "INSERT OR REPLACE INTO `AlarmData` (`id`,`displayName`,`escalationLevel`,`locationName`,`latitude`,`longitude`,`type`,`status`,`performerName`,`performerId`,`iconUrl`,`openTime`,`priorityLevel`,`hasBeenDeviated`,`canBeClosedbyPhone`,`canBeClosedbyLDU`,`phoneNumber`,`sourcePersonPictureUrl`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlarmData value) {
                // The id, type, status, performerId, priorityLevel and duration values are
                // primitives, so they are bound directly with no null branch.
                stmt.bindLong(1, value.getId());
                // bindString does not accept null, so each nullable text field binds SQL NULL
                // explicitly instead.
                if (value.getDisplayName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDisplayName());
                }
                stmt.bindLong(3, value.getEscalationLevel());
                if (value.getLocationName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocationName());
                }
                // Latitude and longitude are boxed Doubles, and unboxing a null would throw, so
                // null is checked before bindDouble.
                if (value.getLatitude() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getLongitude());
                }
                stmt.bindLong(7, value.getType());
                stmt.bindLong(8, value.getStatus());
                if (value.getPerformerName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPerformerName());
                }
                stmt.bindLong(10, value.getPerformerId());
                if (value.getIconUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIconUrl());
                }
                // A null result from the converter, for example when there is no open time, stores
                // NULL in column 12.
                final Long _tmp = converters.dateToTimestamp(value.getOpenTime());
                if (_tmp == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp);
                }
                stmt.bindLong(13, value.getPriorityLevel());
                // Booleans are stored as 1 or 0; reads treat any non-zero value as true.
                final int _tmp_1 = value.getHasBeenDeviated() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                final int _tmp_2 = value.getCanBeClosedbyPhone() ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                final int _tmp_3 = value.getCanBeClosedbyLDU() ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPhoneNumber());
                }
                if (value.getSourcePersonPictureUrl() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSourcePersonPictureUrl());
                }
                stmt.bindLong(19, value.getDuration());
            }
        };
        this.deleteAllAlarmsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AlarmData";
                return _query;
            }
        };
    }

    /**
     * Reports that no type converter classes are needed, since this class creates its own
     * Converters instance.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItem(AlarmData item) {
        // Room's check that this blocking write is not made inside a coroutine-held transaction.
        database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the row back.
        database.beginTransaction();
        try {
            alarmInsertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertItems(List<? extends AlarmData> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list goes in under one transaction, so a failure on any item leaves none
            // of them stored; an empty list commits nothing.
            alarmInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Clearing the repository is the same as emptying the table.
        deleteAll();
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only after it ends,
        // so it returns to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllAlarmsStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAlarmsStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<AlarmData>> getAlarms() {
        final String _sql = "SELECT * FROM AlarmData";
        // The query takes no arguments, so it is acquired with a count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passing false means the query does not run inside a transaction. The callable runs when
        // the LiveData becomes active and again each time the AlarmData table is invalidated.
        return database.getInvalidationTracker().createLiveData(new String[]{"AlarmData"}, false, new Callable<List<AlarmData>>() {
            @Override
            public List<AlarmData> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The cursor's row count sizes the list up front; an empty table gives an
                    // empty list rather than null.
                    final List<AlarmData> _result = new ArrayList<AlarmData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(readAlarm(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released only when this callable is garbage-collected, so it
            // stays bound for as long as the LiveData exists.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits null while no alarm with this id is stored.
     */
    @Override
    public LiveData<AlarmData> getAlarm(final int alarmId) {
        final String _sql = "SELECT * FROM AlarmData WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the id to the single placeholder at index 1.
        _statement.bindLong(_argIndex, alarmId);
        return database.getInvalidationTracker().createLiveData(new String[]{"AlarmData"}, false, new Callable<AlarmData>() {
            @Override
            public AlarmData call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final AlarmData _result;
                    // Only the first row the cursor returns is read.
                    if (_cursor.moveToFirst()) {
                        _result = readAlarm(_cursor);
                    } else {
                        _result = null;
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

    /**
     * The inherited replace runs in one transaction, so observers never see the empty table
     * between the delete and the insert.
     */
    @Override
    public void replaceAll(List<AlarmData> alarms) {
        // The outer transaction holds the inherited delete and insert together. If either one
        // throws, setTransactionSuccessful is skipped, and endTransaction rolls both back so the
        // old rows stay.
        database.beginTransaction();
        try {
            super.replaceAll(alarms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds one alarm from the cursor's current row; events are not stored in this table, so
     * they come back null.
     */
    private AlarmData readAlarm(Cursor _cursor) {
        // Columns are found by name, so their order in the table does not matter. A missing column
        // makes getColumnIndexOrThrow throw.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
        final int _cursorIndexOfEscalationLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "escalationLevel");
        final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfPerformerName = CursorUtil.getColumnIndexOrThrow(_cursor, "performerName");
        final int _cursorIndexOfPerformerId = CursorUtil.getColumnIndexOrThrow(_cursor, "performerId");
        final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
        final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openTime");
        final int _cursorIndexOfPriorityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityLevel");
        final int _cursorIndexOfHasBeenDeviated = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenDeviated");
        final int _cursorIndexOfCanBeClosedbyPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "canBeClosedbyPhone");
        final int _cursorIndexOfCanBeClosedbyLDU = CursorUtil.getColumnIndexOrThrow(_cursor, "canBeClosedbyLDU");
        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
        final int _cursorIndexOfSourcePersonPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePersonPictureUrl");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        // Primitive columns are read without a null check, so a NULL stored there reads back as 0.
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);
        final int _tmpEscalationLevel = _cursor.getInt(_cursorIndexOfEscalationLevel);
        final String _tmpLocationName = _cursor.isNull(_cursorIndexOfLocationName) ? null : _cursor.getString(_cursorIndexOfLocationName);
        // Nullable numeric columns are checked with isNull first, so a stored NULL comes back as
        // null rather than 0.0.
        final Double _tmpLatitude = _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude);
        final Double _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpPerformerName = _cursor.isNull(_cursorIndexOfPerformerName) ? null : _cursor.getString(_cursorIndexOfPerformerName);
        final int _tmpPerformerId = _cursor.getInt(_cursorIndexOfPerformerId);
        final String _tmpIconUrl = _cursor.isNull(_cursorIndexOfIconUrl) ? null : _cursor.getString(_cursorIndexOfIconUrl);
        // A NULL open time yields a null Long, which the converter then maps to the Date field.
        final Long _tmp = _cursor.isNull(_cursorIndexOfOpenTime) ? null : _cursor.getLong(_cursorIndexOfOpenTime);
        final Date _tmpOpenTime = converters.timestampToDate(_tmp);
        final int _tmpPriorityLevel = _cursor.getInt(_cursorIndexOfPriorityLevel);
        // Any non-zero stored value reads back as true, matching the 1 or 0 that bind writes.
        final boolean _tmpHasBeenDeviated = _cursor.getInt(_cursorIndexOfHasBeenDeviated) != 0;
        final boolean _tmpCanBeClosedbyPhone = _cursor.getInt(_cursorIndexOfCanBeClosedbyPhone) != 0;
        final boolean _tmpCanBeClosedbyLDU = _cursor.getInt(_cursorIndexOfCanBeClosedbyLDU) != 0;
        final String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpSourcePersonPictureUrl = _cursor.isNull(_cursorIndexOfSourcePersonPictureUrl) ? null : _cursor.getString(_cursorIndexOfSourcePersonPictureUrl);
        final long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        // Arguments follow the AlarmData constructor's order; the final null fills the events
        // slot.
        return new AlarmData(_tmpId, _tmpDisplayName, _tmpEscalationLevel, _tmpLocationName, _tmpLatitude, _tmpLongitude, _tmpType, _tmpStatus, _tmpPerformerName, _tmpPerformerId, _tmpIconUrl, _tmpOpenTime, _tmpPriorityLevel, _tmpHasBeenDeviated, _tmpCanBeClosedbyPhone, _tmpCanBeClosedbyLDU, _tmpPhoneNumber, _tmpSourcePersonPictureUrl, _tmpDuration, null);
    }
}
