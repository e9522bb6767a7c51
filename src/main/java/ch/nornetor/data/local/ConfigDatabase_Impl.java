/*
 * Implements ConfigDatabase on the Room runtime. createOpenHelper builds an open helper whose
 * delegate creates the table on a fresh file and checks the table's shape on every open. The
 * delegate also passes create, open and destructive-migration events on to the registered
 * callbacks. The DAO is built lazily and then shared, and clearAllTables empties the table in a
 * transaction before compacting the file. The invalidation tracker watches only SiteConfigData,
 * and the converters SiteConfigDao needs are declared so Room can check they were supplied.
 */
package ch.nornetor.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.contact.db.ConfigRepository;
import app.contact.db.SiteConfigDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the site configurations, kept in the file "configDb". It creates and validates
 * the single SiteConfigData table at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDatabase_Impl extends ConfigDatabase {
  // volatile, so the unlocked fast path in configDao sees a fully published instance written by
  // another thread.
  private volatile ConfigRepository configDao;

  @Override
  public ConfigRepository configDao() {
    // Double-checked locking: the first check skips the lock once the DAO exists, and the second,
    // under the lock, lets only one of two racing threads create it.
    if (configDao != null) {
      return configDao;
    } else {
      synchronized(this) {
        if(configDao == null) {
          configDao = new SiteConfigDao(this);
        }
        return configDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs inside Room's transaction, so invalidation observers are notified once it commits.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SiteConfigData`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when the delete throws; without setTransactionSuccessful the delete is then
      // rolled back.
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log into the main file, so VACUUM can reclaim
      // the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SiteConfigData");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash is the MD5 of the CREATE TABLE text below; it must change with the schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must match onValidateSchema exactly: id is the non-null autoincrement key, port is a
        // non-null INTEGER, and acronym, name and host may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SiteConfigData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `acronym` TEXT, `name` TEXT, `host` TEXT, `port` INTEGER NOT NULL)");
        // Room's master table stores the identity hash in a single row; later opens compare it
        // with the hashes passed to RoomOpenHelper to detect a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e7cd8444e8147f711c17d53c0ff8e190')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only when a destructive migration is allowed; callbacks hear of it after the
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `SiteConfigData`");
        // mCallbacks is null when no callback was registered on the builder.
        if (ConfigDatabase_Impl.this.mCallbacks != null) {
          int _size = ConfigDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ConfigDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ConfigDatabase_Impl.this.mCallbacks != null) {
          int _size = ConfigDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ConfigDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the callbacks run, so a callback already sees mDatabase and an initialised
        // invalidation tracker.
        ConfigDatabase_Impl.this.mDatabase = _db;
        ConfigDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ConfigDatabase_Impl.this.mCallbacks != null) {
          int _size = ConfigDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ConfigDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSiteConfigData = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, type, not-null, position in the primary key (1 for id, 0 for the
        // others) and default value (none).
        _columnsSiteConfigData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSiteConfigData.put("acronym", new TableInfo.Column("acronym", "TEXT", false, 0, null, 1));
        _columnsSiteConfigData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSiteConfigData.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
        _columnsSiteConfigData.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteConfigData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteConfigData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteConfigData = new TableInfo("SiteConfigData", _columnsSiteConfigData, _foreignKeysSiteConfigData, _indicesSiteConfigData);
        // Reads the table's actual columns, keys and indices from the open file; no foreign keys
        // or indices are expected.
        final TableInfo _existingSiteConfigData = TableInfo.read(_db, "SiteConfigData");
        // A mismatch returns false with both shapes, and the open helper fails the open with this
        // message instead of using a table of the wrong shape.
        if (! _infoSiteConfigData.equals(_existingSiteConfigData)) {
          return new RoomOpenHelper.ValidationResult(false, "SiteConfigData(app.model.SiteConfigData).\n"
                  + " Expected:\n" + _infoSiteConfigData + "\n"
                  + " Found:\n" + _existingSiteConfigData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e7cd8444e8147f711c17d53c0ff8e190", "e7cd8444e8147f711c17d53c0ff8e190");
    // Uses the builder's file name and SQLite helper factory, with the RoomOpenHelper as the
    // callback that drives create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list: no schema version has an auto-migration.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO's declared type, so Room can verify that SiteConfigDao's converters were
    // given to the builder.
    _typeConvertersMap.put(ConfigRepository.class, SiteConfigDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}
