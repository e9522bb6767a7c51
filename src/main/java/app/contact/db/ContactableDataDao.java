/*
 * Stores ContactableData rows in SQLite through Room and reads them back, either as bare
 * ContactableData or as ContactableDataDetails that pair a contact with its groups, roles and
 * labels. Writes go through one insert-or-replace adapter and shared delete statements. The list
 * columns (phone numbers and the group, role and label ids) are kept as JSON text by one
 * Converters instance, which the writer and every reader share. Each detail read makes two passes
 * over one cursor: the first collects contact ids into three LongSparseArray maps, then
 * loadGroups, loadRoles and loadLabels fill those maps through the junction tables in batches of
 * at most 999 ids, and the second pass builds the results. The observable reads return LiveData
 * tied to all seven tables they touch, so a change in any of them re-runs the query.
 */
package app.contact.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

import app.model.ContactableData;
import app.model.ContactableDataDetails;
import app.model.Group;
import app.model.LabelData;
import app.model.PhoneNumberData;
import app.model.RoleData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides ContactRepository's data-access methods using only the RoomDatabase passed to the
 * constructor. The synchronous methods deleteById, getContact, getContactInfo and insertItem each
 * assert that no suspending transaction is running before they touch the database.
 */
public final class ContactableDataDao extends ContactRepository {
	/**
	 * Source of every query, transaction and invalidation tracker used here; the shared statements
	 * below are also built against it.
	 */
	private final RoomDatabase database;
	/**
	 * Writes a whole ContactableData row with INSERT OR REPLACE, so inserting an id that already
	 * exists replaces the earlier row instead of failing on the key.
	 */
	private final EntityInsertionAdapter<ContactableData> insertAdapter;
	/**
	 * Turns list fields into JSON text on write and parses them back on read. The insert adapter
	 * and every read path use this same instance, so both directions depend on one format.
	 */
	private final Converters converters;
	/**
	 * Reusable statement that empties the ContactableData table; as a SharedSQLiteStatement it is
	 * acquired and released around each use, the way deleteById handles its own.
	 */
	private final SharedSQLiteStatement deleteAllStatement;
	/**
	 * Reusable DELETE keyed on id; the caller binds parameter 1 and releases the statement
	 * afterwards.
	 */
	private final SharedSQLiteStatement deleteByIdStatement;

	/**
	 * Creates the converter and the three statement holders once, all bound to the given database.
	 */
	public ContactableDataDao(RoomDatabase db) {
		converters = new Converters();
		database = db;
		insertAdapter = new EntityInsertionAdapter<ContactableData>(db) {
			// Supplies the SQL that the adapter compiles and binds for each insert.
			@Override
			public String createQuery() {
				// The sixteen column names and placeholders must stay in the same order as the
				// bind indices used in bind below: index 1 is id and index 16 is archived.
				return "INSERT OR REPLACE INTO `ContactableData` (`id`,`displayName`,`type`,`picture`,`phoneNumbers`,`mainPhoneId`,`isOnPhone`,`status`,`function`,`groupIds`,`roleIds`,`currentRoleId`,`labelIds`,`preferredContactPosition`,`sessionPhoneNumber`,`archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			// Maps each field to its placeholder. Nullable strings and the Integer field bind SQL
			// NULL when they are null, instead of passing null to bindString or bindLong.
			@Override
			public void bind(SupportSQLiteStatement stmt, ContactableData value) {
				stmt.bindLong(1, value.getContactableId());
				if (value.getDisplayName() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getDisplayName());
				}
				// type and status are primitive ints bound with bindLong; getContactsByType later
				// filters on the stored type value.
				stmt.bindLong(3, value.getType());
				if (value.getPicture() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getPicture());
				}
				// Phone numbers are stored as one JSON text column. If the converter returns null,
				// column 5 gets NULL, and on read that null string goes back to
				// jsonToPhoneDataList.
				String _tmp = converters.phoneDataListToJson(value.getPhoneNumbers());
				if (_tmp == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, _tmp);
				}
				// mainPhoneId, currentRoleId and preferredContactPosition are primitive ints, so
				// they are always bound and never NULL.
				stmt.bindLong(6, value.getMainPhoneId());
				// SQLite has no boolean type, so isOnPhone is stored as 1 or 0; the readers turn
				// any non-zero value back into true.
				final int _tmp_1 = value.isOnPhone() ? 1 : 0;
				stmt.bindLong(7, _tmp_1);
				stmt.bindLong(8, value.getStatus());
				if (value.getFunction() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getFunction());
				}
				// The group, role and label id lists all pass through intListToJson and are stored
				// as text in columns 10, 11 and 13.
				String _tmp_2 = converters.intListToJson(value.getGroupIds());
				if (_tmp_2 == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmp_2);
				}
				String _tmp_3 = converters.intListToJson(value.getRoleIds());
				if (_tmp_3 == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, _tmp_3);
				}
				stmt.bindLong(12, value.getCurrentRoleId());
				String _tmp_4 = converters.intListToJson(value.getLabelIds());
				if (_tmp_4 == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, _tmp_4);
				}
				stmt.bindLong(14, value.getPreferredContactPosition());
				if (value.getSessionPhoneNumber() == null) {
					stmt.bindNull(15);
				} else {
					stmt.bindString(15, value.getSessionPhoneNumber());
				}
				// archived is a nullable Integer, so a null is stored as NULL rather than being
				// turned into 0.
				if (value.getArchived() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindLong(16, value.getArchived());
				}
			}
		};
		deleteAllStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				return "DELETE FROM ContactableData";
			}
		};
		deleteByIdStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				// Single placeholder, which deleteById binds to the id.
				return "DELETE FROM ContactableData WHERE id = ?";
			}
		};
	}

	/**
	 * Fills the caller's per-contact group lists in place. Each key of mapping is a contact id,
	 * and every Group joined to that id through ContactableGroup is appended to that key's list.
	 * Nothing is returned; the results are visible only through the lists already stored in
	 * mapping.
	 */
	private void loadGroups(final LongSparseArray<ArrayList<Group>> mapping) {
		// An empty map would produce an IN () clause with no values, so the method returns before
		// building any SQL.
		if (mapping.isEmpty()) {
			return;
		}
		// Split into batches of 999 keys
		if (mapping.size() > 999) {
			// Holds the current batch. After each flush it is replaced with a new map rather than
			// reused.
			LongSparseArray<ArrayList<Group>> tmpMapping = new LongSparseArray<ArrayList<Group>>(999);
			int tmpIndex = 0;
			int mappingIndex = 0;
			final int limit = mapping.size();
			while (mappingIndex < limit) {
				// Copies the list reference, not the list, so groups added during the recursive
				// call land in the caller's own ArrayList.
				tmpMapping.put(mapping.keyAt(mappingIndex), mapping.valueAt(mappingIndex));
				mappingIndex++;
				tmpIndex++;
				if (tmpIndex == 999) {
					loadGroups(tmpMapping);
					tmpMapping = new LongSparseArray<ArrayList<Group>>(999);
					tmpIndex = 0;
				}
			}
			// Flushes the last partial batch. When the key count is an exact multiple of 999,
			// tmpIndex is 0 here and no empty call is made.
			if (tmpIndex > 0) {
				loadGroups(tmpMapping);
			}
			// Every key has already been loaded through recursion, so the single-query path below
			// must not run for the oversized map.
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		// Joins the junction table to GroupData and returns the contact id as the last column, so
		// each result row says which contact's list it belongs to.
		_stringBuilder.append("SELECT `GroupData`.`id` AS `id`,`GroupData`.`displayName` AS `displayName`,`GroupData`.`careImagesMail` AS `careImagesMail`,_junction.`contactId` FROM `ContactableGroup` AS _junction INNER JOIN `GroupData` ON (_junction.`groupId` = `GroupData`.`id`) WHERE _junction.`contactId` IN (");
		final int _inputSize = mapping.size();
		// Appends one placeholder per key, separated by commas; with 3 keys the clause reads IN
		// (?,?,?).
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		// One parameter per key. Binding starts at index 1 because SQLite parameters are 1-based.
		final int _argCount = 0 + _inputSize;
		// Pooled query object sized to the exact key count, which is at most 999 here because
		// larger maps were split above.
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		// Keys are bound in LongSparseArray index order, the same order that was used to count the
		// placeholders.
		for (int i = 0; i < mapping.size(); i++) {
			final long _item = mapping.keyAt(i);
			_stmt.bindLong(_argIndex, _item);
			_argIndex++;
		}
		// No cancellation signal is passed. The cursor is closed in finally, even if mapping a row
		// throws.
		final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
		try {
			// _junction.contactId
			final int _itemKeyIndex = 3;
			// Column positions follow the SELECT list: id is 0, displayName 1 and careImagesMail
			// 2, with contactId at 3. Editing that list means updating these constants.
			final int _cursorIndexOfId = 0;
			final int _cursorIndexOfDisplayName = 1;
			final int _cursorIndexOfCareImagesMail = 2;
			while (_cursor.moveToNext()) {
				final long _tmpFFKey;
				_tmpFFKey = _cursor.getLong(_itemKeyIndex);
				// A null list means the row's contact id is not a key of this batch, and the row
				// is skipped.
				final ArrayList<Group> _tmpFFRelation = mapping.get(_tmpFFKey);
				if (_tmpFFRelation != null) {
					final Group _item_1;
					final int _tmp;
					_tmp = _cursor.getInt(_cursorIndexOfId);
					final String _tmp_1;
					// Nullable text columns are checked with isNull first, so a NULL becomes a
					// Java null.
					if (_cursor.isNull(_cursorIndexOfDisplayName)) {
						_tmp_1 = null;
					} else {
						_tmp_1 = _cursor.getString(_cursorIndexOfDisplayName);
					}
					final String _tmp_2;
					if (_cursor.isNull(_cursorIndexOfCareImagesMail)) {
						_tmp_2 = null;
					} else {
						_tmp_2 = _cursor.getString(_cursorIndexOfCareImagesMail);
					}
					// Group is built from id, displayName and careImagesMail in that order; either
					// text field may be null.
					_item_1 = new Group(_tmp, _tmp_1, _tmp_2);
					// Each junction row adds one Group, so a contact linked to the same group
					// twice gets that group twice in its list.
					_tmpFFRelation.add(_item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Uses the same batching and in-place filling as loadGroups, but joins ContactableLabel to
	 * LabelData. Each LabelData also carries its own contactsIds list, parsed from JSON, and a
	 * nullable color.
	 */
	private void loadLabels(final LongSparseArray<ArrayList<LabelData>> mapping) {
		if (mapping.isEmpty()) {
			return;
		}
		// Split into batches of 999 keys
		if (mapping.size() > 999) {
			LongSparseArray<ArrayList<LabelData>> tmpMapping = new LongSparseArray<ArrayList<LabelData>>(999);
			int tmpIndex = 0;
			int mappingIndex = 0;
			final int limit = mapping.size();
			while (mappingIndex < limit) {
				tmpMapping.put(mapping.keyAt(mappingIndex), mapping.valueAt(mappingIndex));
				mappingIndex++;
				tmpIndex++;
				if (tmpIndex == 999) {
					loadLabels(tmpMapping);
					tmpMapping = new LongSparseArray<ArrayList<LabelData>>(999);
					tmpIndex = 0;
				}
			}
			if (tmpIndex > 0) {
				loadLabels(tmpMapping);
			}
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		// contactId comes fifth in the select list, after the four LabelData columns, so its index
		// is 4.
		_stringBuilder.append("SELECT `LabelData`.`id` AS `id`,`LabelData`.`displayName` AS `displayName`,`LabelData`.`contactsIds` AS `contactsIds`,`LabelData`.`color` AS `color`,_junction.`contactId` FROM `ContactableLabel` AS _junction INNER JOIN `LabelData` ON (_junction.`labelId` = `LabelData`.`id`) WHERE _junction.`contactId` IN (");
		final int _inputSize = mapping.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (int i = 0; i < mapping.size(); i++) {
			final long _item = mapping.keyAt(i);
			_stmt.bindLong(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
		try {
			// _junction.contactId
			final int _itemKeyIndex = 4;
			// The fixed positions match the select order above: id 0, displayName 1, contactsIds 2
			// and color 3.
			final int _cursorIndexOfId = 0;
			final int _cursorIndexOfDisplayName = 1;
			final int _cursorIndexOfContactsIds = 2;
			final int _cursorIndexOfColor = 3;
			while (_cursor.moveToNext()) {
				final long _tmpFFKey;
				_tmpFFKey = _cursor.getLong(_itemKeyIndex);
				final ArrayList<LabelData> _tmpFFRelation = mapping.get(_tmpFFKey);
				if (_tmpFFRelation != null) {
					final LabelData _item_1;
					final int _tmp;
					_tmp = _cursor.getInt(_cursorIndexOfId);
					final String _tmp_1;
					if (_cursor.isNull(_cursorIndexOfDisplayName)) {
						_tmp_1 = null;
					} else {
						_tmp_1 = _cursor.getString(_cursorIndexOfDisplayName);
					}
					final List<Integer> _tmp_2;
					final String _tmp_3;
					if (_cursor.isNull(_cursorIndexOfContactsIds)) {
						_tmp_3 = null;
					} else {
						_tmp_3 = _cursor.getString(_cursorIndexOfContactsIds);
					}
					// contactsIds may be NULL in the table. The null string is passed to
					// jsonToIntList unchanged, so the label then receives whatever that converter
					// returns for null.
					_tmp_2 = converters.jsonToIntList(_tmp_3);
					final Integer _tmp_4;
					// color is read into an Integer, so a NULL color stays null instead of
					// becoming 0.
					if (_cursor.isNull(_cursorIndexOfColor)) {
						_tmp_4 = null;
					} else {
						_tmp_4 = _cursor.getInt(_cursorIndexOfColor);
					}
					// Constructor arguments follow the SELECT order: id, displayName, the parsed
					// contactsIds and color.
					_item_1 = new LabelData(_tmp, _tmp_1, _tmp_2, _tmp_4);
					_tmpFFRelation.add(_item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Uses the same batching and in-place filling as loadGroups for roles, through ContactableRole
	 * joined to RoleData. useGroups is stored as an integer and read back as a boolean.
	 */
	private void loadRoles(final LongSparseArray<ArrayList<RoleData>> mapping) {
		if (mapping.isEmpty()) {
			return;
		}
		// Split into batches of 999 keys
		if (mapping.size() > 999) {
			LongSparseArray<ArrayList<RoleData>> tmpMapping = new LongSparseArray<ArrayList<RoleData>>(999);
			int tmpIndex = 0;
			int mappingIndex = 0;
			final int limit = mapping.size();
			while (mappingIndex < limit) {
				tmpMapping.put(mapping.keyAt(mappingIndex), mapping.valueAt(mappingIndex));
				mappingIndex++;
				tmpIndex++;
				if (tmpIndex == 999) {
					loadRoles(tmpMapping);
					tmpMapping = new LongSparseArray<ArrayList<RoleData>>(999);
					tmpIndex = 0;
				}
			}
			if (tmpIndex > 0) {
				loadRoles(tmpMapping);
			}
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		// contactId is selected last, at index 4, which is where _itemKeyIndex points.
		_stringBuilder.append("SELECT `RoleData`.`id` AS `id`,`RoleData`.`displayName` AS `displayName`,`RoleData`.`useGroups` AS `useGroups`,`RoleData`.`type` AS `type`,_junction.`contactId` FROM `ContactableRole` AS _junction INNER JOIN `RoleData` ON (_junction.`roleId` = `RoleData`.`id`) WHERE _junction.`contactId` IN (");
		final int _inputSize = mapping.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (int i = 0; i < mapping.size(); i++) {
			final long _item = mapping.keyAt(i);
			_stmt.bindLong(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
		try {
			// _junction.contactId
			final int _itemKeyIndex = 4;
			// RoleData columns occupy positions 0 to 3 in the order id, displayName, useGroups,
			// type.
			final int _cursorIndexOfId = 0;
			final int _cursorIndexOfDisplayName = 1;
			final int _cursorIndexOfUseGroups = 2;
			final int _cursorIndexOfType = 3;
			while (_cursor.moveToNext()) {
				final long _tmpFFKey;
				_tmpFFKey = _cursor.getLong(_itemKeyIndex);
				final ArrayList<RoleData> _tmpFFRelation = mapping.get(_tmpFFKey);
				if (_tmpFFRelation != null) {
					final RoleData _item_1;
					final int _tmp;
					_tmp = _cursor.getInt(_cursorIndexOfId);
					final String _tmp_1;
					if (_cursor.isNull(_cursorIndexOfDisplayName)) {
						_tmp_1 = null;
					} else {
						_tmp_1 = _cursor.getString(_cursorIndexOfDisplayName);
					}
					final boolean _tmp_2;
					final int _tmp_3;
					_tmp_3 = _cursor.getInt(_cursorIndexOfUseGroups);
					// Any non-zero stored value counts as true, the same rule used to decode
					// isOnPhone.
					_tmp_2 = _tmp_3 != 0;
					final int _tmp_4;
					// type is read with getInt and no null check, since RoleData takes a plain
					// int.
					_tmp_4 = _cursor.getInt(_cursorIndexOfType);
					// RoleData receives id, displayName, the decoded useGroups flag and type.
					_item_1 = new RoleData(_tmp, _tmp_1, _tmp_2, _tmp_4);
					_tmpFFRelation.add(_item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Returns an empty list; the Converters used in this class are created directly in the
	 * constructor.
	 */
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}

	/**
	 * Deletes the row with the given id inside its own transaction. The count of affected rows is
	 * discarded, so an id with no row completes without any signal.
	 */
	@Override
	public void deleteById(final int id) {
		// Fails fast when the current thread is inside a suspending Room transaction, where Room
		// does not allow this blocking access.
		database.assertNotSuspendingTransaction();
		// The shared statement is acquired before the transaction and released in finally after
		// endTransaction, so it is returned even if the delete throws.
		final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
		_stmt.bindLong(1, id);
		database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			// Without this call endTransaction rolls back, so it must come after the update and
			// before the finally block.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteByIdStatement.release(_stmt);
		}
	}

	/**
	 * Reads one ContactableData row by id, without its groups, roles or labels, and returns null
	 * when no row matches.
	 */
	@Override
	public ContactableData getContact(final int id) {
		final String _sql = "SELECT * FROM ContactableData WHERE id = ?";
		// Acquired from Room's shared pool and released in the finally block, after the cursor is
		// closed.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// The int id is widened to long for bindLong. Zero and negative ids are bound unchanged
		// and match whatever rows hold them.
		_statement.bindLong(_argIndex, id);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			// Columns are looked up by name because the query uses SELECT *; a missing column
			// throws here instead of yielding -1.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
			final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
			final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
			final int _cursorIndexOfMainPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainPhoneId");
			final int _cursorIndexOfIsOnPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnPhone");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
			final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
			final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roleIds");
			final int _cursorIndexOfCurrentRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRoleId");
			final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "labelIds");
			final int _cursorIndexOfPreferredContactPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContactPosition");
			final int _cursorIndexOfSessionPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionPhoneNumber");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
			final ContactableData _result;
			// Only the first row is used. moveToFirst is false for an empty result, and the method
			// then returns null.
			if (_cursor.moveToFirst()) {
				final int _tmpId;
				_tmpId = _cursor.getInt(_cursorIndexOfId);
				final String _tmpDisplayName;
				if (_cursor.isNull(_cursorIndexOfDisplayName)) {
					_tmpDisplayName = null;
				} else {
					_tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
				}
				final int _tmpType;
				_tmpType = _cursor.getInt(_cursorIndexOfType);
				final String _tmpPicture;
				if (_cursor.isNull(_cursorIndexOfPicture)) {
					_tmpPicture = null;
				} else {
					_tmpPicture = _cursor.getString(_cursorIndexOfPicture);
				}
				final List<PhoneNumberData> _tmpPhoneNumbers;
				final String _tmp;
				// A NULL phoneNumbers column reaches the converter as a null string, the same
				// value the writer stores when the list serialises to null.
				if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
					_tmp = null;
				} else {
					_tmp = _cursor.getString(_cursorIndexOfPhoneNumbers);
				}
				// jsonToPhoneDataList turns the stored text back into PhoneNumberData objects and
				// is the counterpart of phoneDataListToJson in the insert adapter.
				_tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp);
				final int _tmpMainPhoneId;
				_tmpMainPhoneId = _cursor.getInt(_cursorIndexOfMainPhoneId);
				final boolean _tmpIsOnPhone;
				final int _tmp_1;
				_tmp_1 = _cursor.getInt(_cursorIndexOfIsOnPhone);
				_tmpIsOnPhone = _tmp_1 != 0;
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				final String _tmpFunction;
				if (_cursor.isNull(_cursorIndexOfFunction)) {
					_tmpFunction = null;
				} else {
					_tmpFunction = _cursor.getString(_cursorIndexOfFunction);
				}
				final List<Integer> _tmpGroupIds;
				final String _tmp_2;
				if (_cursor.isNull(_cursorIndexOfGroupIds)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
				}
				// The three id lists come from JSON text in this row. They are separate from the
				// junction-table rows that the relation loaders read.
				_tmpGroupIds = converters.jsonToIntList(_tmp_2);
				final List<Integer> _tmpRoleIds;
				final String _tmp_3;
				if (_cursor.isNull(_cursorIndexOfRoleIds)) {
					_tmp_3 = null;
				} else {
					_tmp_3 = _cursor.getString(_cursorIndexOfRoleIds);
				}
				_tmpRoleIds = converters.jsonToIntList(_tmp_3);
				final int _tmpCurrentRoleId;
				_tmpCurrentRoleId = _cursor.getInt(_cursorIndexOfCurrentRoleId);
				final List<Integer> _tmpLabelIds;
				final String _tmp_4;
				if (_cursor.isNull(_cursorIndexOfLabelIds)) {
					_tmp_4 = null;
				} else {
					_tmp_4 = _cursor.getString(_cursorIndexOfLabelIds);
				}
				_tmpLabelIds = converters.jsonToIntList(_tmp_4);
				final int _tmpPreferredContactPosition;
				_tmpPreferredContactPosition = _cursor.getInt(_cursorIndexOfPreferredContactPosition);
				final String _tmpSessionPhoneNumber;
				if (_cursor.isNull(_cursorIndexOfSessionPhoneNumber)) {
					_tmpSessionPhoneNumber = null;
				} else {
					_tmpSessionPhoneNumber = _cursor.getString(_cursorIndexOfSessionPhoneNumber);
				}
				// archived uses Integer so that NULL stays distinct from 0.
				final Integer _tmpArchived;
				if (_cursor.isNull(_cursorIndexOfArchived)) {
					_tmpArchived = null;
				} else {
					_tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
				}
				// The arguments must match the ContactableData constructor: the same sixteen
				// fields in the same order as the columns of the insert statement.
				_result = new ContactableData(_tmpId, _tmpDisplayName, _tmpType, _tmpPicture, _tmpPhoneNumbers, _tmpMainPhoneId, _tmpIsOnPhone, _tmpStatus, _tmpFunction, _tmpGroupIds, _tmpRoleIds, _tmpCurrentRoleId, _tmpLabelIds, _tmpPreferredContactPosition, _tmpSessionPhoneNumber, _tmpArchived);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			// The pooled statement is returned only after the cursor is closed.
			_statement.release();
		}
	}

	/**
	 * Returns one contact with its groups, roles and labels, or null when the id matches no row.
	 * It reads the cursor twice: the first pass registers the id in three maps, the loaders fill
	 * those maps, and the second read builds the result.
	 */
	@Override
	public ContactableDataDetails getContactInfo(final int id) {
		final String _sql = "SELECT * FROM ContactableData WHERE id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, true, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
			final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
			final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
			final int _cursorIndexOfMainPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainPhoneId");
			final int _cursorIndexOfIsOnPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnPhone");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
			final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
			final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roleIds");
			final int _cursorIndexOfCurrentRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRoleId");
			final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "labelIds");
			final int _cursorIndexOfPreferredContactPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContactPosition");
			final int _cursorIndexOfSessionPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionPhoneNumber");
			final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
			// Keyed by contact id. Each value is the list that the matching loader later appends
			// to, and the same list object ends up in the returned details.
			final LongSparseArray<ArrayList<Group>> _collectionGroups = new LongSparseArray<ArrayList<Group>>();
			final LongSparseArray<ArrayList<RoleData>> _collectionRoles = new LongSparseArray<ArrayList<RoleData>>();
			final LongSparseArray<ArrayList<LabelData>> _collectionLabels = new LongSparseArray<ArrayList<LabelData>>();
			// First pass: creates an empty list for each contact id. For this single-id query,
			// each map normally ends up with at most one key.
			while (_cursor.moveToNext()) {
				final long _tmpKey;
				// The id column doubles as the relation key and is read as a long because
				// LongSparseArray keys are longs.
				_tmpKey = _cursor.getLong(_cursorIndexOfId);
				// Reuses an existing list when the same id appears on more than one row, so each
				// key appears only once.
				ArrayList<Group> _tmpRelation = _collectionGroups.get(_tmpKey);
				if (_tmpRelation == null) {
					_tmpRelation = new ArrayList<Group>();
					_collectionGroups.put(_tmpKey, _tmpRelation);
				}
				final long _tmpKey_1;
				_tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
				ArrayList<RoleData> _tmpRelation_1 = _collectionRoles.get(_tmpKey_1);
				if (_tmpRelation_1 == null) {
					_tmpRelation_1 = new ArrayList<RoleData>();
					_collectionRoles.put(_tmpKey_1, _tmpRelation_1);
				}
				final long _tmpKey_2;
				_tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
				ArrayList<LabelData> _tmpRelation_2 = _collectionLabels.get(_tmpKey_2);
				if (_tmpRelation_2 == null) {
					_tmpRelation_2 = new ArrayList<LabelData>();
					_collectionLabels.put(_tmpKey_2, _tmpRelation_2);
				}
			}
			_cursor.moveToPosition(-1);
			// The order of the three loaders does not matter, since each one writes only into its
			// own map.
			loadGroups(_collectionGroups);
			loadRoles(_collectionRoles);
			loadLabels(_collectionLabels);
			final ContactableDataDetails _result;
			// Builds the result from the first row only. An empty cursor gives null, and in that
			// case the loaders returned at once on their empty maps.
			if (_cursor.moveToFirst()) {
				final ContactableData _tmpContactableData;
				// The embedded ContactableData is null only when all sixteen columns are NULL; a
				// row with any non-null column is fully mapped.
				if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfMainPhoneId) && _cursor.isNull(_cursorIndexOfIsOnPhone) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfFunction) && _cursor.isNull(_cursorIndexOfGroupIds) && _cursor.isNull(_cursorIndexOfRoleIds) && _cursor.isNull(_cursorIndexOfCurrentRoleId) && _cursor.isNull(_cursorIndexOfLabelIds) && _cursor.isNull(_cursorIndexOfPreferredContactPosition) && _cursor.isNull(_cursorIndexOfSessionPhoneNumber) && _cursor.isNull(_cursorIndexOfArchived)) {
					_tmpContactableData = null;
				} else {
					final int _tmpId;
					_tmpId = _cursor.getInt(_cursorIndexOfId);
					final String _tmpDisplayName;
					if (_cursor.isNull(_cursorIndexOfDisplayName)) {
						_tmpDisplayName = null;
					} else {
						_tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
					}
					final int _tmpType;
					_tmpType = _cursor.getInt(_cursorIndexOfType);
					final String _tmpPicture;
					if (_cursor.isNull(_cursorIndexOfPicture)) {
						_tmpPicture = null;
					} else {
						_tmpPicture = _cursor.getString(_cursorIndexOfPicture);
					}
					final List<PhoneNumberData> _tmpPhoneNumbers;
					final String _tmp;
					if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
						_tmp = null;
					} else {
						_tmp = _cursor.getString(_cursorIndexOfPhoneNumbers);
					}
					_tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp);
					final int _tmpMainPhoneId;
					_tmpMainPhoneId = _cursor.getInt(_cursorIndexOfMainPhoneId);
					final boolean _tmpIsOnPhone;
					final int _tmp_1;
					_tmp_1 = _cursor.getInt(_cursorIndexOfIsOnPhone);
					_tmpIsOnPhone = _tmp_1 != 0;
					final int _tmpStatus;
					_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
					final String _tmpFunction;
					if (_cursor.isNull(_cursorIndexOfFunction)) {
						_tmpFunction = null;
					} else {
						_tmpFunction = _cursor.getString(_cursorIndexOfFunction);
					}
					final List<Integer> _tmpGroupIds;
					final String _tmp_2;
					if (_cursor.isNull(_cursorIndexOfGroupIds)) {
						_tmp_2 = null;
					} else {
						_tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
					}
					_tmpGroupIds = converters.jsonToIntList(_tmp_2);
					final List<Integer> _tmpRoleIds;
					final String _tmp_3;
					if (_cursor.isNull(_cursorIndexOfRoleIds)) {
						_tmp_3 = null;
					} else {
						_tmp_3 = _cursor.getString(_cursorIndexOfRoleIds);
					}
					_tmpRoleIds = converters.jsonToIntList(_tmp_3);
					final int _tmpCurrentRoleId;
					_tmpCurrentRoleId = _cursor.getInt(_cursorIndexOfCurrentRoleId);
					final List<Integer> _tmpLabelIds;
					final String _tmp_4;
					if (_cursor.isNull(_cursorIndexOfLabelIds)) {
						_tmp_4 = null;
					} else {
						_tmp_4 = _cursor.getString(_cursorIndexOfLabelIds);
					}
					_tmpLabelIds = converters.jsonToIntList(_tmp_4);
					final int _tmpPreferredContactPosition;
					_tmpPreferredContactPosition = _cursor.getInt(_cursorIndexOfPreferredContactPosition);
					final String _tmpSessionPhoneNumber;
					if (_cursor.isNull(_cursorIndexOfSessionPhoneNumber)) {
						_tmpSessionPhoneNumber = null;
					} else {
						_tmpSessionPhoneNumber = _cursor.getString(_cursorIndexOfSessionPhoneNumber);
					}
					final Integer _tmpArchived;
					if (_cursor.isNull(_cursorIndexOfArchived)) {
						_tmpArchived = null;
					} else {
						_tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
					}
					_tmpContactableData = new ContactableData(_tmpId, _tmpDisplayName, _tmpType, _tmpPicture, _tmpPhoneNumbers, _tmpMainPhoneId, _tmpIsOnPhone, _tmpStatus, _tmpFunction, _tmpGroupIds, _tmpRoleIds, _tmpCurrentRoleId, _tmpLabelIds, _tmpPreferredContactPosition, _tmpSessionPhoneNumber, _tmpArchived);
				}
				final ArrayList<Group> _tmpGroupsCollection;
				final long _tmpKey_3;
				// The key is read again from the current row, so the details get the lists
				// registered for this row's own id.
				_tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
				// Falls back to a new empty list if the id was never registered, so the details
				// always hold non-null lists.
				final ArrayList<Group> _tmp_5 = _collectionGroups.get(_tmpKey_3);
				if (_tmp_5 == null) {
					_tmpGroupsCollection = new ArrayList<Group>();
				} else {
					_tmpGroupsCollection = _tmp_5;
				}
				final ArrayList<RoleData> _tmpRolesCollection;
				final long _tmpKey_4;
				_tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
				final ArrayList<RoleData> _tmp_6 = _collectionRoles.get(_tmpKey_4);
				if (_tmp_6 == null) {
					_tmpRolesCollection = new ArrayList<RoleData>();
				} else {
					_tmpRolesCollection = _tmp_6;
				}
				final ArrayList<LabelData> _tmpLabelsCollection;
				final long _tmpKey_5;
				_tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
				final ArrayList<LabelData> _tmp_7 = _collectionLabels.get(_tmpKey_5);
				if (_tmp_7 == null) {
					_tmpLabelsCollection = new ArrayList<LabelData>();
				} else {
					_tmpLabelsCollection = _tmp_7;
				}
				// The details object holds the same lists the loaders filled, not copies of them.
				_result = new ContactableDataDetails(_tmpContactableData, _tmpGroupsCollection, _tmpRolesCollection, _tmpLabelsCollection);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Observes, as LiveData, every contact whose type column equals the argument, each with its
	 * groups, roles and labels. Room runs the query on its query executor while the LiveData is
	 * active, and runs it again after any of the seven listed tables changes.
	 */
	@Override
	public LiveData<List<ContactableDataDetails>> getContactsByType(final int type) {
		final String _sql = "SELECT * FROM ContactableData WHERE type = ?";
		// The bound statement is kept for the LiveData's whole lifetime because call() runs it
		// again on each refresh; it is released in finalize below.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, type);
		// Lists both the junction tables and the target tables, so linking a contact to a new
		// group or renaming a label also triggers a reload, not only edits to ContactableData. The
		// false argument means call() is not wrapped in a transaction.
		return database.getInvalidationTracker().createLiveData(new String[] {"ContactableGroup","GroupData","ContactableRole","RoleData","ContactableLabel","LabelData","ContactableData"}, false, new Callable<List<ContactableDataDetails>>() {
			// Room may call this many times, once per refresh, and each call rebuilds the whole
			// list from scratch.
			@Override
			@SuppressWarnings("unchecked")
			public List<ContactableDataDetails> call() {
				// A new cursor is opened on every run and closed in finally; the statement itself
				// stays acquired for reuse.
				final Cursor _cursor = DBUtil.query(database, _statement, true, null);
				try {
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
					final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
					final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
					final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
					final int _cursorIndexOfMainPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainPhoneId");
					final int _cursorIndexOfIsOnPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnPhone");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
					final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
					final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roleIds");
					final int _cursorIndexOfCurrentRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRoleId");
					final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "labelIds");
					final int _cursorIndexOfPreferredContactPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContactPosition");
					final int _cursorIndexOfSessionPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionPhoneNumber");
					final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
					final LongSparseArray<ArrayList<Group>> _collectionGroups = new LongSparseArray<ArrayList<Group>>();
					final LongSparseArray<ArrayList<RoleData>> _collectionRoles = new LongSparseArray<ArrayList<RoleData>>();
					final LongSparseArray<ArrayList<LabelData>> _collectionLabels = new LongSparseArray<ArrayList<LabelData>>();
					// First pass registers each contact id; with 3 matching contacts, each of the
					// three maps ends up with 3 keys.
					while (_cursor.moveToNext()) {
						final long _tmpKey;
						_tmpKey = _cursor.getLong(_cursorIndexOfId);
						ArrayList<Group> _tmpRelation = _collectionGroups.get(_tmpKey);
						if (_tmpRelation == null) {
							_tmpRelation = new ArrayList<Group>();
							_collectionGroups.put(_tmpKey, _tmpRelation);
						}
						final long _tmpKey_1;
						_tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<RoleData> _tmpRelation_1 = _collectionRoles.get(_tmpKey_1);
						if (_tmpRelation_1 == null) {
							_tmpRelation_1 = new ArrayList<RoleData>();
							_collectionRoles.put(_tmpKey_1, _tmpRelation_1);
						}
						final long _tmpKey_2;
						_tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<LabelData> _tmpRelation_2 = _collectionLabels.get(_tmpKey_2);
						if (_tmpRelation_2 == null) {
							_tmpRelation_2 = new ArrayList<LabelData>();
							_collectionLabels.put(_tmpKey_2, _tmpRelation_2);
						}
					}
					// Rewinds to before the first row so that the second moveToNext loop starts
					// again at row 0; the first loop left the cursor past the end.
					_cursor.moveToPosition(-1);
					// The loaders fill the lists the maps point to, so the second pass only needs
					// to look them up.
					loadGroups(_collectionGroups);
					loadRoles(_collectionRoles);
					loadLabels(_collectionLabels);
					// Sized to the row count because each row becomes exactly one entry.
					final List<ContactableDataDetails> _result = new ArrayList<ContactableDataDetails>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final ContactableDataDetails _item;
						final ContactableData _tmpContactableData;
						// A row with every column NULL still produces an entry, holding a null
						// ContactableData and whatever relation lists exist for that id.
						if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfMainPhoneId) && _cursor.isNull(_cursorIndexOfIsOnPhone) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfFunction) && _cursor.isNull(_cursorIndexOfGroupIds) && _cursor.isNull(_cursorIndexOfRoleIds) && _cursor.isNull(_cursorIndexOfCurrentRoleId) && _cursor.isNull(_cursorIndexOfLabelIds) && _cursor.isNull(_cursorIndexOfPreferredContactPosition) && _cursor.isNull(_cursorIndexOfSessionPhoneNumber) && _cursor.isNull(_cursorIndexOfArchived)) {
							_tmpContactableData = null;
						} else {
							final int _tmpId;
							_tmpId = _cursor.getInt(_cursorIndexOfId);
							final String _tmpDisplayName;
							if (_cursor.isNull(_cursorIndexOfDisplayName)) {
								_tmpDisplayName = null;
							} else {
								_tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
							}
							final int _tmpType;
							_tmpType = _cursor.getInt(_cursorIndexOfType);
							final String _tmpPicture;
							if (_cursor.isNull(_cursorIndexOfPicture)) {
								_tmpPicture = null;
							} else {
								_tmpPicture = _cursor.getString(_cursorIndexOfPicture);
							}
							final List<PhoneNumberData> _tmpPhoneNumbers;
							final String _tmp;
							if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
								_tmp = null;
							} else {
								_tmp = _cursor.getString(_cursorIndexOfPhoneNumbers);
							}
							_tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp);
							final int _tmpMainPhoneId;
							_tmpMainPhoneId = _cursor.getInt(_cursorIndexOfMainPhoneId);
							final boolean _tmpIsOnPhone;
							final int _tmp_1;
							_tmp_1 = _cursor.getInt(_cursorIndexOfIsOnPhone);
							_tmpIsOnPhone = _tmp_1 != 0;
							final int _tmpStatus;
							_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
							final String _tmpFunction;
							if (_cursor.isNull(_cursorIndexOfFunction)) {
								_tmpFunction = null;
							} else {
								_tmpFunction = _cursor.getString(_cursorIndexOfFunction);
							}
							final List<Integer> _tmpGroupIds;
							final String _tmp_2;
							if (_cursor.isNull(_cursorIndexOfGroupIds)) {
								_tmp_2 = null;
							} else {
								_tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
							}
							_tmpGroupIds = converters.jsonToIntList(_tmp_2);
							final List<Integer> _tmpRoleIds;
							final String _tmp_3;
							if (_cursor.isNull(_cursorIndexOfRoleIds)) {
								_tmp_3 = null;
							} else {
								_tmp_3 = _cursor.getString(_cursorIndexOfRoleIds);
							}
							_tmpRoleIds = converters.jsonToIntList(_tmp_3);
							final int _tmpCurrentRoleId;
							_tmpCurrentRoleId = _cursor.getInt(_cursorIndexOfCurrentRoleId);
							final List<Integer> _tmpLabelIds;
							final String _tmp_4;
							if (_cursor.isNull(_cursorIndexOfLabelIds)) {
								_tmp_4 = null;
							} else {
								_tmp_4 = _cursor.getString(_cursorIndexOfLabelIds);
							}
							_tmpLabelIds = converters.jsonToIntList(_tmp_4);
							final int _tmpPreferredContactPosition;
							_tmpPreferredContactPosition = _cursor.getInt(_cursorIndexOfPreferredContactPosition);
							final String _tmpSessionPhoneNumber;
							if (_cursor.isNull(_cursorIndexOfSessionPhoneNumber)) {
								_tmpSessionPhoneNumber = null;
							} else {
								_tmpSessionPhoneNumber = _cursor.getString(_cursorIndexOfSessionPhoneNumber);
							}
							final Integer _tmpArchived;
							if (_cursor.isNull(_cursorIndexOfArchived)) {
								_tmpArchived = null;
							} else {
								_tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
							}
							_tmpContactableData = new ContactableData(_tmpId, _tmpDisplayName, _tmpType, _tmpPicture, _tmpPhoneNumbers, _tmpMainPhoneId, _tmpIsOnPhone, _tmpStatus, _tmpFunction, _tmpGroupIds, _tmpRoleIds, _tmpCurrentRoleId, _tmpLabelIds, _tmpPreferredContactPosition, _tmpSessionPhoneNumber, _tmpArchived);
						}
						final ArrayList<Group> _tmpGroupsCollection;
						final long _tmpKey_3;
						_tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<Group> _tmp_5 = _collectionGroups.get(_tmpKey_3);
						if (_tmp_5 == null) {
							_tmpGroupsCollection = new ArrayList<Group>();
						} else {
							_tmpGroupsCollection = _tmp_5;
						}
						final ArrayList<RoleData> _tmpRolesCollection;
						final long _tmpKey_4;
						_tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<RoleData> _tmp_6 = _collectionRoles.get(_tmpKey_4);
						if (_tmp_6 == null) {
							_tmpRolesCollection = new ArrayList<RoleData>();
						} else {
							_tmpRolesCollection = _tmp_6;
						}
						final ArrayList<LabelData> _tmpLabelsCollection;
						final long _tmpKey_5;
						_tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<LabelData> _tmp_7 = _collectionLabels.get(_tmpKey_5);
						if (_tmp_7 == null) {
							_tmpLabelsCollection = new ArrayList<LabelData>();
						} else {
							_tmpLabelsCollection = _tmp_7;
						}
						_item = new ContactableDataDetails(_tmpContactableData, _tmpGroupsCollection, _tmpRolesCollection, _tmpLabelsCollection);
						// Rows are added in cursor order. The query has no ORDER BY, so the order
						// is whatever SQLite returns.
						_result.add(_item);
					}
					// Returns an empty list, not null, when no contact has the type: both loops
					// run zero times and the loaders return at once on their empty maps.
					return _result;
				} finally {
					_cursor.close();
				}
			}

			// Releases the pooled statement only when the callable is garbage collected, since the
			// LiveData may call it many times before then.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	/**
	 * Uses the same two-pass load as getContactsByType without a WHERE clause, so every contact
	 * row is observed; the statement takes no arguments.
	 */
	@Override
	public LiveData<List<ContactableDataDetails>> getAllContacts() {
		final String _sql = "SELECT * FROM ContactableData";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// Same seven-table dependency list, so a change to any of those tables re-runs the whole
		// query, including all three relation loads.
		return database.getInvalidationTracker().createLiveData(new String[] {"ContactableGroup","GroupData","ContactableRole","RoleData","ContactableLabel","LabelData","ContactableData"}, false, new Callable<List<ContactableDataDetails>>() {
			@Override
			@SuppressWarnings("unchecked")
			public List<ContactableDataDetails> call() {
				// A cursor is opened on each refresh and closed in finally, while the statement
				// stays acquired between runs.
				final Cursor _cursor = DBUtil.query(database, _statement, true, null);
				try {
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
					final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
					final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
					final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
					final int _cursorIndexOfMainPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainPhoneId");
					final int _cursorIndexOfIsOnPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnPhone");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
					final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
					final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roleIds");
					final int _cursorIndexOfCurrentRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRoleId");
					final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "labelIds");
					final int _cursorIndexOfPreferredContactPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContactPosition");
					final int _cursorIndexOfSessionPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionPhoneNumber");
					final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
					final LongSparseArray<ArrayList<Group>> _collectionGroups = new LongSparseArray<ArrayList<Group>>();
					final LongSparseArray<ArrayList<RoleData>> _collectionRoles = new LongSparseArray<ArrayList<RoleData>>();
					final LongSparseArray<ArrayList<LabelData>> _collectionLabels = new LongSparseArray<ArrayList<LabelData>>();
					while (_cursor.moveToNext()) {
						final long _tmpKey;
						_tmpKey = _cursor.getLong(_cursorIndexOfId);
						ArrayList<Group> _tmpRelation = _collectionGroups.get(_tmpKey);
						if (_tmpRelation == null) {
							_tmpRelation = new ArrayList<Group>();
							_collectionGroups.put(_tmpKey, _tmpRelation);
						}
						final long _tmpKey_1;
						_tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<RoleData> _tmpRelation_1 = _collectionRoles.get(_tmpKey_1);
						if (_tmpRelation_1 == null) {
							_tmpRelation_1 = new ArrayList<RoleData>();
							_collectionRoles.put(_tmpKey_1, _tmpRelation_1);
						}
						final long _tmpKey_2;
						_tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<LabelData> _tmpRelation_2 = _collectionLabels.get(_tmpKey_2);
						if (_tmpRelation_2 == null) {
							_tmpRelation_2 = new ArrayList<LabelData>();
							_collectionLabels.put(_tmpKey_2, _tmpRelation_2);
						}
					}
					_cursor.moveToPosition(-1);
					// With more than 999 contacts the loaders split their queries; for example,
					// 2000 contacts mean three queries per relation (999, 999 and 2 keys), nine in
					// total.
					loadGroups(_collectionGroups);
					loadRoles(_collectionRoles);
					loadLabels(_collectionLabels);
					final List<ContactableDataDetails> _result = new ArrayList<ContactableDataDetails>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final ContactableDataDetails _item;
						final ContactableData _tmpContactableData;
						if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfMainPhoneId) && _cursor.isNull(_cursorIndexOfIsOnPhone) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfFunction) && _cursor.isNull(_cursorIndexOfGroupIds) && _cursor.isNull(_cursorIndexOfRoleIds) && _cursor.isNull(_cursorIndexOfCurrentRoleId) && _cursor.isNull(_cursorIndexOfLabelIds) && _cursor.isNull(_cursorIndexOfPreferredContactPosition) && _cursor.isNull(_cursorIndexOfSessionPhoneNumber) && _cursor.isNull(_cursorIndexOfArchived)) {
							_tmpContactableData = null;
						} else {
							final int _tmpId;
							_tmpId = _cursor.getInt(_cursorIndexOfId);
							final String _tmpDisplayName;
							if (_cursor.isNull(_cursorIndexOfDisplayName)) {
								_tmpDisplayName = null;
							} else {
								_tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
							}
							final int _tmpType;
							_tmpType = _cursor.getInt(_cursorIndexOfType);
							final String _tmpPicture;
							if (_cursor.isNull(_cursorIndexOfPicture)) {
								_tmpPicture = null;
							} else {
								_tmpPicture = _cursor.getString(_cursorIndexOfPicture);
							}
							final List<PhoneNumberData> _tmpPhoneNumbers;
							final String _tmp;
							if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
								_tmp = null;
							} else {
								_tmp = _cursor.getString(_cursorIndexOfPhoneNumbers);
							}
							_tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp);
							final int _tmpMainPhoneId;
							_tmpMainPhoneId = _cursor.getInt(_cursorIndexOfMainPhoneId);
							final boolean _tmpIsOnPhone;
							final int _tmp_1;
							_tmp_1 = _cursor.getInt(_cursorIndexOfIsOnPhone);
							_tmpIsOnPhone = _tmp_1 != 0;
							final int _tmpStatus;
							_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
							final String _tmpFunction;
							if (_cursor.isNull(_cursorIndexOfFunction)) {
								_tmpFunction = null;
							} else {
								_tmpFunction = _cursor.getString(_cursorIndexOfFunction);
							}
							final List<Integer> _tmpGroupIds;
							final String _tmp_2;
							if (_cursor.isNull(_cursorIndexOfGroupIds)) {
								_tmp_2 = null;
							} else {
								_tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
							}
							_tmpGroupIds = converters.jsonToIntList(_tmp_2);
							final List<Integer> _tmpRoleIds;
							final String _tmp_3;
							if (_cursor.isNull(_cursorIndexOfRoleIds)) {
								_tmp_3 = null;
							} else {
								_tmp_3 = _cursor.getString(_cursorIndexOfRoleIds);
							}
							_tmpRoleIds = converters.jsonToIntList(_tmp_3);
							final int _tmpCurrentRoleId;
							_tmpCurrentRoleId = _cursor.getInt(_cursorIndexOfCurrentRoleId);
							final List<Integer> _tmpLabelIds;
							final String _tmp_4;
							if (_cursor.isNull(_cursorIndexOfLabelIds)) {
								_tmp_4 = null;
							} else {
								_tmp_4 = _cursor.getString(_cursorIndexOfLabelIds);
							}
							_tmpLabelIds = converters.jsonToIntList(_tmp_4);
							final int _tmpPreferredContactPosition;
							_tmpPreferredContactPosition = _cursor.getInt(_cursorIndexOfPreferredContactPosition);
							final String _tmpSessionPhoneNumber;
							if (_cursor.isNull(_cursorIndexOfSessionPhoneNumber)) {
								_tmpSessionPhoneNumber = null;
							} else {
								_tmpSessionPhoneNumber = _cursor.getString(_cursorIndexOfSessionPhoneNumber);
							}
							final Integer _tmpArchived;
							if (_cursor.isNull(_cursorIndexOfArchived)) {
								_tmpArchived = null;
							} else {
								_tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
							}
							_tmpContactableData = new ContactableData(_tmpId, _tmpDisplayName, _tmpType, _tmpPicture, _tmpPhoneNumbers, _tmpMainPhoneId, _tmpIsOnPhone, _tmpStatus, _tmpFunction, _tmpGroupIds, _tmpRoleIds, _tmpCurrentRoleId, _tmpLabelIds, _tmpPreferredContactPosition, _tmpSessionPhoneNumber, _tmpArchived);
						}
						final ArrayList<Group> _tmpGroupsCollection;
						final long _tmpKey_3;
						_tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<Group> _tmp_5 = _collectionGroups.get(_tmpKey_3);
						if (_tmp_5 == null) {
							_tmpGroupsCollection = new ArrayList<Group>();
						} else {
							_tmpGroupsCollection = _tmp_5;
						}
						final ArrayList<RoleData> _tmpRolesCollection;
						final long _tmpKey_4;
						_tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<RoleData> _tmp_6 = _collectionRoles.get(_tmpKey_4);
						if (_tmp_6 == null) {
							_tmpRolesCollection = new ArrayList<RoleData>();
						} else {
							_tmpRolesCollection = _tmp_6;
						}
						final ArrayList<LabelData> _tmpLabelsCollection;
						final long _tmpKey_5;
						_tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<LabelData> _tmp_7 = _collectionLabels.get(_tmpKey_5);
						if (_tmp_7 == null) {
							_tmpLabelsCollection = new ArrayList<LabelData>();
						} else {
							_tmpLabelsCollection = _tmp_7;
						}
						_item = new ContactableDataDetails(_tmpContactableData, _tmpGroupsCollection, _tmpRolesCollection, _tmpLabelsCollection);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			// As in getContactsByType, the statement outlives individual calls and goes back to
			// the pool only when the callable is finalized.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	/**
	 * Suspending one-shot form of getAllContacts. The Continuation comes from a Kotlin caller, and
	 * the returned Object is either the list or Kotlin's suspension marker when the result is not
	 * ready yet.
	 */
	@Override
	public Object loadAllContacts(final Continuation<? super List<ContactableDataDetails>> continuation) {
		final String _sql = "SELECT * FROM ContactableData";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
		// The false argument runs the callable without a transaction. CoroutinesRoom chooses where
		// it runs and resumes the continuation with the list.
		return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ContactableDataDetails>>() {
			// Runs once for this call, using the same two-pass read as getAllContacts.
			@Override
			@SuppressWarnings("unchecked")
			public List<ContactableDataDetails> call() {
				final Cursor _cursor = DBUtil.query(database, _statement, true, null);
				try {
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
					final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
					final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
					final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
					final int _cursorIndexOfMainPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainPhoneId");
					final int _cursorIndexOfIsOnPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnPhone");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
					final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
					final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roleIds");
					final int _cursorIndexOfCurrentRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRoleId");
					final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "labelIds");
					final int _cursorIndexOfPreferredContactPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContactPosition");
					final int _cursorIndexOfSessionPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionPhoneNumber");
					final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
					final LongSparseArray<ArrayList<Group>> _collectionGroups = new LongSparseArray<ArrayList<Group>>();
					final LongSparseArray<ArrayList<RoleData>> _collectionRoles = new LongSparseArray<ArrayList<RoleData>>();
					final LongSparseArray<ArrayList<LabelData>> _collectionLabels = new LongSparseArray<ArrayList<LabelData>>();
					while (_cursor.moveToNext()) {
						final long _tmpKey;
						_tmpKey = _cursor.getLong(_cursorIndexOfId);
						ArrayList<Group> _tmpRelation = _collectionGroups.get(_tmpKey);
						if (_tmpRelation == null) {
							_tmpRelation = new ArrayList<Group>();
							_collectionGroups.put(_tmpKey, _tmpRelation);
						}
						final long _tmpKey_1;
						_tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<RoleData> _tmpRelation_1 = _collectionRoles.get(_tmpKey_1);
						if (_tmpRelation_1 == null) {
							_tmpRelation_1 = new ArrayList<RoleData>();
							_collectionRoles.put(_tmpKey_1, _tmpRelation_1);
						}
						final long _tmpKey_2;
						_tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<LabelData> _tmpRelation_2 = _collectionLabels.get(_tmpKey_2);
						if (_tmpRelation_2 == null) {
							_tmpRelation_2 = new ArrayList<LabelData>();
							_collectionLabels.put(_tmpKey_2, _tmpRelation_2);
						}
					}
					// This rewind is needed because the first loop ended past the last row and the
					// build loop below uses moveToNext.
					_cursor.moveToPosition(-1);
					loadGroups(_collectionGroups);
					loadRoles(_collectionRoles);
					loadLabels(_collectionLabels);
					final List<ContactableDataDetails> _result = new ArrayList<ContactableDataDetails>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final ContactableDataDetails _item;
						final ContactableData _tmpContactableData;
						if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfMainPhoneId) && _cursor.isNull(_cursorIndexOfIsOnPhone) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfFunction) && _cursor.isNull(_cursorIndexOfGroupIds) && _cursor.isNull(_cursorIndexOfRoleIds) && _cursor.isNull(_cursorIndexOfCurrentRoleId) && _cursor.isNull(_cursorIndexOfLabelIds) && _cursor.isNull(_cursorIndexOfPreferredContactPosition) && _cursor.isNull(_cursorIndexOfSessionPhoneNumber) && _cursor.isNull(_cursorIndexOfArchived)) {
							_tmpContactableData = null;
						} else {
							final int _tmpId;
							_tmpId = _cursor.getInt(_cursorIndexOfId);
							final String _tmpDisplayName;
							if (_cursor.isNull(_cursorIndexOfDisplayName)) {
								_tmpDisplayName = null;
							} else {
								_tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
							}
							final int _tmpType;
							_tmpType = _cursor.getInt(_cursorIndexOfType);
							final String _tmpPicture;
							if (_cursor.isNull(_cursorIndexOfPicture)) {
								_tmpPicture = null;
							} else {
								_tmpPicture = _cursor.getString(_cursorIndexOfPicture);
							}
							final List<PhoneNumberData> _tmpPhoneNumbers;
							final String _tmp;
							if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
								_tmp = null;
							} else {
								_tmp = _cursor.getString(_cursorIndexOfPhoneNumbers);
							}
							_tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp);
							final int _tmpMainPhoneId;
							_tmpMainPhoneId = _cursor.getInt(_cursorIndexOfMainPhoneId);
							final boolean _tmpIsOnPhone;
							final int _tmp_1;
							_tmp_1 = _cursor.getInt(_cursorIndexOfIsOnPhone);
							_tmpIsOnPhone = _tmp_1 != 0;
							final int _tmpStatus;
							_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
							final String _tmpFunction;
							if (_cursor.isNull(_cursorIndexOfFunction)) {
								_tmpFunction = null;
							} else {
								_tmpFunction = _cursor.getString(_cursorIndexOfFunction);
							}
							final List<Integer> _tmpGroupIds;
							final String _tmp_2;
							if (_cursor.isNull(_cursorIndexOfGroupIds)) {
								_tmp_2 = null;
							} else {
								_tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
							}
							_tmpGroupIds = converters.jsonToIntList(_tmp_2);
							final List<Integer> _tmpRoleIds;
							final String _tmp_3;
							if (_cursor.isNull(_cursorIndexOfRoleIds)) {
								_tmp_3 = null;
							} else {
								_tmp_3 = _cursor.getString(_cursorIndexOfRoleIds);
							}
							_tmpRoleIds = converters.jsonToIntList(_tmp_3);
							final int _tmpCurrentRoleId;
							_tmpCurrentRoleId = _cursor.getInt(_cursorIndexOfCurrentRoleId);
							final List<Integer> _tmpLabelIds;
							final String _tmp_4;
							if (_cursor.isNull(_cursorIndexOfLabelIds)) {
								_tmp_4 = null;
							} else {
								_tmp_4 = _cursor.getString(_cursorIndexOfLabelIds);
							}
							_tmpLabelIds = converters.jsonToIntList(_tmp_4);
							final int _tmpPreferredContactPosition;
							_tmpPreferredContactPosition = _cursor.getInt(_cursorIndexOfPreferredContactPosition);
							final String _tmpSessionPhoneNumber;
							if (_cursor.isNull(_cursorIndexOfSessionPhoneNumber)) {
								_tmpSessionPhoneNumber = null;
							} else {
								_tmpSessionPhoneNumber = _cursor.getString(_cursorIndexOfSessionPhoneNumber);
							}
							final Integer _tmpArchived;
							if (_cursor.isNull(_cursorIndexOfArchived)) {
								_tmpArchived = null;
							} else {
								_tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
							}
							_tmpContactableData = new ContactableData(_tmpId, _tmpDisplayName, _tmpType, _tmpPicture, _tmpPhoneNumbers, _tmpMainPhoneId, _tmpIsOnPhone, _tmpStatus, _tmpFunction, _tmpGroupIds, _tmpRoleIds, _tmpCurrentRoleId, _tmpLabelIds, _tmpPreferredContactPosition, _tmpSessionPhoneNumber, _tmpArchived);
						}
						final ArrayList<Group> _tmpGroupsCollection;
						final long _tmpKey_3;
						_tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<Group> _tmp_5 = _collectionGroups.get(_tmpKey_3);
						if (_tmp_5 == null) {
							_tmpGroupsCollection = new ArrayList<Group>();
						} else {
							_tmpGroupsCollection = _tmp_5;
						}
						final ArrayList<RoleData> _tmpRolesCollection;
						final long _tmpKey_4;
						_tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<RoleData> _tmp_6 = _collectionRoles.get(_tmpKey_4);
						if (_tmp_6 == null) {
							_tmpRolesCollection = new ArrayList<RoleData>();
						} else {
							_tmpRolesCollection = _tmp_6;
						}
						final ArrayList<LabelData> _tmpLabelsCollection;
						final long _tmpKey_5;
						_tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<LabelData> _tmp_7 = _collectionLabels.get(_tmpKey_5);
						if (_tmp_7 == null) {
							_tmpLabelsCollection = new ArrayList<LabelData>();
						} else {
							_tmpLabelsCollection = _tmp_7;
						}
						_item = new ContactableDataDetails(_tmpContactableData, _tmpGroupsCollection, _tmpRolesCollection, _tmpLabelsCollection);
						_result.add(_item);
					}
					// An empty table produces an empty list rather than null.
					return _result;
				} finally {
					_cursor.close();
					// Unlike the LiveData variants, the statement is released as soon as this
					// single run ends, because the callable is not called again.
					_statement.release();
				}
			}
		}, continuation);
	}

	/**
	 * LiveData form of getContactInfo. It emits the contact with its relations, and emits null
	 * once no row has the id, for example after deleteById removes it.
	 */
	@Override
	public LiveData<ContactableDataDetails> observeContact(final int id) {
		final String _sql = "SELECT * FROM ContactableData WHERE id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		// Uses the same table list as the list observers, so a change to this contact's links, or
		// to any other row in these tables, triggers a new query.
		return database.getInvalidationTracker().createLiveData(new String[] {"ContactableGroup","GroupData","ContactableRole","RoleData","ContactableLabel","LabelData","ContactableData"}, false, new Callable<ContactableDataDetails>() {
			// Each refresh reads the row and its relations again from scratch; nothing is cached
			// between emissions.
			@Override
			public ContactableDataDetails call() {
				final Cursor _cursor = DBUtil.query(database, _statement, true, null);
				try {
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
					final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
					final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
					final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
					final int _cursorIndexOfMainPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainPhoneId");
					final int _cursorIndexOfIsOnPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnPhone");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
					final int _cursorIndexOfGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds");
					final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roleIds");
					final int _cursorIndexOfCurrentRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRoleId");
					final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "labelIds");
					final int _cursorIndexOfPreferredContactPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContactPosition");
					final int _cursorIndexOfSessionPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionPhoneNumber");
					final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
					final LongSparseArray<ArrayList<Group>> _collectionGroups = new LongSparseArray<ArrayList<Group>>();
					final LongSparseArray<ArrayList<RoleData>> _collectionRoles = new LongSparseArray<ArrayList<RoleData>>();
					final LongSparseArray<ArrayList<LabelData>> _collectionLabels = new LongSparseArray<ArrayList<LabelData>>();
					while (_cursor.moveToNext()) {
						final long _tmpKey;
						_tmpKey = _cursor.getLong(_cursorIndexOfId);
						ArrayList<Group> _tmpRelation = _collectionGroups.get(_tmpKey);
						if (_tmpRelation == null) {
							_tmpRelation = new ArrayList<Group>();
							_collectionGroups.put(_tmpKey, _tmpRelation);
						}
						final long _tmpKey_1;
						_tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<RoleData> _tmpRelation_1 = _collectionRoles.get(_tmpKey_1);
						if (_tmpRelation_1 == null) {
							_tmpRelation_1 = new ArrayList<RoleData>();
							_collectionRoles.put(_tmpKey_1, _tmpRelation_1);
						}
						final long _tmpKey_2;
						_tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
						ArrayList<LabelData> _tmpRelation_2 = _collectionLabels.get(_tmpKey_2);
						if (_tmpRelation_2 == null) {
							_tmpRelation_2 = new ArrayList<LabelData>();
							_collectionLabels.put(_tmpKey_2, _tmpRelation_2);
						}
					}
					_cursor.moveToPosition(-1);
					loadGroups(_collectionGroups);
					loadRoles(_collectionRoles);
					loadLabels(_collectionLabels);
					final ContactableDataDetails _result;
					// Only the first row is mapped; an id with no row makes null the emitted
					// value.
					if (_cursor.moveToFirst()) {
						final ContactableData _tmpContactableData;
						if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfPhoneNumbers) && _cursor.isNull(_cursorIndexOfMainPhoneId) && _cursor.isNull(_cursorIndexOfIsOnPhone) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfFunction) && _cursor.isNull(_cursorIndexOfGroupIds) && _cursor.isNull(_cursorIndexOfRoleIds) && _cursor.isNull(_cursorIndexOfCurrentRoleId) && _cursor.isNull(_cursorIndexOfLabelIds) && _cursor.isNull(_cursorIndexOfPreferredContactPosition) && _cursor.isNull(_cursorIndexOfSessionPhoneNumber) && _cursor.isNull(_cursorIndexOfArchived)) {
							_tmpContactableData = null;
						} else {
							final int _tmpId;
							_tmpId = _cursor.getInt(_cursorIndexOfId);
							final String _tmpDisplayName;
							if (_cursor.isNull(_cursorIndexOfDisplayName)) {
								_tmpDisplayName = null;
							} else {
								_tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
							}
							final int _tmpType;
							_tmpType = _cursor.getInt(_cursorIndexOfType);
							final String _tmpPicture;
							if (_cursor.isNull(_cursorIndexOfPicture)) {
								_tmpPicture = null;
							} else {
								_tmpPicture = _cursor.getString(_cursorIndexOfPicture);
							}
							final List<PhoneNumberData> _tmpPhoneNumbers;
							final String _tmp;
							if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
								_tmp = null;
							} else {
								_tmp = _cursor.getString(_cursorIndexOfPhoneNumbers);
							}
							_tmpPhoneNumbers = converters.jsonToPhoneDataList(_tmp);
							final int _tmpMainPhoneId;
							_tmpMainPhoneId = _cursor.getInt(_cursorIndexOfMainPhoneId);
							final boolean _tmpIsOnPhone;
							final int _tmp_1;
							_tmp_1 = _cursor.getInt(_cursorIndexOfIsOnPhone);
							_tmpIsOnPhone = _tmp_1 != 0;
							final int _tmpStatus;
							_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
							final String _tmpFunction;
							if (_cursor.isNull(_cursorIndexOfFunction)) {
								_tmpFunction = null;
							} else {
								_tmpFunction = _cursor.getString(_cursorIndexOfFunction);
							}
							final List<Integer> _tmpGroupIds;
							final String _tmp_2;
							if (_cursor.isNull(_cursorIndexOfGroupIds)) {
								_tmp_2 = null;
							} else {
								_tmp_2 = _cursor.getString(_cursorIndexOfGroupIds);
							}
							_tmpGroupIds = converters.jsonToIntList(_tmp_2);
							final List<Integer> _tmpRoleIds;
							final String _tmp_3;
							if (_cursor.isNull(_cursorIndexOfRoleIds)) {
								_tmp_3 = null;
							} else {
								_tmp_3 = _cursor.getString(_cursorIndexOfRoleIds);
							}
							_tmpRoleIds = converters.jsonToIntList(_tmp_3);
							final int _tmpCurrentRoleId;
							_tmpCurrentRoleId = _cursor.getInt(_cursorIndexOfCurrentRoleId);
							final List<Integer> _tmpLabelIds;
							final String _tmp_4;
							if (_cursor.isNull(_cursorIndexOfLabelIds)) {
								_tmp_4 = null;
							} else {
								_tmp_4 = _cursor.getString(_cursorIndexOfLabelIds);
							}
							_tmpLabelIds = converters.jsonToIntList(_tmp_4);
							final int _tmpPreferredContactPosition;
							_tmpPreferredContactPosition = _cursor.getInt(_cursorIndexOfPreferredContactPosition);
							final String _tmpSessionPhoneNumber;
							if (_cursor.isNull(_cursorIndexOfSessionPhoneNumber)) {
								_tmpSessionPhoneNumber = null;
							} else {
								_tmpSessionPhoneNumber = _cursor.getString(_cursorIndexOfSessionPhoneNumber);
							}
							final Integer _tmpArchived;
							if (_cursor.isNull(_cursorIndexOfArchived)) {
								_tmpArchived = null;
							} else {
								_tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
							}
							_tmpContactableData = new ContactableData(_tmpId, _tmpDisplayName, _tmpType, _tmpPicture, _tmpPhoneNumbers, _tmpMainPhoneId, _tmpIsOnPhone, _tmpStatus, _tmpFunction, _tmpGroupIds, _tmpRoleIds, _tmpCurrentRoleId, _tmpLabelIds, _tmpPreferredContactPosition, _tmpSessionPhoneNumber, _tmpArchived);
						}
						final ArrayList<Group> _tmpGroupsCollection;
						final long _tmpKey_3;
						_tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<Group> _tmp_5 = _collectionGroups.get(_tmpKey_3);
						if (_tmp_5 == null) {
							_tmpGroupsCollection = new ArrayList<Group>();
						} else {
							_tmpGroupsCollection = _tmp_5;
						}
						final ArrayList<RoleData> _tmpRolesCollection;
						final long _tmpKey_4;
						_tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<RoleData> _tmp_6 = _collectionRoles.get(_tmpKey_4);
						if (_tmp_6 == null) {
							_tmpRolesCollection = new ArrayList<RoleData>();
						} else {
							_tmpRolesCollection = _tmp_6;
						}
						final ArrayList<LabelData> _tmpLabelsCollection;
						final long _tmpKey_5;
						_tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
						final ArrayList<LabelData> _tmp_7 = _collectionLabels.get(_tmpKey_5);
						if (_tmp_7 == null) {
							_tmpLabelsCollection = new ArrayList<LabelData>();
						} else {
							_tmpLabelsCollection = _tmp_7;
						}
						// The lists come from the maps filled during this run, so each emission
						// carries newly built relation lists.
						_result = new ContactableDataDetails(_tmpContactableData, _tmpGroupsCollection, _tmpRolesCollection, _tmpLabelsCollection);
					} else {
						_result = null;
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			// The statement stays bound to the id for every refresh and is returned to the pool
			// only when the callable is finalized.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	/**
	 * Writes one ContactableData through the insert adapter inside a transaction, replacing any
	 * existing row with the same id. Only the ContactableData row is written: the group, role and
	 * label ids go into its JSON columns, and the junction tables that the relation loaders read
	 * are not touched.
	 */
	@Override
	protected void insertItem(final ContactableData list) {
		// Fails fast when called inside a suspending transaction, as deleteById does.
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			insertAdapter.insert(list);
			// Marks the write for commit. If insert throws, this line is skipped and
			// endTransaction rolls back.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	// Not implemented in this DAO
	protected void insertItems(List list) {
		throw new AbstractMethodError();
	}
}
