/*
 * Writes ActuatorData rows into Room for the inherited SettingRepository, which calls the
 * protected insertItem and insertItems hooks. Each hook runs its insert inside its own
 * transaction, so a failed insert leaves the table unchanged. Rows go through one INSERT OR
 * REPLACE statement bound by position. The group id list is turned into a single text value by the
 * Converters instance before it is bound.
 */
package app.contact.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.ActuatorData;

import java.util.Collections;
import java.util.List;

/**
 * Room access for ActuatorData rows; only the inherited inserts exist for this table.
 */
public final class SettingDao extends SettingRepository {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<ActuatorData> actuatorInsertionAdapter;
    private final Converters converters = new Converters();

    public SettingDao(final RoomDatabase database) {
        this.database = database;
        // An actuator whose id already exists overwrites the stored row.
        this.actuatorInsertionAdapter = new EntityInsertionAdapter<ActuatorData>(database) {
            @Override
            public String createQuery() {
                // The eight placeholders follow this column order, and bind below uses the same
                // indexes 1 to 8.
                return "INSERT OR REPLACE INTO `ActuatorData` (`id`,`name`,`groupIds`,`mainTagId`,`description`,`roomLocationId`,`roomNumber`,`pictureUrl`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActuatorData value) {
                // The id, mainTagId and roomLocationId values are primitives, so they are bound
                // with no null branch.
                stmt.bindLong(1, value.getId());
                // bindString does not accept null, so each nullable text field binds SQL NULL
                // instead.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // The group ids are stored as one JSON text column.
                final String _tmp = converters.intListToJson(value.getGroupIds());
                // When the converter returns null, the groupIds column is stored as NULL rather
                // than as empty JSON text.
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                stmt.bindLong(4, value.getMainTagId());
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                stmt.bindLong(6, value.getRoomLocationId());
                if (value.getRoomNumber() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRoomNumber());
                }
                if (value.getPictureUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPictureUrl());
                }
            }
        };
    }

    /**
     * Reports that no type converter classes are needed, since the Converters instance is created
     * directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItem(ActuatorData item) {
        // Room's check that this blocking write is not called from inside a coroutine transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            actuatorInsertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertItems(List<? extends ActuatorData> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The list is written under one transaction: any failing row rolls back the whole
            // batch, and an empty list commits nothing.
            actuatorInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
