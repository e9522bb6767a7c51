/*
 * Keeps LanguageSettings rows in the EnumData table. An insertion adapter writes the rows, a
 * shared DELETE statement clears the table, and a query exposes every row as LiveData. The
 * insertion and deletion methods each open their own transaction. replaceAll opens an outer
 * transaction around the base class's replaceAll, so everything the base writes commits or rolls
 * back as one unit. The adapter, the delete statement and the query all share one database field.
 */
package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.model.LanguageSettings;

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

public final class EnumDao extends EnumRepository {

    private final RoomDatabase database;

    public EnumDao(final RoomDatabase database) {
        this.database = database;
        // The INSERT OR REPLACE replaces any existing row that has the same id, so inserting an
        // already-stored setting updates it.
        this.insertionAdapter = new EntityInsertionAdapter<LanguageSettings>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `EnumData` (`id`,`displayName`,`siteLanguage`,`phoneLanguage`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LanguageSettings value) {
                stmt.bindLong(1, value.getId());
                if (value.getDisplayName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDisplayName());
                }
                if (value.getSiteLanguage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSiteLanguage());
                }
                if (value.getPhoneLanguage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneLanguage());
                }
            }
        };
        // The shared statement compiles the DELETE once and hands the same compiled statement to
        // each deleteAll call through acquire and release.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EnumData";
                return _query;
            }
        };
    }

    private final EntityInsertionAdapter<LanguageSettings> insertionAdapter;

    private final SharedSQLiteStatement clearStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends LanguageSettings> items) {
        // Writes the whole list inside one transaction. A failure on any row leaves the table as
        // it was before the call.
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
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction. It therefore goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<LanguageSettings>> getAll() {
        final String _sql = "SELECT * FROM EnumData";
        // The query has no parameters, so it is acquired with an argument count of 0. With no
        // ORDER BY, the order of the rows is whatever SQLite returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching EnumData means that deleteAll, the inserts and replaceAll each cause observers
        // to receive a fresh list.
        return database.getInvalidationTracker().createLiveData(new String[]{"EnumData"}, false, new Callable<List<LanguageSettings>>() {
            @Override
            public List<LanguageSettings> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfSiteLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "siteLanguage");
                    final int _cursorIndexOfPhoneLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneLanguage");
                    // Sizing the list by the cursor's row count avoids regrowing it. An empty
                    // table yields an empty list, never null.
                    final List<LanguageSettings> _result = new ArrayList<LanguageSettings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LanguageSettings _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpSiteLanguage;
                        if (_cursor.isNull(_cursorIndexOfSiteLanguage)) {
                            _tmpSiteLanguage = null;
                        } else {
                            _tmpSiteLanguage = _cursor.getString(_cursorIndexOfSiteLanguage);
                        }
                        final String _tmpPhoneLanguage;
                        if (_cursor.isNull(_cursorIndexOfPhoneLanguage)) {
                            _tmpPhoneLanguage = null;
                        } else {
                            _tmpPhoneLanguage = _cursor.getString(_cursorIndexOfPhoneLanguage);
                        }
                        // Each row becomes a LanguageSettings built from the id and the three
                        // nullable strings in the same order they are stored.
                        _item = new LanguageSettings(_tmpId, _tmpDisplayName, _tmpSiteLanguage, _tmpPhoneLanguage);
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
    public void replaceAll(List<LanguageSettings> languageList) {
        // The outer transaction makes the nested transactions opened by this class's own methods
        // join it. Whatever the base replaceAll deletes and inserts is therefore committed
        // together or rolled back together.
        database.beginTransaction();
        try {
            super.replaceAll(languageList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertItem(LanguageSettings item) {
        database.assertNotSuspendingTransaction();
        // A single-row version of insertItems with the same replace-on-conflict behavior and its
        // own transaction.
        database.beginTransaction();
        try {
            insertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
