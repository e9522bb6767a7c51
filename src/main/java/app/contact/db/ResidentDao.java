/*
 * Keeps residents in LocatedResidentData and resident-to-group links in ResidentGroupData, and
 * reads residents back together with their Group records. Writes use two insertion adapters and
 * three shared DELETE statements, each inside its own transaction. replaceAll wraps the base
 * class's logic in an outer transaction. The read path works in two passes over one cursor. The
 * first pass gathers every resident id into a LongSparseArray of empty group lists.
 * fillResidentGroups then fills those lists with one joined query per chunk of ids, and the second
 * pass builds each LocatedResidentDataDetails from the row and its list. The Converters field
 * turns the group id list and phone number list to and from JSON in both directions.
 */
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

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ResidentDao extends ResidentRepository {

    private final RoomDatabase database;

    public ResidentDao(final RoomDatabase database) {
        this.database = database;
        // OR REPLACE makes a resident whose id already exists overwrite the stored row. The id
        // comes from getPersonId, which fills the id column.
        this.residentInsertionAdapter = new EntityInsertionAdapter<LocatedResidentData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LocatedResidentData` (`id`,`personName`,`personPictureUrl`,`groups`,`locationName`,`address`,`latitude`,`longitude`,`phoneNumbers`,`defaultPhoneNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocatedResidentData value) {
                stmt.bindLong(1, value.getPersonId());
                if (value.getPersonName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPersonName());
                }
                if (value.getPersonPictureUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPersonPictureUrl());
                }
                final String _tmp = converters.intListToJson(value.getGroupIds());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getLocationName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocationName());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAddress());
                }
                // Latitude and longitude are nullable Doubles, so a missing coordinate is stored
                // as NULL rather than as 0.0.
                if (value.getLatitude() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getLongitude());
                }
                final String _tmp_1 = converters.phoneDataListToJson(value.getPhoneNumbers());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                if (value.getDefaultPhoneNumber() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDefaultPhoneNumber());
                }
            }
        };
        // Each link binds residentId and groupId in the INSERT's column order. These rows are what
        // fillResidentGroups joins through to find each resident's groups.
        this.residentGroupInsertionAdapter = new EntityInsertionAdapter<ResidentGroupData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ResidentGroupData` (`residentId`,`groupId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResidentGroupData value) {
                stmt.bindLong(1, value.getResidentId());
                stmt.bindLong(2, value.getGroupId());
            }
        };
        // Clears LocatedResidentData only. Link rows are cleared separately by deleteAllLinks
        // through clearResidentGroupStatement.
        this.clearResidentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LocatedResidentData";
                return _query;
            }
        };
        // Removes link rows for the resident id bound to its placeholder.
        this.deleteResidentGroupStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ResidentGroupData WHERE residentId = ?";
                return _query;
            }
        };
        this.clearResidentGroupStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ResidentGroupData";
                return _query;
            }
        };
    }

    private final Converters converters = new Converters();

    private final EntityInsertionAdapter<LocatedResidentData> residentInsertionAdapter;

    private final EntityInsertionAdapter<ResidentGroupData> residentGroupInsertionAdapter;

    private final SharedSQLiteStatement clearResidentStatement;

    private final SharedSQLiteStatement deleteResidentGroupStatement;

    private final SharedSQLiteStatement clearResidentGroupStatement;

    /**
     * Fills each list in the map with the Group rows linked to that resident id. The keys are
     * resident ids, and the values are lists the caller created and still holds references to.
     * Groups are added to those same lists, so nothing is returned. An empty map returns at once
     * without querying.
     */
    private void fillResidentGroups(final LongSparseArray<ArrayList<Group>> map) {
        if (map.isEmpty()) {
            return;
        }
        // Large key sets are processed in chunks of 999.
        if (map.size() > 999) {
            // Example: with 2,500 keys, the loop calls this method with 999 keys, then another
            // 999, and the final check at the end sends the remaining 502. Each call stays under
            // SQLite's well-known default limit of 999 bound parameters.
            LongSparseArray<ArrayList<Group>> _tmpInnerMap = new LongSparseArray<ArrayList<Group>>(999);
            int _tmpCollectionSize = map.size();
            int _tmpIndex = 0;
            int _tmpInnerIndex = 0;
            while (_tmpIndex < _tmpCollectionSize) {
                _tmpInnerMap.put(map.keyAt(_tmpIndex), map.valueAt(_tmpIndex));
                _tmpIndex++;
                _tmpInnerIndex++;
                if (_tmpInnerIndex == 999) {
                    fillResidentGroups(_tmpInnerMap);
                    // A fresh map is started after each full chunk rather than cleared. The
                    // recursive call has already added its groups to the shared lists, so the old
                    // chunk map is no longer needed.
                    _tmpInnerMap = new LongSparseArray<ArrayList<Group>>(999);
                    _tmpInnerIndex = 0;
                }
            }
            if (_tmpInnerIndex > 0) {
                fillResidentGroups(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The join goes from each link row to its GroupData row and also selects
        // _junction.residentId, so every result row says which resident it belongs to. A resident
        // with no links produces no rows, and its list stays empty.
        _stringBuilder.append("SELECT `GroupData`.`id` AS `id`,`GroupData`.`displayName` AS `displayName`,`GroupData`.`careImagesMail` AS `careImagesMail`,_junction.`residentId` FROM `ResidentGroupData` AS _junction INNER JOIN `GroupData` ON (_junction.`groupId` = `GroupData`.`id`) WHERE _junction.`residentId` IN (");
        final int _inputSize = map.size();
        // Appends one placeholder per key. For example, three keys give "?,?,?", and the keys are
        // then bound in map order from index 1.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // The residentId is the fourth selected column, after id, displayName and
            // careImagesMail, so it is read by position rather than by name.
            final int _cursorIndexOfResidentId = 3;
            while (_cursor.moveToNext()) {
                final ArrayList<Group> _tmpSeq;
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfResidentId);
                // Looks up the caller's list for this row's resident. A row whose resident is not
                // in the map is skipped.
                _tmpSeq = map.get(_tmpKey);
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
                    // Builds the Group from the first three positional columns, keeping NULL text
                    // as null, and appends it to that resident's list. A resident linked to two
                    // groups gets two entries.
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

    @Override
    protected void insertItems(List<? extends LocatedResidentData> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // One transaction covers all residents, so a failure on any row leaves the table
            // unchanged.
            residentInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after it in finally, so the shared
        // statement is always returned.
        final SupportSQLiteStatement _stmt = clearResidentStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearResidentStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllLinks() {
        database.assertNotSuspendingTransaction();
        // Empties ResidentGroupData with the same acquire, transaction and release pattern.
        // Resident rows are untouched.
        final SupportSQLiteStatement _stmt = clearResidentGroupStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearResidentGroupStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<LocatedResidentDataDetails>> getAllResidents() {
        // Residents come back sorted by personName. In SQLite's ascending order, rows with a NULL
        // name sort first.
        final String _sql = "SELECT * FROM LocatedResidentData ORDER BY personName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Three tables are watched because the result mixes residents, their links and group
        // details. A change to any one of them makes the LiveData run the query again.
        return database.getInvalidationTracker().createLiveData(new String[]{"ResidentGroupData","GroupData","LocatedResidentData"}, false, new Callable<List<LocatedResidentDataDetails>>() {
            @Override
            public List<LocatedResidentDataDetails> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPersonName = CursorUtil.getColumnIndexOrThrow(_cursor, "personName");
                    final int _cursorIndexOfPersonPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "personPictureUrl");
                    final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
                    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
                    final int _cursorIndexOfDefaultPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultPhoneNumber");
                    // Maps each resident id to the list that fillResidentGroups will fill. It is
                    // keyed by long because ids are read with getLong.
                    final LongSparseArray<java.util.ArrayList<Group>> _collectionGroupData = new LongSparseArray<java.util.ArrayList<Group>>();
                    // The first pass only collects keys. A repeated id reuses the same list
                    // instead of creating a second one.
                    while (_cursor.moveToNext()) {
                        final long _tmpKey;
                        _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<Group> _tmpGroupsCollection = _collectionGroupData.get(_tmpKey);
                        if (_tmpGroupsCollection == null) {
                            _tmpGroupsCollection = new ArrayList<Group>();
                            _collectionGroupData.put(_tmpKey, _tmpGroupsCollection);
                        }
                    }
                    // Rewinds to before the first row, so the second moveToNext loop starts again
                    // at row 0. Without it, the second loop would see no rows.
                    _cursor.moveToPosition(-1);
                    // Runs the group lookup once for all collected ids, instead of once per
                    // resident, before any result objects are built.
                    fillResidentGroups(_collectionGroupData);
                    final List<LocatedResidentDataDetails> _result = new ArrayList<LocatedResidentDataDetails>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocatedResidentDataDetails _item;
                        final LocatedResidentData _tmpResident;
                        // When every resident column is NULL, the details object gets a null
                        // resident instead of a LocatedResidentData filled with nulls.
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
                            // The stored JSON group ids, or null for a NULL column, are decoded by
                            // the converter. This list comes from the resident row itself,
                            // separate from the Group objects joined in through ResidentGroupData.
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
                            // Coordinates are read as nullable Doubles so that a NULL location
                            // stays null rather than becoming 0.0.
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
                            // The phone number JSON is decoded by the converter paired with the
                            // phoneDataListToJson call used when binding.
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
                        // Fetches the list filled earlier for this id. If none is found, an empty
                        // list is used, so the details object never receives a null group list.
                        _tmpGroups_1 = _collectionGroupData.get(_tmpKey_1);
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
                _statement.release();
            }
        });
    }

    @Override
    public void replaceAll(List<LocatedResidentData> residents) {
        // Any transactions opened by the nested calls join this outer one, so whatever the base
        // replaceAll does to residents commits or rolls back as a whole.
        database.beginTransaction();
        try {
            super.replaceAll(residents);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertLinks(List<ResidentGroupData> links) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // All links are written in one transaction, and a conflicting row is replaced rather than
        // rejected.
        try {
            residentGroupInsertionAdapter.insert(links);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertItem(LocatedResidentData item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A single-resident version of insertItems with its own transaction and the same
            // overwrite on an existing id.
            residentInsertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
