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

import q0.g_2;
import q0.l_2;
import q0.m_2;
import s0.b_2;
import s0.c_2;
import u0.k_2;

public final class LabelDao extends LabelRepository {

    private final RoomDatabase database;

    public LabelDao(final RoomDatabase database) {
        this.database = database;
        // Labels are keyed by id; INSERT OR REPLACE overwrites a label that has the same id.
        this.labelInsertionAdapter = new g_2<LabelData>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `LabelData` (`id`,`displayName`,`contactsIds`,`color`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(k_2 stmt, LabelData value) {
                stmt.d0(1, value.getId());
                if (value.getDisplayName() == null) {
                    stmt.H(2);
                } else {
                    stmt.w(2, value.getDisplayName());
                }
                // Contact ids are stored as JSON text in one column; a null converter result is
                // written as NULL.
                final String _tmp = converters.intListToJson(value.getContactsIds());
                if (_tmp == null) {
                    stmt.H(3);
                } else {
                    stmt.w(3, _tmp);
                }
                // Color is a nullable Integer, so an absent color is stored as NULL rather than 0.
                if (value.getColor() == null) {
                    stmt.H(4);
                } else {
                    stmt.d0(4, value.getColor());
                }
            }
        };
        // Contact-label links replace an existing row with the same key.
        this.contactableLabelInsertionAdapter = new g_2<ContactableLabel>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `ContactableLabel` (`contactId`,`labelId`) VALUES (?,?)";
            }

            @Override
            public void g(k_2 stmt, ContactableLabel value) {
                stmt.d0(1, value.getContactId());
                stmt.d0(2, value.getLabelId());
            }
        };
        this.clearLabelStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM LabelData";
                return _query;
            }
        };
        this.deleteLabelStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM LabelData WHERE id = ?";
                return _query;
            }
        };
        this.deleteContactableStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM ContactableLabel WHERE contactId = ?";
                return _query;
            }
        };
    }

    private final Converters converters = new Converters();

    private final g_2<LabelData> labelInsertionAdapter;

    private final g_2<ContactableLabel> contactableLabelInsertionAdapter;

    private final m_2 clearLabelStatement;

    private final m_2 deleteLabelStatement;

    private final m_2 deleteContactableStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends LabelData> items) {
        database.d();
        database.e();
        try {
            labelInsertionAdapter.h(items);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * Removes every label. The statement is returned in finally whether or not execution throws.
     */
    @Override
    public void deleteAll() {
        database.d();
        final k_2 _stmt = clearLabelStatement.a();
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            clearLabelStatement.f(_stmt);
        }
    }

    /**
     * Deletes only the label row with this id; ContactableLabel links are not touched.
     */
    @Override
    public void deleteLabel(final int id) {
        database.d();
        final k_2 _stmt = deleteLabelStatement.a();
        int _argIndex = 1;
        _stmt.d0(_argIndex, id);
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            deleteLabelStatement.f(_stmt);
        }
    }

    @Override
    public LiveData<List<LabelData>> getAllLabels() {
        // Labels are sorted by displayName in ascending order.
        final String _sql = "SELECT * FROM LabelData ORDER BY displayName ASC";
        final l_2 _statement = l_2.d(_sql, 0);
        return database.n().e(new String[]{"LabelData"}, false, new Callable<List<LabelData>>() {
            @Override
            public List<LabelData> call() {
                final Cursor _cursor = c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.e(_cursor, "id");
                    final int _cursorIndexOfDisplayName = b_2.e(_cursor, "displayName");
                    final int _cursorIndexOfContactsIds = b_2.e(_cursor, "contactsIds");
                    final int _cursorIndexOfColor = b_2.e(_cursor, "color");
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
                        if (_cursor.isNull(_cursorIndexOfContactsIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfContactsIds);
                        }
                        // A NULL contactsIds column is passed to the converter as null.
                        _tmpContactsIds = converters.jsonToIntList(_tmp);
                        final Integer _tmpColor;
                        // A NULL color stays null instead of reading as 0.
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
                _statement.o();
            }
        });
    }

    @Override
    public void insertLinks(List<ContactableLabel> links) {
        database.d();
        database.e();
        try {
            contactableLabelInsertionAdapter.h(links);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * The inherited replaceAll runs inside this wrapper. The finally call runs even when it
     * throws.
     */
    @Override
    public void replaceAll(List<LabelData> labels) {
        database.e();
        try {
            super.replaceAll(labels);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * Inserts or replaces a single label, using the same adapter as the batch insert.
     */
    @Override
    protected void insert(LabelData label) {
        database.d();
        database.e();
        try {
            labelInsertionAdapter.i(label);
            database.E();
        } finally {
            database.j();
        }
    }
}
