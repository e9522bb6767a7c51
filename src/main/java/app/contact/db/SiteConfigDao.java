/*
 * Stores and queries site configuration rows (id, acronym, name, host, port) through one Room
 * database handle. Inserts go through an insertion adapter whose SQL turns an id of 0 into NULL.
 * Updates and deletes use shared statements that are acquired, bound, executed inside a
 * transaction and then released. Reads come in two forms: LiveData that reruns when SiteConfigData
 * changes, and direct queries that run on the caller's thread and release their pooled query at
 * once. replaceAll wraps the superclass's combined steps, which call back into these methods, in
 * one transaction.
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

import app.model.SiteConfigData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Table access for SiteConfigData rows. It uses the same write bracket as the role table:
 * assertNotSuspendingTransaction()/beginTransaction() before the write, setTransactionSuccessful()
 * after success, and endTransaction() in finally.
 */
public final class SiteConfigDao extends ConfigRepository {
  /**
   * Shared database handle for every transaction, cursor query and invalidation-tracker LiveData
   * in this class.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insertItem and insertItems, so the nullif id rule and the INSERT OR REPLACE
   * behaviour apply to both single and bulk inserts.
   */
  private final EntityInsertionAdapter<SiteConfigData> __insertionAdapterOfSiteConfigData;

  /**
   * Five-parameter UPDATE. Positions 1 to 4 are the new column values, and position 5 selects the
   * row by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSiteConfig;

  /**
   * Two-parameter UPDATE: position 1 is the new acronym value and position 2 is the row id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAcronym;

  /**
   * Statement that empties the whole table. It has no parameters to bind.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearSiteConfigs;

  /**
   * Delete keyed by acronym. The class creates it, but none of the methods here acquires it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAcronym;

  /**
   * Delete keyed by id. Its single parameter is bound on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public SiteConfigDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSiteConfigData = new EntityInsertionAdapter<SiteConfigData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL for an id of 0 and leaves any other id unchanged. For example,
        // getSiteId() of 0 inserts id NULL, while 7 inserts or replaces the row with id 7.
        return "INSERT OR REPLACE INTO `SiteConfigData` (`id`,`acronym`,`name`,`host`,`port`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SiteConfigData entity) {
        // Bind positions follow the column list in the INSERT text. Nullable strings use bindNull
        // because bindString does not accept null.
        statement.bindLong(1, entity.getSiteId());
        if (entity.getAcronym() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAcronym());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getHost() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHost());
        }
        // The port is bound as a long and read back with getInt, so values outside the int range
        // would not come back unchanged.
        statement.bindLong(5, entity.getPort());
      }
    };
    this.__preparedStmtOfUpdateSiteConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SiteConfigData SET acronym = ?, name = ?, host = ?, port = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAcronym = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SiteConfigData SET acronym =? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSiteConfigs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SiteConfigData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAcronym = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SiteConfigData WHERE acronym = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SiteConfigData WHERE id = ?";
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
  protected void insertItems(final List<? extends SiteConfigData> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSiteConfigData.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released after endTransaction()
    // in finally, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSiteConfigs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSiteConfigs.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The id is bound before the transaction opens. If no row has that id, executeUpdateDelete
    // changes nothing and the transaction still commits.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SiteConfigData>> getAllConfigs() {
    // Same query and ordering as getConfigList, but delivered through LiveData. The pooled
    // statement has no arguments and is reused on every rerun.
    final String _sql = "SELECT * FROM SiteConfigData ORDER BY acronym ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // call() runs again each time the SiteConfigData table is invalidated, and each run builds a
    // fresh list from a new cursor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SiteConfigData"}, false, new Callable<List<SiteConfigData>>() {
      @Override
      public List<SiteConfigData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "acronym");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          // Presizing from getCount() avoids growth while filling. An empty table yields an empty
          // list.
          final List<SiteConfigData> _result = new ArrayList<SiteConfigData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SiteConfigData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAcronym;
            if (_cursor.isNull(_cursorIndexOfAcronym)) {
              _tmpAcronym = null;
            } else {
              _tmpAcronym = _cursor.getString(_cursorIndexOfAcronym);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpHost;
            if (_cursor.isNull(_cursorIndexOfHost)) {
              _tmpHost = null;
            } else {
              _tmpHost = _cursor.getString(_cursorIndexOfHost);
            }
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item = new SiteConfigData(_tmpId,_tmpAcronym,_tmpName,_tmpHost,_tmpPort);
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
  public List<SiteConfigData> getConfigList() {
    // A synchronous counterpart of getAllConfigs. It asserts that no suspending transaction is
    // active before querying on the caller's thread.
    final String _sql = "SELECT * FROM SiteConfigData ORDER BY acronym ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "acronym");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final List<SiteConfigData> _result = new ArrayList<SiteConfigData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SiteConfigData _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAcronym;
        if (_cursor.isNull(_cursorIndexOfAcronym)) {
          _tmpAcronym = null;
        } else {
          _tmpAcronym = _cursor.getString(_cursorIndexOfAcronym);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _item = new SiteConfigData(_tmpId,_tmpAcronym,_tmpName,_tmpHost,_tmpPort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Because the query is not kept by any LiveData, it goes back to the pool as soon as the
      // cursor is closed.
      _statement.release();
    }
  }

  @Override
  public SiteConfigData getByAcronym(final String acronym) {
    final String _sql = "SELECT * FROM SiteConfigData WHERE acronym = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null acronym is bound as NULL. In SQL, acronym = NULL never matches, so a null argument
    // always returns null.
    if (acronym == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, acronym);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "acronym");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final SiteConfigData _result;
      // If several rows share the acronym, only the first one the cursor returns is mapped. The
      // query has no ORDER BY, so which row comes first is not fixed here.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAcronym;
        if (_cursor.isNull(_cursorIndexOfAcronym)) {
          _tmpAcronym = null;
        } else {
          _tmpAcronym = _cursor.getString(_cursorIndexOfAcronym);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _result = new SiteConfigData(_tmpId,_tmpAcronym,_tmpName,_tmpHost,_tmpPort);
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
  public LiveData<SiteConfigData> observeByName(final String name) {
    final String _sql = "SELECT * FROM SiteConfigData WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getByAcronym, a null name binds NULL and matches no row, so the LiveData emits null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The name stays bound for the life of the LiveData. Each table change reruns the lookup and
    // emits either the first matching row or null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SiteConfigData"}, false, new Callable<SiteConfigData>() {
      @Override
      public SiteConfigData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "acronym");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final SiteConfigData _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAcronym;
            if (_cursor.isNull(_cursorIndexOfAcronym)) {
              _tmpAcronym = null;
            } else {
              _tmpAcronym = _cursor.getString(_cursorIndexOfAcronym);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpHost;
            if (_cursor.isNull(_cursorIndexOfHost)) {
              _tmpHost = null;
            } else {
              _tmpHost = _cursor.getString(_cursorIndexOfHost);
            }
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _result = new SiteConfigData(_tmpId,_tmpAcronym,_tmpName,_tmpHost,_tmpPort);
          } else {
            _result = null;
          }
          // The emitted value is null whenever no row currently has the name, including after that
          // row is deleted.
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
  public void replaceAll(final List<SiteConfigData> items) {
    // The superclass calls back into deleteAll and insertItems here. Their own begin and end calls
    // nest inside this outer transaction, and nothing is committed until its
    // setTransactionSuccessful().
    __db.beginTransaction();
    try {
      // The superclass replacement runs in one bracket, so readers never see a half-replaced table
      // once endTransaction() has run.
      super.replaceAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateName(final int id, final String name) {
    __db.assertNotSuspendingTransaction();
    // The value passed as name is bound to position 1 and the id to position 2. Both are bound
    // before beginTransaction(), and the statement is handed back in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAcronym.acquire();
    // The shared statement used here sets the acronym column of the row whose id is bound at
    // position 2.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAcronym.release(_stmt);
    }
  }

  @Override
  public void updateConfig(final int id, final String acronym, final String name,
      final String host, final int port) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound in SET order (acronym, name, host, port), then the id goes last for the
    // WHERE clause. If no row has the id, nothing changes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSiteConfig.acquire();
    int _argIndex = 1;
    if (acronym == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, acronym);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (host == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, host);
    }
    _argIndex = 4;
    // The port is bound as a long at position 4. A null string argument at positions 1 to 3 stores
    // NULL in that column.
    _stmt.bindLong(_argIndex, port);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSiteConfig.release(_stmt);
    }
  }

  @Override
  protected void insertItem(final SiteConfigData configData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row goes through the same adapter as bulk inserts. For example, a config with id
      // 0 gets NULL in the id column through nullif, and one with an existing id replaces that
      // row.
      __insertionAdapterOfSiteConfigData.insert(configData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
