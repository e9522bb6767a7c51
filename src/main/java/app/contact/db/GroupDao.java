/*
 * Writes Group rows to GroupData and contact-to-group link rows to ContactableGroup, with no read
 * queries. One insertion adapter serves each table, and shared DELETE statements clear GroupData
 * or remove link rows that have a given contactId. Every direct write runs in its own transaction.
 * replaceAll and replaceGroupMembers wrap the base class's logic in an outer transaction, so the
 * steps the base class takes commit as one unit.
 */
package app.contact.db;

import androidx.room.RoomDatabase;

import app.model.ContactableGroup;
import app.model.Group;

import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupDao extends GroupRepository {

    private final RoomDatabase database;

    public GroupDao(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE makes a group whose id already exists overwrite the stored row.
        // displayName and careImagesMail are bound as NULL when absent.
        this.groupInsertionAdapter = new EntityInsertionAdapter<Group>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `GroupData` (`id`,`displayName`,`careImagesMail`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Group value) {
                stmt.bindLong(1, value.getId());
                if (value.getDisplayName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDisplayName());
                }
                if (value.getCareImagesMail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCareImagesMail());
                }
            }
        };
        // Each link binds only two integer ids, contactId first and then groupId, matching the
        // column order in the INSERT.
        this.contactableGroupInsertionAdapter = new EntityInsertionAdapter<ContactableGroup>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ContactableGroup` (`contactId`,`groupId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactableGroup value) {
                stmt.bindLong(1, value.getContactId());
                stmt.bindLong(2, value.getGroupId());
            }
        };
        // Compiled once and reused by deleteAll. It removes every GroupData row but leaves
        // ContactableGroup rows in place.
        this.clearGroupStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM GroupData";
                return _query;
            }
        };
        this.deleteContactStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ContactableGroup WHERE contactId = ?";
                return _query;
            }
        };
    }

    private final EntityInsertionAdapter<Group> groupInsertionAdapter;

    private final EntityInsertionAdapter<ContactableGroup> contactableGroupInsertionAdapter;

    private final SharedSQLiteStatement clearGroupStatement;

    private final SharedSQLiteStatement deleteContactStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends Group> items) {
        // The whole list is inserted in one transaction, so a failure part-way leaves GroupData
        // unchanged.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            groupInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction starts and released in finally
        // after it ends, so it is returned even if the delete fails.
        final SupportSQLiteStatement _stmt = clearGroupStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearGroupStatement.release(_stmt);
        }
    }

    @Override
    public void deleteGroup(final int id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteContactStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteContactStatement.release(_stmt);
        }
    }

    @Override
    public void insertGroupMembers(List<ContactableGroup> links) {
        database.assertNotSuspendingTransaction();
        // All links are written in one transaction. Each link is handled by INSERT OR REPLACE, so
        // a row that conflicts with a stored one replaces it.
        database.beginTransaction();
        try {
            contactableGroupInsertionAdapter.insert(links);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceAll(List<Group> groups) {
        // Any transactions opened by the nested calls join this outer one. If the base replaceAll
        // throws midway, none of its deletes or inserts are kept.
        database.beginTransaction();
        try {
            super.replaceAll(groups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceGroupMembers(int groupId, List<ContactableGroup> links) {
        // Same outer-transaction wrapping for the base class's member replacement, keeping its
        // steps for this group atomic.
        database.beginTransaction();
        try {
            super.replaceGroupMembers(groupId, links);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertItem(Group item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A single-group version of insertItems with the same replace-on-conflict rule and its
            // own transaction.
            groupInsertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
