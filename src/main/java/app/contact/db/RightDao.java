/*
 * Stores rights, each an id and a display name, in a Room table and reads them back by one id, by
 * a list of ids, or all at once. Writes use an INSERT OR REPLACE adapter and a shared DELETE
 * statement, each inside its own transaction, and replaceAll wraps the superclass's implementation
 * in one transaction. Reads either run once on the caller's thread, returning a row or null, or
 * return LiveData whose statement is bound once and re-run whenever RightData changes. Single-item
 * inserts always throw.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.RightData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract persistence methods of RightRepository for the RightData table.
 */
public final class RightDao extends RightRepository {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<RightData> rightInsertionAdapter;
    private final SharedSQLiteStatement deleteAllRightsStatement;

    public RightDao(RoomDatabase database) {
        this.database = database;
        rightInsertionAdapter = new EntityInsertionAdapter<RightData>(database) {
            @Override
            public String createQuery() {
                // Writes both columns by position. A right whose id conflicts with an existing row
                // overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `RightData` (`id`,`displayName`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RightData value) {
                statement.bindLong(1, value.getRightId());
                // A missing display name is stored as SQL NULL; the readers turn it back into
                // null.
                if (value.getDisplayName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDisplayName());
                }
            }
        };
        deleteAllRightsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every right.
                final String query = "DELETE FROM RightData";
                return query;
            }
        };
    }

    /**
     * Returns an empty list; this class uses no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends RightData> rights) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            rightInsertionAdapter.insert(rights);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllRightsStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllRightsStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<RightData> observeRight(int rightId) {
        final String _sql = "SELECT * FROM RightData WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, rightId);
        return database.getInvalidationTracker().
                createLiveData(new String[]{"RightData"}, false, new Callable<RightData>() {
                    @Override
                    public RightData call() {
                        Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfDisplayName =
                                    CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                            final RightData _result;
                            // Only the first row is read; when the cursor is empty, null is
                            // published.
                            if (_cursor.moveToFirst()) {
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpDisplayName;
                                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                    _tmpDisplayName = null;
                                } else {
                                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                                }
                                _result = new RightData(_tmpId, _tmpDisplayName);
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

    @Override
    public RightData getRight(int rightId) {
        final String _sql = "SELECT * FROM RightData WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, rightId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final RightData _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result = new RightData(_tmpId, _tmpDisplayName);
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
    public LiveData<List<RightData>> getAllRights() {
        final String _sql = "SELECT * FROM RightData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return database.getInvalidationTracker().
                createLiveData(new String[]{"RightData"}, false, new Callable<List<RightData>>() {
                    @Override
                    public List<RightData> call() {
                        Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfDisplayName =
                                    CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                            final List<RightData> _result = new ArrayList<RightData>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final RightData _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpDisplayName;
                                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                    _tmpDisplayName = null;
                                } else {
                                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                                }
                                _item = new RightData(_tmpId, _tmpDisplayName);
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

    @Override
    public LiveData<List<RightData>> getRightsByIds(List<Integer> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM RightData WHERE id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null id is bound as SQL NULL, and a comparison with NULL never matches, so that
            // entry adds no rows. Duplicate ids still return each matching row only once.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Rows come back in whatever order SQLite returns them, not in the order of the ids list.
        return database.getInvalidationTracker()
                .createLiveData(new String[]{"RightData"}, false, new Callable<List<RightData>>() {
                    @Override
                    public List<RightData> call() {
                        Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                            final List<RightData> _result = new ArrayList<RightData>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final RightData _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpDisplayName;
                                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                    _tmpDisplayName = null;
                                } else {
                                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                                }
                                _item = new RightData(_tmpId, _tmpDisplayName);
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

    @Override
    public void replaceAll(List<RightData> items) {
        database.beginTransaction();
        try {
            super.replaceAll(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // single-item insert is not supported for rights
    protected void insertItem(RightData item) {
        // Throws AbstractMethodError on every call; rights can only be written in lists through
        // insertItems.
        throw new AbstractMethodError();
    }
}
