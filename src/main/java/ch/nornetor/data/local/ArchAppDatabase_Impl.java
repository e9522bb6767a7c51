/*
 * Implements the app's Room database: it creates, validates, clears and drops sixteen SQLite
 * tables and hands out eleven lazily built DAO objects, each given this database instance. Opening
 * goes through createOpenHelper, whose RoomOpenHelper delegate either runs createAllTables on a
 * fresh file or checks every table's columns, keys and indices in onValidateSchema. The delegate
 * also forwards create, open and destructive-migration events to registered callbacks. The
 * invalidation tracker watches the same sixteen tables that clearAllTables empties, and onOpen
 * prepares it on each opened connection. Each DAO field is shared across threads and set at most
 * once under the instance lock.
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

import app.contact.db.AlarmDataDao;
import app.contact.db.AlarmEventDao;
import app.contact.db.AlarmEventRepository;
import app.contact.db.AlarmRepository;
import app.contact.db.ContactRepository;
import app.contact.db.ContactableDataDao;
import app.contact.db.EnumDao;
import app.contact.db.EnumRepository;
import app.contact.db.GroupDao;
import app.contact.db.GroupRepository;
import app.contact.db.LabelDao;
import app.contact.db.LabelRepository;
import app.contact.db.MessageDao;
import app.contact.db.MessageRepository;
import app.contact.db.ResidentDao;
import app.contact.db.ResidentRepository;
import app.contact.db.RightDao;
import app.contact.db.RightRepository;
import app.contact.db.RoleDao;
import app.contact.db.RoleRepository;
import app.contact.db.SettingDao;
import app.contact.db.SettingRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. Each abstract DAO accessor of ArchAppDatabase is backed here by a
 * cached field. The protected hooks supply the open helper, invalidation tracker, migration lists
 * and converter map that the Room base class reads while it initialises.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArchAppDatabase_Impl extends ArchAppDatabase {
  // Cached AlarmDataDao returned by cacheDao(). It stays null until the first call and is
  // volatile, so a value published under the lock is seen fully built by threads that read it
  // without locking.
  private volatile AlarmRepository cacheDao;

  // Cached AlarmEventDao behind pageDao(), with the same lazy, volatile publication as the other
  // DAO fields.
  private volatile AlarmEventRepository pageDao;

  // Cached RightDao behind tagDao(); null until first requested.
  private volatile RightRepository tagDao;

  // Cached MessageDao behind queueDao(); null until first requested.
  private volatile MessageRepository queueDao;

  // Cached EnumDao behind photoDao(); null until first requested.
  private volatile EnumRepository photoDao;

  // Cached ResidentDao behind statusDao(); null until first requested.
  private volatile ResidentRepository statusDao;

  // Cached ContactableDataDao behind entryDao(); null until first requested.
  private volatile ContactRepository entryDao;

  // Cached GroupDao behind thumbnailDao(); null until first requested.
  private volatile GroupRepository thumbnailDao;

  // Cached RoleDao behind metaDao(); null until first requested.
  private volatile RoleRepository metaDao;

  // Cached LabelDao behind syncDao(); null until first requested.
  private volatile LabelRepository syncDao;

  // Cached SettingDao behind appDao(); null until first requested.
  private volatile SettingRepository appDao;

  // Returns the single SettingDao for this database and creates it on first use with
  // double-checked locking. After the first call, every call is served by a lock-free read, and
  // the lock only guards creation. The DAO receives this database instance in its constructor.
  @Override
  public SettingRepository appDao() {
    // Fast path: once the volatile field is set, no lock is taken at all.
    if (appDao != null) {
      return appDao;
    } else {
      // Two threads may both see null above, so the lock on this instance serialises them before
      // creation.
      synchronized(this) {
        // Re-checks inside the lock so the thread that enters second reuses the first thread's DAO
        // and does not replace it with a second instance.
        if(appDao == null) {
          appDao = new SettingDao(this);
        }
        // Reads the field while still holding the lock, so every caller gets the instance stored
        // by whichever thread created it.
        return appDao;
      }
    }
  }

  // Lazily creates and caches an AlarmDataDao as the AlarmRepository, using the same
  // double-checked locking as appDao().
  @Override
  public AlarmRepository cacheDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          cacheDao = new AlarmDataDao(this);
        }
        return cacheDao;
      }
    }
  }

  // Lazily creates and caches an AlarmEventDao as the AlarmEventRepository. The null check is
  // repeated under the lock so only one instance is ever stored.
  @Override
  public AlarmEventRepository pageDao() {
    if (pageDao != null) {
      return pageDao;
    } else {
      synchronized(this) {
        if(pageDao == null) {
          pageDao = new AlarmEventDao(this);
        }
        return pageDao;
      }
    }
  }

  // Lazily creates and caches a ContactableDataDao as the ContactRepository, with the same
  // lock-free fast path and locked creation.
  @Override
  public ContactRepository entryDao() {
    if (entryDao != null) {
      return entryDao;
    } else {
      synchronized(this) {
        if(entryDao == null) {
          entryDao = new ContactableDataDao(this);
        }
        return entryDao;
      }
    }
  }

  // Lazily creates and caches an EnumDao as the EnumRepository, following the pattern described at
  // appDao().
  @Override
  public EnumRepository photoDao() {
    if (photoDao != null) {
      return photoDao;
    } else {
      synchronized(this) {
        if(photoDao == null) {
          photoDao = new EnumDao(this);
        }
        return photoDao;
      }
    }
  }

  // Lazily creates and caches a GroupDao as the GroupRepository, following the pattern described
  // at appDao().
  @Override
  public GroupRepository thumbnailDao() {
    if (thumbnailDao != null) {
      return thumbnailDao;
    } else {
      synchronized(this) {
        if(thumbnailDao == null) {
          thumbnailDao = new GroupDao(this);
        }
        return thumbnailDao;
      }
    }
  }

  // Lazily creates and caches a LabelDao as the LabelRepository, following the pattern described
  // at appDao().
  @Override
  public LabelRepository syncDao() {
    if (syncDao != null) {
      return syncDao;
    } else {
      synchronized(this) {
        if(syncDao == null) {
          syncDao = new LabelDao(this);
        }
        return syncDao;
      }
    }
  }

  // Lazily creates and caches a ResidentDao as the ResidentRepository, following the pattern
  // described at appDao().
  @Override
  public ResidentRepository statusDao() {
    if (statusDao != null) {
      return statusDao;
    } else {
      synchronized(this) {
        if(statusDao == null) {
          statusDao = new ResidentDao(this);
        }
        return statusDao;
      }
    }
  }

  // Lazily creates and caches a MessageDao as the MessageRepository, following the pattern
  // described at appDao().
  @Override
  public MessageRepository queueDao() {
    if (queueDao != null) {
      return queueDao;
    } else {
      synchronized(this) {
        if(queueDao == null) {
          queueDao = new MessageDao(this);
        }
        return queueDao;
      }
    }
  }

  // Lazily creates and caches a RightDao as the RightRepository, following the pattern described
  // at appDao().
  @Override
  public RightRepository tagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new RightDao(this);
        }
        return tagDao;
      }
    }
  }

  // Lazily creates and caches a RoleDao as the RoleRepository, following the pattern described at
  // appDao().
  @Override
  public RoleRepository metaDao() {
    if (metaDao != null) {
      return metaDao;
    } else {
      synchronized(this) {
        if(metaDao == null) {
          metaDao = new RoleDao(this);
        }
        return metaDao;
      }
    }
  }

  // Empties all sixteen tables inside one transaction. Either every DELETE commits, or, if one
  // throws, none does. Table definitions, indices and room_master_table are left in place; only
  // the rows go.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries,
    // because the deletes, checkpoint and VACUUM below can block for a long time.
    super.assertNotMainThread();
    // Takes the writable connection once, so the same handle serves the deletes and the checkpoint
    // and VACUUM in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begins the transaction through the Room base class rather than on _db directly, so Room's
      // own transaction handling, including invalidation refresh when it ends, sees these changes.
      super.beginTransaction();
      // Rows are removed with DELETE rather than DROP. The tables, their indices and the stored
      // identity hash survive, so the next open still passes onValidateSchema.
      _db.execSQL("DELETE FROM `AlarmData`");
      _db.execSQL("DELETE FROM `AlarmEventData`");
      _db.execSQL("DELETE FROM `LocatedResidentData`");
      _db.execSQL("DELETE FROM `RightData`");
      _db.execSQL("DELETE FROM `MessageData`");
      _db.execSQL("DELETE FROM `GroupData`");
      _db.execSQL("DELETE FROM `LabelData`");
      _db.execSQL("DELETE FROM `MessageGroupData`");
      _db.execSQL("DELETE FROM `ResidentGroupData`");
      _db.execSQL("DELETE FROM `ContactableGroup`");
      _db.execSQL("DELETE FROM `ContactableRole`");
      _db.execSQL("DELETE FROM `ContactableLabel`");
      _db.execSQL("DELETE FROM `EnumData`");
      _db.execSQL("DELETE FROM `ContactableData`");
      _db.execSQL("DELETE FROM `RoleData`");
      _db.execSQL("DELETE FROM `ActuatorData`");
      // Success is marked only after the last DELETE. An exception from any earlier statement
      // skips this line, and endTransaction then rolls the whole batch back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded; any exception from the try block still
      // propagates once this finally block completes.
      super.endTransaction();
      // When the database uses write-ahead logging, this forces a full checkpoint so logged
      // changes reach the main file before VACUUM. The returned cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction. It is skipped when this call was itself
      // nested in an outer transaction that endTransaction above did not close.
      if (!_db.inTransaction()) {
        // Rebuilds the database file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker that records writes to the sixteen listed tables so observed queries can be
  // refreshed. The list mirrors the tables created in createAllTables, and a table left out here
  // would never notify observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // This schema has no FTS shadow tables and no views, so both maps stay empty, with an initial
    // capacity of 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlarmData","AlarmEventData","LocatedResidentData","RightData","MessageData","GroupData","LabelData","MessageGroupData","ResidentGroupData","ContactableGroup","ContactableRole","ContactableLabel","EnumData","ContactableData","RoleData","ActuatorData");
  }

  // Wraps a RoomOpenHelper around the SQLite helper factory from the configuration. On each open,
  // RoomOpenHelper decides whether to create, migrate or validate, and calls back into the
  // delegate defined inline.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 30 is the schema version. A file stored with a lower version is migrated using the
    // configuration's migrations before validation. The two strings passed after the delegate are
    // the identity hash and legacy hash that RoomOpenHelper compares with room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30) {
      // Runs only on a brand-new file or after a destructive reset. Every statement uses IF NOT
      // EXISTS, so running it against tables that already exist does nothing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AlarmData has a single-column key on id. Its nullable columns (locationName, latitude,
        // longitude, performerName, phoneNumber, sourcePersonPictureUrl) must also be declared
        // nullable in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `escalationLevel` INTEGER NOT NULL, `locationName` TEXT, `latitude` REAL, `longitude` REAL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `performerName` TEXT, `performerId` INTEGER NOT NULL, `iconUrl` TEXT NOT NULL, `openTime` INTEGER NOT NULL, `priorityLevel` INTEGER NOT NULL, `hasBeenDeviated` INTEGER NOT NULL, `canBeClosedbyPhone` INTEGER NOT NULL, `canBeClosedbyLDU` INTEGER NOT NULL, `phoneNumber` TEXT, `sourcePersonPictureUrl` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmEventData` (`id` INTEGER NOT NULL, `alarmId` INTEGER NOT NULL, `iconUrl` TEXT NOT NULL, `location` TEXT, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sourcePerson` TEXT, `notifications` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocatedResidentData` (`id` INTEGER NOT NULL, `personName` TEXT NOT NULL, `personPictureUrl` TEXT, `groups` TEXT NOT NULL, `locationName` TEXT, `address` TEXT, `latitude` REAL, `longitude` REAL, `phoneNumbers` TEXT, `defaultPhoneNumber` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RightData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageData` (`id` INTEGER NOT NULL, `staffId` INTEGER NOT NULL, `content` TEXT NOT NULL, `pictureId` INTEGER, `pictureUri` TEXT NOT NULL, `date` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isPriority` INTEGER NOT NULL, `withTTS` INTEGER NOT NULL, `destinationGroups` TEXT NOT NULL, `destinationRoles` TEXT NOT NULL, `archived` INTEGER NOT NULL, `status` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `careImagesMail` TEXT, PRIMARY KEY(`id`))");
        // Named non-unique index on GroupData.id. onValidateSchema expects index_GroupData_id with
        // exactly this name and column, so renaming it here alone breaks validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GroupData_id` ON `GroupData` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LabelData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `contactsIds` TEXT NOT NULL, `color` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LabelData_id` ON `LabelData` (`id`)");
        // Join table between messages and groups. The composite key makes each (messageId,
        // groupId) pair unique, so inserting the same pair twice violates the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageGroupData` (`messageId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ResidentGroupData` (`residentId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`residentId`, `groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactableGroup` (`contactId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactableRole` (`contactId` INTEGER NOT NULL, `roleId` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `roleId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactableLabel` (`contactId` INTEGER NOT NULL, `labelId` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `labelId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EnumData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `siteLanguage` TEXT NOT NULL, `phoneLanguage` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // ContactableData's key is (type, id) in that order, so the same id may appear once per
        // type. onValidateSchema records this as type at key position 1 and id at position 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactableData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `type` INTEGER NOT NULL, `picture` TEXT, `phoneNumbers` TEXT NOT NULL, `mainPhoneId` INTEGER NOT NULL, `isOnPhone` INTEGER NOT NULL, `status` INTEGER NOT NULL, `function` TEXT, `groupIds` TEXT NOT NULL, `roleIds` TEXT NOT NULL, `currentRoleId` INTEGER NOT NULL, `labelIds` TEXT NOT NULL, `preferredContactPosition` INTEGER NOT NULL, `sessionPhoneNumber` TEXT, `archived` INTEGER, PRIMARY KEY(`type`, `id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoleData` (`id` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `useGroups` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoleData_id` ON `RoleData` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActuatorData` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `groupIds` TEXT NOT NULL, `mainTagId` INTEGER NOT NULL, `description` TEXT NOT NULL, `roomLocationId` INTEGER NOT NULL, `roomNumber` TEXT, `pictureUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the schema identity hash, which RoomOpenHelper reads on later
        // opens to detect a file whose schema differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps exactly one hash row even if this runs again.
        // The stored string must equal the identity hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68ca2a426f4deecc2fb646b77dc80446')");
      }

      // Used on destructive migration. It drops all sixteen entity tables and then tells every
      // registered callback that data was lost. room_master_table is not dropped here; the
      // following createAllTables overwrites its hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AlarmData`");
        _db.execSQL("DROP TABLE IF EXISTS `AlarmEventData`");
        _db.execSQL("DROP TABLE IF EXISTS `LocatedResidentData`");
        _db.execSQL("DROP TABLE IF EXISTS `RightData`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageData`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupData`");
        _db.execSQL("DROP TABLE IF EXISTS `LabelData`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageGroupData`");
        _db.execSQL("DROP TABLE IF EXISTS `ResidentGroupData`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactableGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactableRole`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactableLabel`");
        _db.execSQL("DROP TABLE IF EXISTS `EnumData`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactableData`");
        _db.execSQL("DROP TABLE IF EXISTS `RoleData`");
        _db.execSQL("DROP TABLE IF EXISTS `ActuatorData`");
        // Callbacks are optional, and a null list means none were registered. The size is read
        // once, before the loop starts.
        if (ArchAppDatabase_Impl.this.mCallbacks != null) {
          int _size = ArchAppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ArchAppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new database, so callbacks can seed rows into a complete
      // schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ArchAppDatabase_Impl.this.mCallbacks != null) {
          int _size = ArchAppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ArchAppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, once creation, migration or validation has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the base class first, so work started from the tracker
        // setup and callbacks below finds it in place.
        ArchAppDatabase_Impl.this.mDatabase = _db;
        // Prepares the invalidation tracker on this connection before user callbacks run, so it is
        // ready when they do.
        ArchAppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ArchAppDatabase_Impl.this.mCallbacks != null) {
          int _size = ArchAppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ArchAppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing to do after migrations. RoomOpenHelper continues with schema validation
      // afterwards.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Removes FTS synchronisation triggers before migrations alter tables. The call is made even
      // though no FTS tables appear in this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table's expected layout with what TableInfo.read finds in the file, in the
      // same order as createAllTables, and returns at the first mismatch with both layouts in the
      // message. RoomOpenHelper turns a false result into an exception during open. Columns are
      // keyed by name, so their order does not matter, but their type, nullability and key
      // position do.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are the name, SQL type, not-null flag, primary-key position (0 when not
        // in the key, 1 for the first key column), default value and a created-from marker. For
        // example, id here is INTEGER, not null, at key position 1, with no default.
        final HashMap<String, TableInfo.Column> _columnsAlarmData = new HashMap<String, TableInfo.Column>(19);
        _columnsAlarmData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAlarmData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsAlarmData.put("escalationLevel", new TableInfo.Column("escalationLevel", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, 1));
        _columnsAlarmData.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsAlarmData.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsAlarmData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("performerName", new TableInfo.Column("performerName", "TEXT", false, 0, null, 1));
        _columnsAlarmData.put("performerId", new TableInfo.Column("performerId", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        _columnsAlarmData.put("openTime", new TableInfo.Column("openTime", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("priorityLevel", new TableInfo.Column("priorityLevel", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("hasBeenDeviated", new TableInfo.Column("hasBeenDeviated", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("canBeClosedbyPhone", new TableInfo.Column("canBeClosedbyPhone", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("canBeClosedbyLDU", new TableInfo.Column("canBeClosedbyLDU", "INTEGER", true, 0, null, 1));
        _columnsAlarmData.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsAlarmData.put("sourcePersonPictureUrl", new TableInfo.Column("sourcePersonPictureUrl", "TEXT", false, 0, null, 1));
        _columnsAlarmData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmData = new HashSet<TableInfo.Index>(0);
        // The expected layout pairs the 19 columns with empty foreign-key and index sets. An index
        // or foreign key present in the file but absent here makes the comparison fail.
        final TableInfo _infoAlarmData = new TableInfo("AlarmData", _columnsAlarmData, _foreignKeysAlarmData, _indicesAlarmData);
        // Reads the actual columns, foreign keys and indices from the open file. A missing table
        // yields no columns and so fails the comparison below.
        final TableInfo _existingAlarmData = TableInfo.read(_db, "AlarmData");
        // Returns at once on a mismatch, so only the first differing table is reported, even when
        // later tables also differ.
        if (! _infoAlarmData.equals(_existingAlarmData)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmData(ch.nornetor.data.model.AlarmData).\n"
                  + " Expected:\n" + _infoAlarmData + "\n"
                  + " Found:\n" + _existingAlarmData);
        }
        // AlarmEventData: 8 columns, of which only location and sourcePerson may be null; id is
        // the sole key column.
        final HashMap<String, TableInfo.Column> _columnsAlarmEventData = new HashMap<String, TableInfo.Column>(8);
        _columnsAlarmEventData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAlarmEventData.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 0, null, 1));
        _columnsAlarmEventData.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        _columnsAlarmEventData.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsAlarmEventData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsAlarmEventData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAlarmEventData.put("sourcePerson", new TableInfo.Column("sourcePerson", "TEXT", false, 0, null, 1));
        _columnsAlarmEventData.put("notifications", new TableInfo.Column("notifications", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmEventData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmEventData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmEventData = new TableInfo("AlarmEventData", _columnsAlarmEventData, _foreignKeysAlarmEventData, _indicesAlarmEventData);
        final TableInfo _existingAlarmEventData = TableInfo.read(_db, "AlarmEventData");
        if (! _infoAlarmEventData.equals(_existingAlarmEventData)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmEventData(ch.nornetor.data.model.AlarmEventData).\n"
                  + " Expected:\n" + _infoAlarmEventData + "\n"
                  + " Found:\n" + _existingAlarmEventData);
        }
        // LocatedResidentData: 10 columns. Apart from the id key, personName and groups are the
        // only required ones; the other seven allow null.
        final HashMap<String, TableInfo.Column> _columnsLocatedResidentData = new HashMap<String, TableInfo.Column>(10);
        _columnsLocatedResidentData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocatedResidentData.put("personName", new TableInfo.Column("personName", "TEXT", true, 0, null, 1));
        _columnsLocatedResidentData.put("personPictureUrl", new TableInfo.Column("personPictureUrl", "TEXT", false, 0, null, 1));
        _columnsLocatedResidentData.put("groups", new TableInfo.Column("groups", "TEXT", true, 0, null, 1));
        _columnsLocatedResidentData.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, 1));
        _columnsLocatedResidentData.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsLocatedResidentData.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsLocatedResidentData.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsLocatedResidentData.put("phoneNumbers", new TableInfo.Column("phoneNumbers", "TEXT", false, 0, null, 1));
        _columnsLocatedResidentData.put("defaultPhoneNumber", new TableInfo.Column("defaultPhoneNumber", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocatedResidentData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocatedResidentData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocatedResidentData = new TableInfo("LocatedResidentData", _columnsLocatedResidentData, _foreignKeysLocatedResidentData, _indicesLocatedResidentData);
        final TableInfo _existingLocatedResidentData = TableInfo.read(_db, "LocatedResidentData");
        if (! _infoLocatedResidentData.equals(_existingLocatedResidentData)) {
          return new RoomOpenHelper.ValidationResult(false, "LocatedResidentData(ch.nornetor.data.model.LocatedResidentData).\n"
                  + " Expected:\n" + _infoLocatedResidentData + "\n"
                  + " Found:\n" + _existingLocatedResidentData);
        }
        // RightData has the smallest layout: an id key and a required displayName.
        final HashMap<String, TableInfo.Column> _columnsRightData = new HashMap<String, TableInfo.Column>(2);
        _columnsRightData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRightData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRightData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRightData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRightData = new TableInfo("RightData", _columnsRightData, _foreignKeysRightData, _indicesRightData);
        final TableInfo _existingRightData = TableInfo.read(_db, "RightData");
        if (! _infoRightData.equals(_existingRightData)) {
          return new RoomOpenHelper.ValidationResult(false, "RightData(ch.nornetor.data.model.RightData).\n"
                  + " Expected:\n" + _infoRightData + "\n"
                  + " Found:\n" + _existingRightData);
        }
        // MessageData: 14 columns, of which only pictureId may be null, while pictureUri is
        // required.
        final HashMap<String, TableInfo.Column> _columnsMessageData = new HashMap<String, TableInfo.Column>(14);
        _columnsMessageData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMessageData.put("staffId", new TableInfo.Column("staffId", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsMessageData.put("pictureId", new TableInfo.Column("pictureId", "INTEGER", false, 0, null, 1));
        _columnsMessageData.put("pictureUri", new TableInfo.Column("pictureUri", "TEXT", true, 0, null, 1));
        _columnsMessageData.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("isPriority", new TableInfo.Column("isPriority", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("withTTS", new TableInfo.Column("withTTS", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("destinationGroups", new TableInfo.Column("destinationGroups", "TEXT", true, 0, null, 1));
        _columnsMessageData.put("destinationRoles", new TableInfo.Column("destinationRoles", "TEXT", true, 0, null, 1));
        _columnsMessageData.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsMessageData.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageData = new TableInfo("MessageData", _columnsMessageData, _foreignKeysMessageData, _indicesMessageData);
        final TableInfo _existingMessageData = TableInfo.read(_db, "MessageData");
        if (! _infoMessageData.equals(_existingMessageData)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageData(ch.nornetor.data.model.MessageData).\n"
                  + " Expected:\n" + _infoMessageData + "\n"
                  + " Found:\n" + _existingMessageData);
        }
        // GroupData: 3 columns with a nullable careImagesMail, plus the index checked just below.
        final HashMap<String, TableInfo.Column> _columnsGroupData = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGroupData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsGroupData.put("careImagesMail", new TableInfo.Column("careImagesMail", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupData = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single expected index. It must match the CREATE INDEX in
        // createAllTables in name, non-unique flag, column list [id] and order [ASC].
        final HashSet<TableInfo.Index> _indicesGroupData = new HashSet<TableInfo.Index>(1);
        _indicesGroupData.add(new TableInfo.Index("index_GroupData_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoGroupData = new TableInfo("GroupData", _columnsGroupData, _foreignKeysGroupData, _indicesGroupData);
        final TableInfo _existingGroupData = TableInfo.read(_db, "GroupData");
        if (! _infoGroupData.equals(_existingGroupData)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupData(ch.nornetor.data.model.GroupData).\n"
                  + " Expected:\n" + _infoGroupData + "\n"
                  + " Found:\n" + _existingGroupData);
        }
        // LabelData: 4 columns, with color the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsLabelData = new HashMap<String, TableInfo.Column>(4);
        _columnsLabelData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLabelData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsLabelData.put("contactsIds", new TableInfo.Column("contactsIds", "TEXT", true, 0, null, 1));
        _columnsLabelData.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelData = new HashSet<TableInfo.ForeignKey>(0);
        // Expects the index_LabelData_id index on id, created alongside the table.
        final HashSet<TableInfo.Index> _indicesLabelData = new HashSet<TableInfo.Index>(1);
        _indicesLabelData.add(new TableInfo.Index("index_LabelData_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoLabelData = new TableInfo("LabelData", _columnsLabelData, _foreignKeysLabelData, _indicesLabelData);
        final TableInfo _existingLabelData = TableInfo.read(_db, "LabelData");
        if (! _infoLabelData.equals(_existingLabelData)) {
          return new RoomOpenHelper.ValidationResult(false, "LabelData(ch.nornetor.data.model.LabelData).\n"
                  + " Expected:\n" + _infoLabelData + "\n"
                  + " Found:\n" + _existingLabelData);
        }
        // In composite-key tables each column carries its position: messageId is 1 and groupId is
        // 2, matching PRIMARY KEY(messageId, groupId). Swapping the positions would fail against
        // the created table.
        final HashMap<String, TableInfo.Column> _columnsMessageGroupData = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageGroupData.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, 1));
        _columnsMessageGroupData.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageGroupData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageGroupData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageGroupData = new TableInfo("MessageGroupData", _columnsMessageGroupData, _foreignKeysMessageGroupData, _indicesMessageGroupData);
        final TableInfo _existingMessageGroupData = TableInfo.read(_db, "MessageGroupData");
        if (! _infoMessageGroupData.equals(_existingMessageGroupData)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageGroupData(ch.nornetor.data.model.MessageGroupData).\n"
                  + " Expected:\n" + _infoMessageGroupData + "\n"
                  + " Found:\n" + _existingMessageGroupData);
        }
        // ResidentGroupData follows the same two-column key pattern, with residentId first and
        // groupId second.
        final HashMap<String, TableInfo.Column> _columnsResidentGroupData = new HashMap<String, TableInfo.Column>(2);
        _columnsResidentGroupData.put("residentId", new TableInfo.Column("residentId", "INTEGER", true, 1, null, 1));
        _columnsResidentGroupData.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResidentGroupData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResidentGroupData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResidentGroupData = new TableInfo("ResidentGroupData", _columnsResidentGroupData, _foreignKeysResidentGroupData, _indicesResidentGroupData);
        final TableInfo _existingResidentGroupData = TableInfo.read(_db, "ResidentGroupData");
        if (! _infoResidentGroupData.equals(_existingResidentGroupData)) {
          return new RoomOpenHelper.ValidationResult(false, "ResidentGroupData(ch.nornetor.data.model.ResidentGroupData).\n"
                  + " Expected:\n" + _infoResidentGroupData + "\n"
                  + " Found:\n" + _existingResidentGroupData);
        }
        // ContactableGroup key order: contactId at position 1, groupId at position 2.
        final HashMap<String, TableInfo.Column> _columnsContactableGroup = new HashMap<String, TableInfo.Column>(2);
        _columnsContactableGroup.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 1, null, 1));
        _columnsContactableGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactableGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactableGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactableGroup = new TableInfo("ContactableGroup", _columnsContactableGroup, _foreignKeysContactableGroup, _indicesContactableGroup);
        final TableInfo _existingContactableGroup = TableInfo.read(_db, "ContactableGroup");
        if (! _infoContactableGroup.equals(_existingContactableGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactableGroup(ch.nornetor.data.model.ContactableGroup).\n"
                  + " Expected:\n" + _infoContactableGroup + "\n"
                  + " Found:\n" + _existingContactableGroup);
        }
        // ContactableRole key order: contactId at position 1, roleId at position 2.
        final HashMap<String, TableInfo.Column> _columnsContactableRole = new HashMap<String, TableInfo.Column>(2);
        _columnsContactableRole.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 1, null, 1));
        _columnsContactableRole.put("roleId", new TableInfo.Column("roleId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactableRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactableRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactableRole = new TableInfo("ContactableRole", _columnsContactableRole, _foreignKeysContactableRole, _indicesContactableRole);
        final TableInfo _existingContactableRole = TableInfo.read(_db, "ContactableRole");
        if (! _infoContactableRole.equals(_existingContactableRole)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactableRole(ch.nornetor.data.model.ContactableRole).\n"
                  + " Expected:\n" + _infoContactableRole + "\n"
                  + " Found:\n" + _existingContactableRole);
        }
        // ContactableLabel key order: contactId at position 1, labelId at position 2.
        final HashMap<String, TableInfo.Column> _columnsContactableLabel = new HashMap<String, TableInfo.Column>(2);
        _columnsContactableLabel.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 1, null, 1));
        _columnsContactableLabel.put("labelId", new TableInfo.Column("labelId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactableLabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactableLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactableLabel = new TableInfo("ContactableLabel", _columnsContactableLabel, _foreignKeysContactableLabel, _indicesContactableLabel);
        final TableInfo _existingContactableLabel = TableInfo.read(_db, "ContactableLabel");
        if (! _infoContactableLabel.equals(_existingContactableLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactableLabel(ch.nornetor.data.model.ContactableLabel).\n"
                  + " Expected:\n" + _infoContactableLabel + "\n"
                  + " Found:\n" + _existingContactableLabel);
        }
        // EnumData: 4 columns, all required, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsEnumData = new HashMap<String, TableInfo.Column>(4);
        _columnsEnumData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEnumData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsEnumData.put("siteLanguage", new TableInfo.Column("siteLanguage", "TEXT", true, 0, null, 1));
        _columnsEnumData.put("phoneLanguage", new TableInfo.Column("phoneLanguage", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnumData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnumData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnumData = new TableInfo("EnumData", _columnsEnumData, _foreignKeysEnumData, _indicesEnumData);
        final TableInfo _existingEnumData = TableInfo.read(_db, "EnumData");
        if (! _infoEnumData.equals(_existingEnumData)) {
          return new RoomOpenHelper.ValidationResult(false, "EnumData(ch.nornetor.data.model.EnumData).\n"
                  + " Expected:\n" + _infoEnumData + "\n"
                  + " Found:\n" + _existingEnumData);
        }
        // Key positions give the composite order, with type at 1 and id at 2. For example, a row
        // with type 2 and id 7 and another with type 3 and id 7 can coexist, but a second row with
        // type 2 and id 7 cannot.
        final HashMap<String, TableInfo.Column> _columnsContactableData = new HashMap<String, TableInfo.Column>(16);
        _columnsContactableData.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, 1));
        _columnsContactableData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsContactableData.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, 1));
        _columnsContactableData.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
        _columnsContactableData.put("phoneNumbers", new TableInfo.Column("phoneNumbers", "TEXT", true, 0, null, 1));
        _columnsContactableData.put("mainPhoneId", new TableInfo.Column("mainPhoneId", "INTEGER", true, 0, null, 1));
        _columnsContactableData.put("isOnPhone", new TableInfo.Column("isOnPhone", "INTEGER", true, 0, null, 1));
        _columnsContactableData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsContactableData.put("function", new TableInfo.Column("function", "TEXT", false, 0, null, 1));
        _columnsContactableData.put("groupIds", new TableInfo.Column("groupIds", "TEXT", true, 0, null, 1));
        _columnsContactableData.put("roleIds", new TableInfo.Column("roleIds", "TEXT", true, 0, null, 1));
        _columnsContactableData.put("currentRoleId", new TableInfo.Column("currentRoleId", "INTEGER", true, 0, null, 1));
        _columnsContactableData.put("labelIds", new TableInfo.Column("labelIds", "TEXT", true, 0, null, 1));
        _columnsContactableData.put("preferredContactPosition", new TableInfo.Column("preferredContactPosition", "INTEGER", true, 0, null, 1));
        _columnsContactableData.put("sessionPhoneNumber", new TableInfo.Column("sessionPhoneNumber", "TEXT", false, 0, null, 1));
        // archived is nullable in this table, while MessageData.archived is required; each table's
        // columns are checked on their own.
        _columnsContactableData.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactableData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactableData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactableData = new TableInfo("ContactableData", _columnsContactableData, _foreignKeysContactableData, _indicesContactableData);
        final TableInfo _existingContactableData = TableInfo.read(_db, "ContactableData");
        if (! _infoContactableData.equals(_existingContactableData)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactableData(ch.nornetor.data.model.ContactableData).\n"
                  + " Expected:\n" + _infoContactableData + "\n"
                  + " Found:\n" + _existingContactableData);
        }
        // RoleData: 4 required columns plus the id index checked below.
        final HashMap<String, TableInfo.Column> _columnsRoleData = new HashMap<String, TableInfo.Column>(4);
        _columnsRoleData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRoleData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
        _columnsRoleData.put("useGroups", new TableInfo.Column("useGroups", "INTEGER", true, 0, null, 1));
        _columnsRoleData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoleData = new HashSet<TableInfo.ForeignKey>(0);
        // Expects the index_RoleData_id index on id, as created in createAllTables.
        final HashSet<TableInfo.Index> _indicesRoleData = new HashSet<TableInfo.Index>(1);
        _indicesRoleData.add(new TableInfo.Index("index_RoleData_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoRoleData = new TableInfo("RoleData", _columnsRoleData, _foreignKeysRoleData, _indicesRoleData);
        final TableInfo _existingRoleData = TableInfo.read(_db, "RoleData");
        if (! _infoRoleData.equals(_existingRoleData)) {
          return new RoomOpenHelper.ValidationResult(false, "RoleData(ch.nornetor.data.model.RoleData).\n"
                  + " Expected:\n" + _infoRoleData + "\n"
                  + " Found:\n" + _existingRoleData);
        }
        // ActuatorData: 8 columns, with roomNumber the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsActuatorData = new HashMap<String, TableInfo.Column>(8);
        _columnsActuatorData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsActuatorData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsActuatorData.put("groupIds", new TableInfo.Column("groupIds", "TEXT", true, 0, null, 1));
        _columnsActuatorData.put("mainTagId", new TableInfo.Column("mainTagId", "INTEGER", true, 0, null, 1));
        _columnsActuatorData.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsActuatorData.put("roomLocationId", new TableInfo.Column("roomLocationId", "INTEGER", true, 0, null, 1));
        _columnsActuatorData.put("roomNumber", new TableInfo.Column("roomNumber", "TEXT", false, 0, null, 1));
        _columnsActuatorData.put("pictureUrl", new TableInfo.Column("pictureUrl", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActuatorData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActuatorData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActuatorData = new TableInfo("ActuatorData", _columnsActuatorData, _foreignKeysActuatorData, _indicesActuatorData);
        final TableInfo _existingActuatorData = TableInfo.read(_db, "ActuatorData");
        if (! _infoActuatorData.equals(_existingActuatorData)) {
          return new RoomOpenHelper.ValidationResult(false, "ActuatorData(ch.nornetor.data.model.ActuatorData).\n"
                  + " Expected:\n" + _infoActuatorData + "\n"
                  + " Found:\n" + _existingActuatorData);
        }
        // Reached only when all sixteen tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "68ca2a426f4deecc2fb646b77dc80446", "89eba26a81f99b2808a7112b12d6e4bf");
    // Carries over the context and file name from the Room configuration and installs the
    // RoomOpenHelper as the callback, so SQLite's create, upgrade and open events reach the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The concrete helper comes from the factory in the configuration, so the SQLite
    // implementation is chosen where the database is built, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No automatic migrations are declared, so schema changes depend on migrations supplied in the
  // configuration or on destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list and ignores the spec map argument.
    return Arrays.asList();
  }

  // With no automatic migrations, no AutoMigrationSpec classes are required, so this returns a new
  // empty set.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps each DAO interface to the converter classes its implementation reports. Room uses the map
  // to check that required type converters were supplied when the database was built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the eleven DAO types is listed once, keyed by the interface its accessor returns.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlarmRepository.class, AlarmDataDao.getRequiredConverters());
    _typeConvertersMap.put(AlarmEventRepository.class, AlarmEventDao.getRequiredConverters());
    _typeConvertersMap.put(RightRepository.class, RightDao.getRequiredConverters());
    _typeConvertersMap.put(MessageRepository.class, MessageDao.getRequiredConverters());
    _typeConvertersMap.put(EnumRepository.class, EnumDao.getRequiredConverters());
    _typeConvertersMap.put(ResidentRepository.class, ResidentDao.getRequiredConverters());
    _typeConvertersMap.put(ContactRepository.class, ContactableDataDao.getRequiredConverters());
    _typeConvertersMap.put(GroupRepository.class, GroupDao.getRequiredConverters());
    _typeConvertersMap.put(RoleRepository.class, RoleDao.getRequiredConverters());
    _typeConvertersMap.put(LabelRepository.class, LabelDao.getRequiredConverters());
    _typeConvertersMap.put(SettingRepository.class, SettingDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}
