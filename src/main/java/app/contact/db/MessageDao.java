/*
 * Stores MessageData rows and their MessageGroupData links in a Room database and reads them back,
 * either once or as LiveData that re-runs its query whenever a watched table changes. Writes go
 * through two insertion adapters that turn each object into a bound INSERT OR REPLACE, and through
 * reusable shared statements for bulk deletes and flag updates. Each write runs inside its own
 * transaction. Reads map cursor rows column by column into MessageData, and one shared Converters
 * instance turns dates and integer lists into storable values and back. getStatuses also attaches
 * each message's groups: it first collects the message ids, then hands them to fillGroups, which
 * loads groups through the junction table in batches.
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

import app.model.MessageData;
import app.model.MessageDataDetails;
import app.model.MessageGroupData;
import app.model.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;

/**
 * Implements the abstract persistence methods of MessageRepository. replaceAll and updateAll reuse
 * the superclass logic but run it inside a transaction opened here.
 */
public final class MessageDao extends MessageRepository {

    /**
     * Every adapter, shared statement and query in this class runs against this database, so they
     * all share its transactions and invalidation tracking.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<MessageData> messageDataInsertionAdapter;
    private final EntityInsertionAdapter<MessageGroupData> messageGroupDataInsertionAdapter;
    private final SharedSQLiteStatement deleteAllMessagesStatement;
    private final SharedSQLiteStatement archiveMessageStatement;
    private final SharedSQLiteStatement markAllReadStatement;
    private final SharedSQLiteStatement deleteGroupsOfMessageStatement;
    private final SharedSQLiteStatement deleteAllMessageGroupsStatement;
    /**
     * One instance serves both directions: dateToTimestamp and intListToJson when binding, and
     * timestampToDate and jsonToIntList when reading, so stored values round-trip through the same
     * pair of methods.
     */
    private final Converters converters = new Converters();

    public MessageDao(RoomDatabase database) {
        this.database = database;
        messageDataInsertionAdapter = new EntityInsertionAdapter<MessageData>(database) {
            @Override
            public String createQuery() {
                // The fourteen column names are listed in the same order as the positions bound in
                // bind() below, 1 to 14. Adding or reordering a column means changing both places
                // together. OR REPLACE overwrites any existing row that conflicts with the new one
                // instead of failing.
                return "INSERT OR REPLACE INTO `MessageData` (`id`,`staffId`,`content`,`pictureId`,"
                        + "`pictureUri`,`date`,`duration`,`isPriority`,`withTTS`,"
                        + "`destinationGroups`,`destinationRoles`,`archived`,`status`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageData value) {
                // The id and staff id are primitives, so they are always bound directly and never
                // as NULL.
                statement.bindLong(1, value.getMessageId());
                statement.bindLong(2, value.getStaffId());
                // Nullable text and number fields are bound as SQL NULL when absent, because the
                // bind calls for strings and longs take no null value.
                if (value.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContent());
                }
                if (value.getPictureId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getPictureId());
                }
                if (value.getPictureUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPictureUri());
                }
                // The Date is stored as a Long from the converter; a null result becomes a NULL
                // date column, and reading it back gives timestampToDate a null.
                final Long dateTmp = converters.dateToTimestamp(
                        value.getDate()
                );
                if (dateTmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, dateTmp);
                }
                statement.bindLong(7, value.getDuration());
                // The priority flag is stored as 1 or 0. The readers treat any nonzero value as
                // true, so only 0 reads back as false.
                final int destinationId = value.isPriority() ? 1 : 0;
                statement.bindLong(8, destinationId);

                final int withTTSId = value.getWithTts() ? 1 : 0;
                statement.bindLong(9, withTTSId);
                // The destination group ids are stored as JSON text in a single column, not as
                // rows; jsonToIntList rebuilds the list on read.
                final String destinationGroupsTmp = converters.intListToJson(
                        value.getDestinationGroups()
                );
                if (destinationGroupsTmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, destinationGroupsTmp);
                }
                final String destinationRolesTmp = converters.intListToJson(
                        value.getDestinationRoles()
                );
                if (destinationRolesTmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, destinationRolesTmp);
                }
                // archived and status are stored as plain integers. The list queries select only
                // rows where archived is 1.
                statement.bindLong(12, value.getArchived());
                statement.bindLong(13, value.getStatus());
                final int isReadId = value.isRead() ? 1 : 0;
                statement.bindLong(14, isReadId);
            }
        };
        messageGroupDataInsertionAdapter = new EntityInsertionAdapter<MessageGroupData>(database) {
            @Override
            public String createQuery() {
                // Each link row pairs one message with one group; inserting a pair that conflicts
                // with an existing row replaces it rather than failing.
                return "INSERT OR REPLACE INTO `MessageGroupData` (`messageId`,`groupId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageGroupData value) {
                statement.bindLong(1, value.getMessageId());
                statement.bindLong(2, value.getGroupId());
            }
        };
        deleteAllMessagesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the whole MessageData table. MessageGroupData
                // link rows are not touched by this statement.
                final String query = "DELETE FROM MessageData";
                return query;
            }
        };
        archiveMessageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets archived to 2 for a single id. Both list queries select only archived = 1,
                // so a row changed here drops out of getStatuses and getAllMessages.
                final String query = "UPDATE MessageData SET archived = 2 WHERE id = ?";
                return query;
            }
        };
        markAllReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause: it sets isRead to 1 on every MessageData row.
                // deleteAllStatuses runs it.
                final String query = "UPDATE MessageData SET isRead = 1";
                return query;
            }
        };

        deleteGroupsOfMessageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The single placeholder takes the message id that deleteLinks binds before
                // running the statement.
                final String query = "DELETE FROM MessageGroupData WHERE messageId = ?";
                return query;
            }
        };
        deleteAllMessageGroupsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every link row; the MessageData and GroupData tables stay as they are.
                final String query = "DELETE FROM MessageGroupData";
                return query;
            }
        };
    }

    /**
     * Fills a map keyed by message id, whose values are the caller's lists. For each key it
     * appends to that list every Group joined to the message through MessageGroupData, one Group
     * per junction row. Keys with no links keep their lists unchanged. The caller keeps the same
     * list objects, so it sees the results without anything being returned.
     */
    private void fillGroups(final LongSparseArray<ArrayList<Group>> _map) {
        // An empty map returns at once, so no query is ever built with zero placeholders.
        if (_map.isEmpty()) {
            return;
        }
        // check if the size is too big, except if we don't have any entry since we can't query
        if (_map.size() > 999) {
            // Each key uses one bind parameter, so a large map is split into sub-maps of
            // MAX_BIND_PARAMETER_CNT keys, each handled by a recursive call. For example, 2500
            // keys with the 999 limit used in the size check give calls with 999, 999 and 502
            // keys. The sub-maps hold the same list objects, so groups still land in the caller's
            // lists.
            LongSparseArray<ArrayList<Group>> _tmpInnerMap = new LongSparseArray<>(
                    RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                final long _key = _map.keyAt(_mapIndex);
                _tmpInnerMap.put(_key, _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // _tmpIndex counts the keys in the current sub-map. When it reaches the limit, the
                // sub-map is processed and replaced by a fresh one.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    fillGroups(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Processes the final partial sub-map; without this step the last keys, such as the
            // 502 in the example above, would get no groups.
            if (_tmpIndex > 0) {
                fillGroups(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The select lists the three GroupData columns first and the junction messageId fourth.
        // The fixed column positions 0 to 3 used below depend on this order.
        _stringBuilder.append("SELECT `GroupData`.`id` AS `id`,`GroupData`.`displayName` AS "
                + "`displayName`,`GroupData`.`careImagesMail` AS `careImagesMail`,"
                + "_junction.`messageId` FROM `MessageGroupData` AS _junction INNER JOIN "
                + "`GroupData` ON (_junction.`groupId` = `GroupData`.`id`) WHERE _junction"
                + ".`messageId` IN (");
        final int _inputSize = _map.size();
        // Appends one placeholder per key; three keys give "IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys in map order starting at position 1, matching the placeholders appended
        // above.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // _junction.messageId
            final int _itemKeyIndex = 3;

            // RELATION
            final int _columnIndexOfId = 0;
            final int _columnIndexOfDisplayName = 1;
            final int _columnIndexOfCareImagesMail = 2;

            while (_cursor.moveToNext()) {
                // A row whose message id is not a key in the map is skipped. A message linked to
                // several groups receives one Group per row.
                final ArrayList<Group> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final int _tmpId = _cursor.getInt(_columnIndexOfId);
                    final String _tmpDisplayName;
                    // A NULL display name or mail column becomes null in the Group rather than an
                    // empty string.
                    if (_cursor.isNull(_columnIndexOfDisplayName)) {
                        _tmpDisplayName = null;
                    } else {
                        _tmpDisplayName = _cursor.getString(_columnIndexOfDisplayName);
                    }
                    final String _tmpCareImagesMail;
                    if (_cursor.isNull(_columnIndexOfCareImagesMail)) {
                        _tmpCareImagesMail = null;
                    } else {
                        _tmpCareImagesMail = _cursor.getString(_columnIndexOfCareImagesMail);
                    }
                    final Group _item_1 = new Group(_tmpId, _tmpDisplayName, _tmpCareImagesMail);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns an empty list: no converter classes are declared here, since Converters is created
     * directly as a field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or none is. If the
     * insert throws, setTransactionSuccessful is skipped and endTransaction rolls back. The
     * assertion rejects calls made from inside a suspending transaction.
     */
    @Override
    protected void insertItems(List<? extends MessageData> messages) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            messageDataInsertionAdapter.insert(messages);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllMessagesStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllMessagesStatement.release(_stmt);
        }
    }

    @Override
    public void replaceAll(List<MessageData> items) {
        database.beginTransaction();
        try {
            super.replaceAll(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllLinks() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllMessageGroupsStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllMessageGroupsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteLinks(int messageId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteGroupsOfMessageStatement.acquire();
        _stmt.bindLong(1, messageId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteGroupsOfMessageStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<MessageDataDetails>> getStatuses() {
        final String _sql = "SELECT * FROM MessageData WHERE archived = 1 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches MessageGroupData and GroupData as well as MessageData, because the group lists
        // come from a join. A change to links or groups re-runs the query even when no message
        // changed.
        return database.getInvalidationTracker()
                .createLiveData(new String[]{"MessageGroupData", "GroupData", "MessageData"},
                        false, new Callable<List<MessageDataDetails>>() {
                            @Override
                            public List<MessageDataDetails> call() {
                                Cursor _cursor = DBUtil.query(database, _statement, true, null);
                                try {
                                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                                    final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
                                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                                    final int _cursorIndexOfPictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureId");
                                    final int _cursorIndexOfPictureUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureUri");
                                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "isPriority");
                                    final int _cursorIndexOfWithTts = CursorUtil.getColumnIndexOrThrow(_cursor, "withTTS");
                                    final int _cursorIndexOfDestinationGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationGroups");
                                    final int _cursorIndexOfDestinationRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationRoles");
                                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
                                    // The first pass over the cursor creates one empty list per
                                    // distinct message id. fillGroups can then load every
                                    // message's groups in one query per batch instead of one query
                                    // per message.
                                    final LongSparseArray<ArrayList<Group>> _collectionGroups = new LongSparseArray<ArrayList<Group>>();
                                    while (_cursor.moveToNext()) {
                                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                        ArrayList<Group> _tmpGroupsCollection = _collectionGroups.get(_tmpKey);
                                        if (_tmpGroupsCollection == null) {
                                            _tmpGroupsCollection = new ArrayList<Group>();
                                            _collectionGroups.put(_tmpKey, _tmpGroupsCollection);
                                        }
                                    }
                                    // Rewinds to before the first row so the second pass visits
                                    // every row again after the first pass has left the cursor at
                                    // the end.
                                    _cursor.moveToPosition(-1);
                                    fillGroups(_collectionGroups);
                                    final List<MessageDataDetails> _result = new ArrayList<MessageDataDetails>(_cursor.getCount());
                                    while (_cursor.moveToNext()) {
                                        final MessageData _item;
                                        // The MessageData is set to null only when all fourteen
                                        // columns are NULL at once. Any row with at least one
                                        // value is built field by field below.
                                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStaffId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfPictureId) && _cursor.isNull(_cursorIndexOfPictureUri) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfWithTts) && _cursor.isNull(_cursorIndexOfDestinationGroups) && _cursor.isNull(_cursorIndexOfDestinationRoles) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfIsRead)) {
                                            _item = null;
                                        } else {
                                            final int _tmpId;
                                            // id, staffId, duration, archived and status are read
                                            // with getInt into primitives, without the NULL checks
                                            // used for the nullable fields.
                                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                                            final int _tmpStaffId;
                                            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
                                            final String _tmpContent;
                                            if (_cursor.isNull(_cursorIndexOfContent)) {
                                                _tmpContent = null;
                                            } else {
                                                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                                            }
                                            final Integer _tmpPictureId;
                                            if (_cursor.isNull(_cursorIndexOfPictureId)) {
                                                _tmpPictureId = null;
                                            } else {
                                                _tmpPictureId = _cursor.getInt(_cursorIndexOfPictureId);
                                            }
                                            final String _tmpPictureUri;
                                            if (_cursor.isNull(_cursorIndexOfPictureUri)) {
                                                _tmpPictureUri = null;
                                            } else {
                                                _tmpPictureUri = _cursor.getString(_cursorIndexOfPictureUri);
                                            }
                                            final Long _tmp;
                                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                                _tmp = null;
                                            } else {
                                                _tmp = _cursor.getLong(_cursorIndexOfDate);
                                            }
                                            final Date _tmpDate;
                                            // A NULL date column passes null to timestampToDate.
                                            _tmpDate = converters.timestampToDate(_tmp);
                                            final int _tmpDuration;
                                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                                            final boolean _tmpPriority;
                                            final int _tmp_1;
                                            _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
                                            _tmpPriority = _tmp_1 != 0;
                                            final boolean _tmpWithTts;
                                            final int _tmp_2;
                                            _tmp_2 = _cursor.getInt(_cursorIndexOfWithTts);
                                            _tmpWithTts = _tmp_2 != 0;
                                            final String _tmp_3;
                                            if (_cursor.isNull(_cursorIndexOfDestinationGroups)) {
                                                _tmp_3 = null;
                                            } else {
                                                _tmp_3 = _cursor.getString(_cursorIndexOfDestinationGroups);
                                            }
                                            final List<Integer> _tmpDestinationGroups;
                                            // Turns the stored JSON text, or null, back into the
                                            // list of destination group ids.
                                            _tmpDestinationGroups = converters.jsonToIntList(_tmp_3);
                                            final String _tmp_4;
                                            if (_cursor.isNull(_cursorIndexOfDestinationRoles)) {
                                                _tmp_4 = null;
                                            } else {
                                                _tmp_4 = _cursor.getString(_cursorIndexOfDestinationRoles);
                                            }
                                            final List<Integer> _tmpDestinationRoles;
                                            _tmpDestinationRoles = converters.jsonToIntList(_tmp_4);
                                            final int _tmpArchived;
                                            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
                                            final int _tmpStatus;
                                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                            final boolean _tmpIsRead;
                                            final int _tmp_5;
                                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRead);
                                            _tmpIsRead = _tmp_5 != 0;
                                            _item = new MessageData(_tmpId, _tmpStaffId, _tmpContent, _tmpPictureId, _tmpPictureUri, _tmpDate, _tmpDuration, _tmpPriority, _tmpWithTts, _tmpDestinationGroups, _tmpDestinationRoles, _tmpArchived, _tmpStatus, _tmpIsRead);
                                        }
                                        // Looks up the list for this row's id that the first pass
                                        // created. The fresh empty list covers an id with no
                                        // entry, so a message never gets a null group list.
                                        final ArrayList<Group> _tmpGroupsCollection_1 = _collectionGroups.get(_cursor.getLong(_cursorIndexOfId));
                                        final ArrayList<Group> _tmpGroups;
                                        if (_tmpGroupsCollection_1 == null) {
                                            _tmpGroups = new ArrayList<Group>();
                                        } else {
                                            _tmpGroups = _tmpGroupsCollection_1;
                                        }
                                        final MessageDataDetails _item_1 = new MessageDataDetails(_item, _tmpGroups);
                                        _result.add(_item_1);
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
    public MessageData getMessage(int messageId) {
        final String _sql = "SELECT * FROM MessageData WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, messageId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws when a named column is missing from the result, so a
            // renamed column fails here rather than reading a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfPictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureId");
            final int _cursorIndexOfPictureUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureUri");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "isPriority");
            final int _cursorIndexOfWithTts = CursorUtil.getColumnIndexOrThrow(_cursor, "withTTS");
            final int _cursorIndexOfDestinationGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationGroups");
            final int _cursorIndexOfDestinationRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationRoles");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final MessageData _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpStaffId;
                _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final Integer _tmpPictureId;
                if (_cursor.isNull(_cursorIndexOfPictureId)) {
                    _tmpPictureId = null;
                } else {
                    _tmpPictureId = _cursor.getInt(_cursorIndexOfPictureId);
                }
                final String _tmpPictureUri;
                if (_cursor.isNull(_cursorIndexOfPictureUri)) {
                    _tmpPictureUri = null;
                } else {
                    _tmpPictureUri = _cursor.getString(_cursorIndexOfPictureUri);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate;
                _tmpDate = converters.timestampToDate(_tmp);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final boolean _tmpPriority;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
                _tmpPriority = _tmp_1 != 0;
                final boolean _tmpWithTts;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfWithTts);
                _tmpWithTts = _tmp_2 != 0;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDestinationGroups)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfDestinationGroups);
                }
                final List<Integer> _tmpDestinationGroups;
                _tmpDestinationGroups = converters.jsonToIntList(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDestinationRoles)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfDestinationRoles);
                }
                final List<Integer> _tmpDestinationRoles;
                _tmpDestinationRoles = converters.jsonToIntList(_tmp_4);
                final int _tmpArchived;
                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final boolean _tmpIsRead;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsRead);
                _tmpIsRead = _tmp_5 != 0;
                _result = new MessageData(_tmpId, _tmpStaffId, _tmpContent, _tmpPictureId, _tmpPictureUri, _tmpDate, _tmpDuration, _tmpPriority, _tmpWithTts, _tmpDestinationGroups, _tmpDestinationRoles, _tmpArchived, _tmpStatus, _tmpIsRead);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Releases both the cursor and the pooled query, since this query is used only once,
            // unlike the LiveData queries.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<MessageData>> getAllMessages() {
        final String _sql = "SELECT * FROM MessageData WHERE archived = 1 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return database.getInvalidationTracker()
                .createLiveData(new String[]{"MessageData"}, false, new Callable<List<MessageData>>() {
                    @Override
                    public List<MessageData> call() {
                        Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
                            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                            final int _cursorIndexOfPictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureId");
                            final int _cursorIndexOfPictureUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureUri");
                            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "isPriority");
                            final int _cursorIndexOfWithTts = CursorUtil.getColumnIndexOrThrow(_cursor, "withTTS");
                            final int _cursorIndexOfDestinationGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationGroups");
                            final int _cursorIndexOfDestinationRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationRoles");
                            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
                            final List<MessageData> _result = new ArrayList<MessageData>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final MessageData _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final int _tmpStaffId;
                                _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
                                final String _tmpContent;
                                if (_cursor.isNull(_cursorIndexOfContent)) {
                                    _tmpContent = null;
                                } else {
                                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                                }
                                final Integer _tmpPictureId;
                                if (_cursor.isNull(_cursorIndexOfPictureId)) {
                                    _tmpPictureId = null;
                                } else {
                                    _tmpPictureId = _cursor.getInt(_cursorIndexOfPictureId);
                                }
                                final String _tmpPictureUri;
                                if (_cursor.isNull(_cursorIndexOfPictureUri)) {
                                    _tmpPictureUri = null;
                                } else {
                                    _tmpPictureUri = _cursor.getString(_cursorIndexOfPictureUri);
                                }
                                final Long _tmp;
                                if (_cursor.isNull(_cursorIndexOfDate)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                                }
                                final Date _tmpDate;
                                _tmpDate = converters.timestampToDate(_tmp);
                                final int _tmpDuration;
                                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                                final boolean _tmpPriority;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
                                _tmpPriority = _tmp_1 != 0;
                                final boolean _tmpWithTts;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfWithTts);
                                _tmpWithTts = _tmp_2 != 0;
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfDestinationGroups)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfDestinationGroups);
                                }
                                final List<Integer> _tmpDestinationGroups;
                                _tmpDestinationGroups = converters.jsonToIntList(_tmp_3);
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfDestinationRoles)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfDestinationRoles);
                                }
                                final List<Integer> _tmpDestinationRoles;
                                _tmpDestinationRoles = converters.jsonToIntList(_tmp_4);
                                final int _tmpArchived;
                                _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
                                final int _tmpStatus;
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                final boolean _tmpIsRead;
                                final int _tmp_5;
                                _tmp_5 = _cursor.getInt(_cursorIndexOfIsRead);
                                _tmpIsRead = _tmp_5 != 0;
                                _item = new MessageData(_tmpId, _tmpStaffId, _tmpContent, _tmpPictureId, _tmpPictureUri, _tmpDate, _tmpDuration, _tmpPriority, _tmpWithTts, _tmpDestinationGroups, _tmpDestinationRoles, _tmpArchived, _tmpStatus, _tmpIsRead);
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
    public void insertLinks(List<MessageGroupData> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            messageGroupDataInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<MessageData> items) {
        database.beginTransaction();
        try {
            super.updateAll(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllStatuses() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markAllReadStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markAllReadStatement.release(_stmt);
        }
    }

    @Override
    protected void insertItem(MessageData message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            messageDataInsertionAdapter.insert(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
