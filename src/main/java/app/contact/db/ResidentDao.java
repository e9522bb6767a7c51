package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.model.Group;
import app.model.LocatedResidentData;
import app.model.LocatedResidentDataDetails;
import app.model.PhoneNumberData;
import app.model.ResidentGroupData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import p.d_2;
import q0.g_2;
import q0.l_2;
import q0.m_2;
import s0.b_2;
import s0.c_2;
import s0.f_2;
import u0.k_2;

public final class ResidentDao extends ResidentRepository {

    private final RoomDatabase database;

    public ResidentDao(final RoomDatabase database) {
        this.database = database;
        this.residentInsertionAdapter = new g_2<LocatedResidentData>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `LocatedResidentData` (`id`,`personName`,`personPictureUrl`,`groups`,`locationName`,`address`,`latitude`,`longitude`,`phoneNumbers`,`defaultPhoneNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(k_2 stmt, LocatedResidentData value) {
                // Placeholder positions are 1-based and must follow the column order in the INSERT
                // above. The id column is filled from getPersonId.
                stmt.d0(1, value.getPersonId());
                if (value.getPersonName() == null) {
                    stmt.H(2);
                } else {
                    stmt.w(2, value.getPersonName());
                }
                if (value.getPersonPictureUrl() == null) {
                    stmt.H(3);
                } else {
                    stmt.w(3, value.getPersonPictureUrl());
                }
                // Group ids are stored as one JSON text column. A null result from the converter
                // is written as SQL NULL.
                final String _tmp = converters.intListToJson(value.getGroupIds());
                if (_tmp == null) {
                    stmt.H(4);
                } else {
                    stmt.w(4, _tmp);
                }
                if (value.getLocationName() == null) {
                    stmt.H(5);
                } else {
                    stmt.w(5, value.getLocationName());
                }
                if (value.getAddress() == null) {
                    stmt.H(6);
                } else {
                    stmt.w(6, value.getAddress());
                }
                // Latitude and longitude are bound as real values only when present; otherwise the
                // column is NULL.
                if (value.getLatitude() == null) {
                    stmt.H(7);
                } else {
                    stmt.K(7, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.H(8);
                } else {
                    stmt.K(8, value.getLongitude());
                }
                final String _tmp_1 = converters.phoneDataListToJson(value.getPhoneNumbers());
                if (_tmp_1 == null) {
                    stmt.H(9);
                } else {
                    stmt.w(9, _tmp_1);
                }
                if (value.getDefaultPhoneNumber() == null) {
                    stmt.H(10);
                } else {
                    stmt.w(10, value.getDefaultPhoneNumber());
                }
            }
        };
        this.residentGroupInsertionAdapter = new g_2<ResidentGroupData>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `ResidentGroupData` (`residentId`,`groupId`) VALUES (?,?)";
            }

            @Override
            public void g(k_2 stmt, ResidentGroupData value) {
                stmt.d0(1, value.getResidentId());
                stmt.d0(2, value.getGroupId());
            }
        };
        this.clearResidentStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM LocatedResidentData";
                return _query;
            }
        };
        this.deleteResidentGroupStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM ResidentGroupData WHERE residentId = ?";
                return _query;
            }
        };
        this.clearResidentGroupStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM ResidentGroupData";
                return _query;
            }
        };
    }

    private final Converters converters = new Converters();

    private final g_2<LocatedResidentData> residentInsertionAdapter;

    private final g_2<ResidentGroupData> residentGroupInsertionAdapter;

    private final m_2 clearResidentStatement;

    private final m_2 deleteResidentGroupStatement;

    private final m_2 clearResidentGroupStatement;

    /**
     * Fills each resident's group list in the map from the ResidentGroupData junction joined with
     * GroupData. The map's keys are resident ids, and its values are lists that start empty and
     * get appended to here. An empty map returns at once, with no query.
     */
    private void fillResidentGroups(final d_2<ArrayList<Group>> map) {
        if (map.m()) {
            return;
        }
        // Large key sets are processed in chunks of 999.
        if (map.s() > 999) {
            d_2<ArrayList<Group>> _tmpInnerMap = new d_2<ArrayList<Group>>(999);
            int _tmpCollectionSize = map.s();
            int _tmpIndex = 0;
            int _tmpInnerIndex = 0;
            while (_tmpIndex < _tmpCollectionSize) {
                // Copies the i-th key with its own list, not a copy of it, so groups added by the
                // recursive call land in the caller's map.
                _tmpInnerMap.p(map.n(_tmpIndex), map.t(_tmpIndex));
                _tmpIndex++;
                _tmpInnerIndex++;
                if (_tmpInnerIndex == 999) {
                    fillResidentGroups(_tmpInnerMap);
                    _tmpInnerMap = new d_2<ArrayList<Group>>(999);
                    _tmpInnerIndex = 0;
                }
            }
            // Handles the remainder that did not reach 999; it is skipped when the key count is an
            // exact multiple of 999.
            if (_tmpInnerIndex > 0) {
                fillResidentGroups(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = f_2.b();
        _stringBuilder.append("SELECT `GroupData`.`id` AS `id`,`GroupData`.`displayName` AS `displayName`,`GroupData`.`careImagesMail` AS `careImagesMail`,_junction.`residentId` FROM `ResidentGroupData` AS _junction INNER JOIN `GroupData` ON (_junction.`groupId` = `GroupData`.`id`) WHERE _junction.`residentId` IN (");
        final int _inputSize = map.s();
        f_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement's argument count must equal the number of placeholders appended just
        // above. The loop below binds keys in the same order, starting at position 1.
        final int _argCount = 0 + _inputSize;
        final l_2 _stmt = l_2.d(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < map.s(); i++) {
            final long _item = map.n(i);
            _stmt.d0(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = c_2.c(database, _stmt, false, null);
        try {
            // residentId is the fourth column of the SELECT list above (zero-based 3). Columns 0
            // to 2 are id, displayName and careImagesMail in that order, so editing the SELECT
            // means updating these fixed indexes.
            final int _cursorIndexOfResidentId = 3;
            while (_cursor.moveToNext()) {
                final ArrayList<Group> _tmpSeq;
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfResidentId);
                _tmpSeq = map.j(_tmpKey);
                // Rows whose resident id is not a key in this map are ignored.
                if (_tmpSeq != null) {
                    final Group _item_1;
                    final int _tmpId;
                    _tmpId = _cursor.getInt(0);
                    final String _tmpDisplayName;
                    if (_cursor.isNull(1)) {
                        _tmpDisplayName = null;
                    } else {
                        _tmpDisplayName = _cursor.getString(1);
                    }
                    final String _tmpCareImagesMail;
                    if (_cursor.isNull(2)) {
                        _tmpCareImagesMail = null;
                    } else {
                        _tmpCareImagesMail = _cursor.getString(2);
                    }
                    _item_1 = new Group(_tmpId, _tmpDisplayName, _tmpCareImagesMail);
                    _tmpSeq.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The call in finally runs whether or not the batch insert throws.
     */
    @Override
    protected void insertItems(List<? extends LocatedResidentData> items) {
        database.d();
        database.e();
        try {
            residentInsertionAdapter.h(items);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * Removes every resident row but leaves the ResidentGroupData links; deleteAllLinks clears
     * those separately.
     */
    @Override
    public void deleteAll() {
        database.d();
        final k_2 _stmt = clearResidentStatement.a();
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            clearResidentStatement.f(_stmt);
        }
    }

    @Override
    public void deleteAllLinks() {
        database.d();
        final k_2 _stmt = clearResidentGroupStatement.a();
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            clearResidentGroupStatement.f(_stmt);
        }
    }

    @Override
    public LiveData<List<LocatedResidentDataDetails>> getAllResidents() {
        final String _sql = "SELECT * FROM LocatedResidentData ORDER BY personName ASC";
        final l_2 _statement = l_2.d(_sql, 0);
        // The names here include the junction and group tables as well as the resident table,
        // because the result also depends on the rows read by fillResidentGroups.
        return database.n().e(new String[]{"ResidentGroupData","GroupData","LocatedResidentData"}, false, new Callable<List<LocatedResidentDataDetails>>() {
            @Override
            public List<LocatedResidentDataDetails> call() {
                final Cursor _cursor = c_2.c(database, _statement, true, null);
                try {
                    final int _cursorIndexOfId = b_2.e(_cursor, "id");
                    final int _cursorIndexOfPersonName = b_2.e(_cursor, "personName");
                    final int _cursorIndexOfPersonPictureUrl = b_2.e(_cursor, "personPictureUrl");
                    final int _cursorIndexOfGroupIds = b_2.e(_cursor, "groups");
                    final int _cursorIndexOfLocationName = b_2.e(_cursor, "locationName");
                    final int _cursorIndexOfAddress = b_2.e(_cursor, "address");
                    final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
                    final int _cursorIndexOfPhoneNumbers = b_2.e(_cursor, "phoneNumbers");
                    final int _cursorIndexOfDefaultPhoneNumber = b_2.e(_cursor, "defaultPhoneNumber");
                    // First pass: collect every resident id as a key with an empty list, so the
                    // group query can fetch all of them at once.
                    final d_2<java.util.ArrayList<Group>> _collectionGroupData = new d_2<java.util.ArrayList<Group>>();
                    while (_cursor.moveToNext()) {
                        final long _tmpKey;
                        _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<Group> _tmpGroupsCollection = _collectionGroupData.j(_tmpKey);
                        if (_tmpGroupsCollection == null) {
                            _tmpGroupsCollection = new ArrayList<Group>();
                            _collectionGroupData.p(_tmpKey, _tmpGroupsCollection);
                        }
                    }
                    // Rewinds the cursor to before the first row, so the second pass's moveToNext
                    // starts again at row one.
                    _cursor.moveToPosition(-1);
                    fillResidentGroups(_collectionGroupData);
                    final List<LocatedResidentDataDetails> _result = new ArrayList<LocatedResidentDataDetails>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocatedResidentDataDetails _item;
                        final LocatedResidentData _tmpResident;
                        // The resident is left null only when every one of its columns is null. In
                        // that case the entry still gets a group list.
                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPersonName) && _cursor.isNull(_cursorIndexOfPersonPictureUrl) && _cursor.isNull(_cursorIndexOfGroupIds) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfDefaultPhoneNumber)) {
                            _tmpResident = null;
                        } else {
                            final int _tmpPersonId;
                            _tmpPersonId = _cursor.getInt(_cursorIndexOfId);
                            final String _tmpPersonName;
                            if (_cursor.isNull(_cursorIndexOfPersonName)) {
                                _tmpPersonName = null;
                            } else {
                                _tmpPersonName = _cursor.getString(_cursorIndexOfPersonName);
                            }
                            final String _tmpPersonPictureUrl;
                            if (_cursor.isNull(_cursorIndexOfPersonPictureUrl)) {
                                _tmpPersonPictureUrl = null;
                            } else {
                                _tmpPersonPictureUrl = _cursor.getString(_cursorIndexOfPersonPictureUrl);
                            }
                            final List<Integer> _tmpGroupIds;
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfGroupIds)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfGroupIds);
                            }
                            _tmpGroupIds = converters.jsonToIntList(_tmp);
                            final String _tmpLocationName;
                            if (_cursor.isNull(_cursorIndexOfLocationName)) {
                                _tmpLocationName = null;
                            } else {
                                _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
                            }
                            final String _tmpAddress;
                            if (_cursor.isNull(_cursorIndexOfAddress)) {
                                _tmpAddress = null;
                            } else {
                                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            }
                            final Double _tmpLatitude;
                            if (_cursor.isNull(_cursorIndexOfLatitude)) {
                                _tmpLatitude = null;
                            } else {
                                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                            }
                            final Double _tmpLongitude;
                            if (_cursor.isNull(_cursorIndexOfLongitude)) {
                                _tmpLongitude = null;
                            } else {
                                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                            }
                            final List<PhoneNumberData> _tmpPhoneNumbers;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
                            }
                            _tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp_1);
                            final String _tmpDefaultPhoneNumber;
                            if (_cursor.isNull(_cursorIndexOfDefaultPhoneNumber)) {
                                _tmpDefaultPhoneNumber = null;
                            } else {
                                _tmpDefaultPhoneNumber = _cursor.getString(_cursorIndexOfDefaultPhoneNumber);
                            }
                            _tmpResident = new LocatedResidentData(_tmpPersonId, _tmpPersonName, _tmpPersonPictureUrl, _tmpGroupIds, _tmpLocationName, _tmpAddress, _tmpLatitude, _tmpLongitude, _tmpPhoneNumbers, _tmpDefaultPhoneNumber);
                        }
                        ArrayList<Group> _tmpGroups_1;
                        final long _tmpKey_1;
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        _tmpGroups_1 = _collectionGroupData.j(_tmpKey_1);
                        // Falls back to an empty list, so each result always has a non-null group
                        // list.
                        if (_tmpGroups_1 == null) {
                            _tmpGroups_1 = new ArrayList<Group>();
                        }
                        _item = new LocatedResidentDataDetails(_tmpResident, _tmpGroups_1);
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

    /**
     * Adds resident-to-group links; a link with the same key replaces the existing row because of
     * INSERT OR REPLACE.
     */
    @Override
    public void insertLinks(List<ResidentGroupData> links) {
        database.d();
        database.e();
        try {
            residentGroupInsertionAdapter.h(links);
            database.E();
        } finally {
            database.j();
        }
    }

    protected void insert(Object item) {
        throw new AbstractMethodError();
    }
}
