package app.contact.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.model.SiteConfigData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Table access for SiteConfigData rows. It uses the same write bracket as the role table: d()/e()
 * before the write, E() after success, and j() in finally.
 */
public final class SiteConfigDao extends ConfigRepository {
  private final RoomDatabase __db;

  private final q0.g_2<SiteConfigData> __insertionAdapterOfSiteConfigData;

  private final q0.m_2 __preparedStmtOfUpdateSiteConfig;

  private final q0.m_2 __preparedStmtOfUpdateAcronym;

  private final q0.m_2 __preparedStmtOfClearSiteConfigs;

  private final q0.m_2 __preparedStmtOfDeleteByAcronym;

  private final q0.m_2 __preparedStmtOfDeleteById;

  public SiteConfigDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSiteConfigData = new q0.g_2<SiteConfigData>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) binds an id of 0 as SQL NULL, so a 0 id does not conflict with a stored row
        // the way a real id does. Any other id that matches an existing row replaces that row,
        // because of OR REPLACE.
        return "INSERT OR REPLACE INTO `SiteConfigData` (`id`,`acronym`,`name`,`host`,`port`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(final u0.k_2 statement, final SiteConfigData entity) {
        // Placeholder 1 receives the raw id, and the nullif in the SQL turns 0 into NULL.
        // Placeholders 2 to 5 are acronym, name, host and port, in that order.
        statement.d0(1, entity.getSiteId());
        if (entity.getAcronym() == null) {
          statement.H(2);
        } else {
          statement.w(2, entity.getAcronym());
        }
        if (entity.getName() == null) {
          statement.H(3);
        } else {
          statement.w(3, entity.getName());
        }
        if (entity.getHost() == null) {
          statement.H(4);
        } else {
          statement.w(4, entity.getHost());
        }
        statement.d0(5, entity.getPort());
      }
    };
    this.__preparedStmtOfUpdateSiteConfig = new q0.m_2(__db) {
      @Override
      public String d() {
        // Placeholder order is acronym, name, host, port, then id last for the WHERE clause.
        // updateConfig binds positions 1 to 5 to match this order.
        final String _query = "UPDATE SiteConfigData SET acronym = ?, name = ?, host = ?, port = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAcronym = new q0.m_2(__db) {
      @Override
      public String d() {
        // Two placeholders are used: the new value first, then the id in position 2.
        final String _query = "UPDATE SiteConfigData SET acronym =? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSiteConfigs = new q0.m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SiteConfigData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAcronym = new q0.m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SiteConfigData WHERE acronym = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new q0.m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SiteConfigData WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  protected void insertItems(final List<? extends SiteConfigData> list) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfSiteConfigData.h(list);
      __db.E();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteAll() {
    __db.d();
    final u0.k_2 _stmt = __preparedStmtOfClearSiteConfigs.a();
    __db.e();
    try {
      _stmt.E();
      __db.E();
    } finally {
      __db.j();
      __preparedStmtOfClearSiteConfigs.f(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.d();
    final u0.k_2 _stmt = __preparedStmtOfDeleteById.a();
    _stmt.d0(1, id);
    __db.e();
    try {
      _stmt.E();
      __db.E();
    } finally {
      __db.j();
      __preparedStmtOfDeleteById.f(_stmt);
    }
  }

  @Override
  public LiveData<List<SiteConfigData>> getAllConfigs() {
    // Rows with a NULL acronym come first, because NULL sorts before text in ascending order.
    final String _sql = "SELECT * FROM SiteConfigData ORDER BY acronym ASC";
    final q0.l_2 _statement = q0.l_2.d(_sql, 0);
    // The table-change tracking re-runs this query whenever SiteConfigData is reported as changed.
    // The statement is released only in finalize().
    return __db.n().e(new String[]{"SiteConfigData"}, false, new Callable<List<SiteConfigData>>() {
      @Override
      public List<SiteConfigData> call() throws Exception {
        final Cursor _cursor = s0.c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = s0.b_2.e(_cursor, "id");
          final int _cursorIndexOfAcronym = s0.b_2.e(_cursor, "acronym");
          final int _cursorIndexOfName = s0.b_2.e(_cursor, "name");
          final int _cursorIndexOfHost = s0.b_2.e(_cursor, "host");
          final int _cursorIndexOfPort = s0.b_2.e(_cursor, "port");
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
        _statement.o();
      }
    });
  }

  @Override
  public List<SiteConfigData> getConfigList() {
    // This is the blocking counterpart of getAllConfigs with the same ordering. The statement is
    // released right away in finally, because no observer keeps it.
    final String _sql = "SELECT * FROM SiteConfigData ORDER BY acronym ASC";
    final q0.l_2 _statement = q0.l_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = s0.c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = s0.b_2.e(_cursor, "id");
      final int _cursorIndexOfAcronym = s0.b_2.e(_cursor, "acronym");
      final int _cursorIndexOfName = s0.b_2.e(_cursor, "name");
      final int _cursorIndexOfHost = s0.b_2.e(_cursor, "host");
      final int _cursorIndexOfPort = s0.b_2.e(_cursor, "port");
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
      // Releasing the statement after the cursor closes keeps the binding alive for as long as the
      // cursor is being read.
      _statement.o();
    }
  }

  @Override
  public SiteConfigData getByAcronym(final String acronym) {
    final String _sql = "SELECT * FROM SiteConfigData WHERE acronym = ?";
    final q0.l_2 _statement = q0.l_2.d(_sql, 1);
    int _argIndex = 1;
    // A null acronym is bound as NULL. In SQL, "acronym = NULL" never matches, so a null argument
    // always returns null, even if rows with a NULL acronym exist.
    if (acronym == null) {
      _statement.H(_argIndex);
    } else {
      _statement.w(_argIndex, acronym);
    }
    __db.d();
    final Cursor _cursor = s0.c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = s0.b_2.e(_cursor, "id");
      final int _cursorIndexOfAcronym = s0.b_2.e(_cursor, "acronym");
      final int _cursorIndexOfName = s0.b_2.e(_cursor, "name");
      final int _cursorIndexOfHost = s0.b_2.e(_cursor, "host");
      final int _cursorIndexOfPort = s0.b_2.e(_cursor, "port");
      final SiteConfigData _result;
      // Only the first matching row is used. If several rows share the acronym, which one is
      // returned depends on SQLite's scan order.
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
      _statement.o();
    }
  }

  @Override
  public LiveData<SiteConfigData> observeByName(final String name) {
    final String _sql = "SELECT * FROM SiteConfigData WHERE name = ?";
    final q0.l_2 _statement = q0.l_2.d(_sql, 1);
    int _argIndex = 1;
    // Likewise, a null name matches no row, so the observed value stays null.
    if (name == null) {
      _statement.H(_argIndex);
    } else {
      _statement.w(_argIndex, name);
    }
    return __db.n().e(new String[]{"SiteConfigData"}, false, new Callable<SiteConfigData>() {
      @Override
      public SiteConfigData call() throws Exception {
        final Cursor _cursor = s0.c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = s0.b_2.e(_cursor, "id");
          final int _cursorIndexOfAcronym = s0.b_2.e(_cursor, "acronym");
          final int _cursorIndexOfName = s0.b_2.e(_cursor, "name");
          final int _cursorIndexOfHost = s0.b_2.e(_cursor, "host");
          final int _cursorIndexOfPort = s0.b_2.e(_cursor, "port");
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
  public void replaceAll(final List<SiteConfigData> items) {
    __db.e();
    try {
      // The superclass replacement runs in one bracket, so readers never see a half-replaced table
      // once j() has run.
      super.replaceAll(items);
      __db.E();
    } finally {
      __db.j();
    }
  }

  @Override
  public void updateName(final int id, final String name) {
    __db.d();
    // The value passed as name is bound to position 1 and the id to position 2. Both are bound
    // before e(), and the statement is handed back in finally.
    final u0.k_2 _stmt = __preparedStmtOfUpdateAcronym.a();
    int _argIndex = 1;
    if (name == null) {
      _stmt.H(_argIndex);
    } else {
      _stmt.w(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.d0(_argIndex, id);
    __db.e();
    try {
      _stmt.E();
      __db.E();
    } finally {
      __db.j();
      __preparedStmtOfUpdateAcronym.f(_stmt);
    }
  }

  @Override
  public void updateConfig(final int id, final String acronym, final String name,
      final String host, final int port) {
    // Both the statement and the bracket are released in finally, even if the UPDATE throws. An id
    // that matches no row updates nothing and raises no error.
    __db.d();
    final u0.k_2 _stmt = __preparedStmtOfUpdateSiteConfig.a();
    int _argIndex = 1;
    if (acronym == null) {
      _stmt.H(_argIndex);
    } else {
      _stmt.w(_argIndex, acronym);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.H(_argIndex);
    } else {
      _stmt.w(_argIndex, name);
    }
    _argIndex = 3;
    if (host == null) {
      _stmt.H(_argIndex);
    } else {
      _stmt.w(_argIndex, host);
    }
    _argIndex = 4;
    // The port is bound as an integer without any range check, so any int value is stored as
    // given.
    _stmt.d0(_argIndex, port);
    _argIndex = 5;
    _stmt.d0(_argIndex, id);
    __db.e();
    try {
      _stmt.E();
      __db.E();
    } finally {
      __db.j();
      __preparedStmtOfUpdateSiteConfig.f(_stmt);
    }
  }

  @Override
  protected void insertItem(final SiteConfigData configData) {
    __db.d();
    __db.e();
    try {
      // A single row is written through the same OR REPLACE insert, so an id of 0 behaves here
      // exactly as it does in the list insert.
      __insertionAdapterOfSiteConfigData.i(configData);
      __db.E();
    } finally {
      __db.j();
    }
  }
}
