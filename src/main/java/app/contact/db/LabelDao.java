/*
 * Stores labels in LabelData and contact-to-label links in ContactableLabel. Labels hold their
 * member contact ids as a JSON list and an optional color. Two insertion adapters write the
 * tables, three shared DELETE statements clear all labels, remove one label by id, or remove links
 * by contactId, and one query exposes all labels sorted by name as LiveData. Every direct write
 * runs in its own transaction, and replaceAll wraps the base class's logic in an outer one. The
 * Converters field is used both when binding labels and when reading them back, so the JSON form
 * written is the one read.
 */
package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.model.ContactableLabel;
import app.model.LabelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LabelDao extends LabelRepository {

    private final RoomDatabase database;

    public LabelDao(final RoomDatabase database) {
        this.database = database;
        // OR REPLACE lets a label with an existing id overwrite the stored row, which is how an
        // edited label is saved through this adapter.
        this.labelInsertionAdapter = new EntityInsertionAdapter<LabelData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LabelData` (`id`,`displayName`,`contactsIds`,`color`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LabelData value) {
                stmt.bindLong(1, value.getId());
                if (value.getDisplayName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDisplayName());
                }
                // The contact id list is stored as one JSON text column. If the converter returns
                // null, the column is bound as NULL.
                final String _tmp = converters.intListToJson(value.getContactsIds());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                // The color is a nullable Integer. NULL is stored when it is absent, and otherwise
                // the value is widened to a long for bindLong.
                if (value.getColor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getColor());
                }
            }
        };
        // Each link row binds contactId and labelId in the column order written in its INSERT.
        this.contactableLabelInsertionAdapter = new EntityInsertionAdapter<ContactableLabel>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ContactableLabel` (`contactId`,`labelId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactableLabel value) {
                stmt.bindLong(1, value.getContactId());
                stmt.bindLong(2, value.getLabelId());
            }
        };
        this.clearLabelStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LabelData";
                return _query;
            }
        };
        // A parameterized delete: deleteLabel binds the label id as its single argument before
        // each run.
        this.deleteLabelStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LabelData WHERE id = ?";
                return _query;
            }
        };
        // Removes link rows by contactId.
        this.deleteContactableStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ContactableLabel WHERE contactId = ?";
                return _query;
            }
        };
    }

    private final Converters converters = new Converters();

    private final EntityInsertionAdapter<LabelData> labelInsertionAdapter;

    private final EntityInsertionAdapter<ContactableLabel> contactableLabelInsertionAdapter;

    private final SharedSQLiteStatement clearLabelStatement;

    private final SharedSQLiteStatement deleteLabelStatement;

    private final SharedSQLiteStatement deleteContactableStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends LabelData> items) {
        // One transaction covers the whole list, so either all labels are written or none are.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            labelInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = clearLabelStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearLabelStatement.release(_stmt);
        }
    }

    @Override
    public void deleteLabel(final int id) {
        database.assertNotSuspendingTransaction();
        // Binds the id to the statement's single placeholder, then runs the delete in a
        // transaction. An id that matches no row deletes nothing and raises no error.
        final SupportSQLiteStatement _stmt = deleteLabelStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteLabelStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<LabelData>> getAllLabels() {
        // Labels come back sorted by displayName. In SQLite's ascending order, labels with a NULL
        // name come first.
        final String _sql = "SELECT * FROM LabelData ORDER BY displayName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only LabelData is watched, so changes to ContactableLabel alone do not refresh this
        // LiveData.
        return database.getInvalidationTracker().createLiveData(new String[]{"LabelData"}, false, new Callable<List<LabelData>>() {
            @Override
            public List<LabelData> call() {
                // Each refresh opens a new cursor, and the finally block closes it even if a row
                // fails to map.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfContactsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsIds");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final List<LabelData> _result = new ArrayList<LabelData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LabelData _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final List<Integer> _tmpContactsIds;
                        final String _tmp;
                        // A NULL column passes null to the converter, which decides what list, if
                        // any, a missing value becomes.
                        if (_cursor.isNull(_cursorIndexOfContactsIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfContactsIds);
                        }
                        _tmpContactsIds = converters.jsonToIntList(_tmp);
                        // The color is read as a nullable Integer so that a NULL column is not
                        // confused with the color value 0.
                        final Integer _tmpColor;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null;
                        } else {
                            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                        }
                        _item = new LabelData(_tmpId, _tmpDisplayName, _tmpContactsIds, _tmpColor);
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
    public void insertLinks(List<ContactableLabel> links) {
        database.assertNotSuspendingTransaction();
        // All links go in one transaction, and a conflicting row is replaced rather than rejected.
        database.beginTransaction();
        try {
            contactableLabelInsertionAdapter.insert(links);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceAll(List<LabelData> labels) {
        // Any transactions opened by the nested calls join this outer one, so a failure during the
        // base class's replaceAll rolls back everything it had written.
        database.beginTransaction();
        try {
            super.replaceAll(labels);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertItem(LabelData label) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A single-label version of insertItems with its own transaction and the same
            // overwrite on an existing id.
            labelInsertionAdapter.insert(label);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
