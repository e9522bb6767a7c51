package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.model.LanguageSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import q0.g_2;
import q0.l_2;
import q0.m_2;
import s0.b_2;
import s0.c_2;
import u0.k_2;

public final class EnumDao extends EnumRepository {

    private final RoomDatabase database;

    public EnumDao(final RoomDatabase database) {
        this.database = database;
        // Language rows are keyed by id; INSERT OR REPLACE overwrites an existing row with the
        // same id.
        this.insertionAdapter = new g_2<LanguageSettings>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `EnumData` (`id`,`displayName`,`siteLanguage`,`phoneLanguage`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(k_2 stmt, LanguageSettings value) {
                stmt.d0(1, value.getId());
                if (value.getDisplayName() == null) {
                    stmt.H(2);
                } else {
                    stmt.w(2, value.getDisplayName());
                }
                if (value.getSiteLanguage() == null) {
                    stmt.H(3);
                } else {
                    stmt.w(3, value.getSiteLanguage());
                }
                if (value.getPhoneLanguage() == null) {
                    stmt.H(4);
                } else {
                    stmt.w(4, value.getPhoneLanguage());
                }
            }
        };
        this.clearStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM EnumData";
                return _query;
            }
        };
    }

    private final g_2<LanguageSettings> insertionAdapter;

    private final m_2 clearStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends LanguageSettings> items) {
        database.d();
        database.e();
        try {
            insertionAdapter.h(items);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * Deletes every EnumData row. The statement obtained before the try is handed back in finally
     * on every path.
     */
    @Override
    public void deleteAll() {
        database.d();
        final k_2 _stmt = clearStatement.a();
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            // Runs after the other finally call, so the statement is released even when execution
            // throws.
            clearStatement.f(_stmt);
        }
    }

    @Override
    public LiveData<List<LanguageSettings>> getAll() {
        final String _sql = "SELECT * FROM EnumData";
        // There are no bind arguments, so the argument count is 0.
        final l_2 _statement = l_2.d(_sql, 0);
        return database.n().e(new String[]{"EnumData"}, false, new Callable<List<LanguageSettings>>() {
            @Override
            public List<LanguageSettings> call() {
                final Cursor _cursor = c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.e(_cursor, "id");
                    final int _cursorIndexOfDisplayName = b_2.e(_cursor, "displayName");
                    final int _cursorIndexOfSiteLanguage = b_2.e(_cursor, "siteLanguage");
                    final int _cursorIndexOfPhoneLanguage = b_2.e(_cursor, "phoneLanguage");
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
                        _item = new LanguageSettings(_tmpId, _tmpDisplayName, _tmpSiteLanguage, _tmpPhoneLanguage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.o();
            }
        });
    }

    /**
     * The inherited replaceAll runs inside this wrapper's try block. The finally call runs whether
     * the replacement succeeds or throws.
     */
    @Override
    public void replaceAll(List<LanguageSettings> languageList) {
        database.e();
        try {
            super.replaceAll(languageList);
            database.E();
        } finally {
            database.j();
        }
    }

    protected void insert(Object item) {
        throw new AbstractMethodError();
    }
}
