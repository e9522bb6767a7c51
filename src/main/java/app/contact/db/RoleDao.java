/*
 * Reads and writes role rows and the links between contacts and roles, using one Room database
 * handle that every adapter and statement in the class shares. Writes go through insertion
 * adapters or reusable shared statements, and each write finishes in its own transaction, or in
 * the transaction opened by replaceAll or replaceRoleLinks. Reads return LiveData that reruns its
 * query whenever the RoleData table changes. The replace methods open a transaction and then hand
 * the work to the superclass, whose steps call back into the insert and delete methods here.
 */
package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.RoleData;

import app.model.ContactableRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Table access for RoleData and ContactableRole rows. Each write runs inside a
 * assertNotSuspendingTransaction()/beginTransaction() … setTransactionSuccessful()/endTransaction()
 * bracket, with endTransaction() in a finally block, so it runs even when the statement throws.
 */
public final class RoleDao extends RoleRepository {
  /**
   * Database handle used for every transaction bracket, every cursor query and every
   * invalidation-tracker LiveData in this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes RoleData rows with INSERT OR REPLACE, so a row whose id already exists is overwritten
   * instead of causing a constraint failure.
   */
  private final EntityInsertionAdapter<RoleData> __insertionAdapterOfRoleData;

  /**
   * Writes contact-to-role link rows with INSERT OR REPLACE, so inserting a pair that already
   * exists replaces it instead of throwing.
   */
  private final EntityInsertionAdapter<ContactableRole> __insertionAdapterOfContactableRole;

  /**
   * One compiled DELETE reused across calls. Each acquire() must be matched by release() so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRoles;

  /**
   * Reusable DELETE keyed by contact id. Its single parameter is bound fresh on each acquire.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContactRoles;

  public RoleDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoleData = new EntityInsertionAdapter<RoleData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RoleData` (`id`,`displayName`,`useGroups`,`type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RoleData entity) {
        // Bind positions 1 to 4 follow the column order in the INSERT text, so any change to that
        // list must be made in both places.
        statement.bindLong(1, entity.getRoleId());
        if (entity.getDisplayName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDisplayName());
        }
        // The boolean is stored as 1 or 0, and the readers below turn any nonzero value back into
        // true.
        final int _tmp = entity.isUseGroups() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getType());
      }
    };
    this.__insertionAdapterOfContactableRole = new EntityInsertionAdapter<ContactableRole>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ContactableRole` (`contactId`,`roleId`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ContactableRole entity) {
        statement.bindLong(1, entity.getContactId());
        statement.bindLong(2, entity.getRoleId());
      }
    };
    this.__preparedStmtOfClearRoles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RoleData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContactRoles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContactableRole WHERE contactId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so this DAO declares no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  protected void insertItems(final List<? extends RoleData> list) {
    // The whole list is written under one bracket, so setTransactionSuccessful() is reached only after every row was
    // inserted. An empty list still opens and closes the bracket.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoleData.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the bracket and handed back with release() in the finally block. It
    // is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRoles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRoles.release(_stmt);
    }
  }

  @Override
  public void deleteRole(final int contactId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContactRoles.acquire();
    // Binding happens before beginTransaction(), so a failure here leaves no bracket open. The statement itself
    // is still not handed back with release() in that case.
    _stmt.bindLong(1, contactId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContactRoles.release(_stmt);
    }
  }

  @Override
  public LiveData<RoleData> observeRole(final int id) {
    final String _sql = "SELECT * FROM RoleData WHERE id = ?";
    // The query is taken from Room's pool with one argument slot and bound only once here, so
    // every rerun of the LiveData uses the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The tracker reruns call() each time the RoleData table is invalidated. The false argument
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RoleData"}, false, new Callable<RoleData>() {
      @Override
      public RoleData call() throws Exception {
        // Each rerun opens a new cursor and closes it in finally, even when a column lookup
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfUseGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "useGroups");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final RoleData _result;
          // Only the first row is read. If no row has the id, the LiveData emits null instead of
          // throwing.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpUseGroups;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseGroups);
            // A stored useGroups value of 0 gives false, and 1 or any other nonzero number such as
            // 2 gives true.
            _tmpUseGroups = _tmp != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new RoleData(_tmpId,_tmpDisplayName,_tmpUseGroups,_tmpType);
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
        // The pooled query stays bound for the lifetime of the LiveData and is returned to the
        // pool only when this Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RoleData>> getAllRoles() {
    // Rows come back sorted by displayName. SQLite places NULL names before all other names in
    // ascending order.
    final String _sql = "SELECT * FROM RoleData ORDER BY displayName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"RoleData"}, false, new Callable<List<RoleData>>() {
      @Override
      public List<RoleData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfUseGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "useGroups");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The list is sized from the cursor's row count, so filling it needs no resizing. An
          // empty table gives an empty list, not null.
          final List<RoleData> _result = new ArrayList<RoleData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoleData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpUseGroups;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseGroups);
            _tmpUseGroups = _tmp != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item = new RoleData(_tmpId,_tmpDisplayName,_tmpUseGroups,_tmpType);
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
  public void insertRoleLinks(final List<ContactableRole> roles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every link in the list is bound and executed in turn inside the one transaction. If any
      // insert throws, none of the batch is kept.
      __insertionAdapterOfContactableRole.insert(roles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<RoleData> items) {
    // The superclass steps run inside one bracket. setTransactionSuccessful() is reached only if they all finish, so the
    // steps take effect together or not at all.
    __db.beginTransaction();
    try {
      super.replaceAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceRoleLinks(final int contactId, final List<ContactableRole> roles) {
    __db.beginTransaction();
    try {
      // The replacement for this contact's links runs in the same bracket. A failure partway
      // through skips setTransactionSuccessful() and goes straight to endTransaction().
      super.replaceRoleLinks(contactId, roles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-item insert is not available for roles.
  @Override
  protected void insertItem(final RoleData item) {
    throw new AbstractMethodError();
  }
}
