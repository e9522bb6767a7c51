package app.contact.db;

import androidx.room.RoomDatabase;

import app.model.ContactableGroup;
import app.model.Group;

import java.util.Collections;
import java.util.List;

import q0.g_2;
import q0.m_2;
import u0.k_2;

public final class GroupDao extends GroupRepository {

    private final RoomDatabase database;

    public GroupDao(final RoomDatabase database) {
        this.database = database;
        // Groups are keyed by id; a repeated id replaces the stored row.
        this.groupInsertionAdapter = new g_2<Group>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `GroupData` (`id`,`displayName`,`careImagesMail`) VALUES (?,?,?)";
            }

            @Override
            public void g(k_2 stmt, Group value) {
                stmt.d0(1, value.getId());
                if (value.getDisplayName() == null) {
                    stmt.H(2);
                } else {
                    stmt.w(2, value.getDisplayName());
                }
                if (value.getCareImagesMail() == null) {
                    stmt.H(3);
                } else {
                    stmt.w(3, value.getCareImagesMail());
                }
            }
        };
        // Membership links are keyed by the contact and group id pair; duplicate pairs replace the
        // existing row.
        this.contactableGroupInsertionAdapter = new g_2<ContactableGroup>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `ContactableGroup` (`contactId`,`groupId`) VALUES (?,?)";
            }

            @Override
            public void g(k_2 stmt, ContactableGroup value) {
                stmt.d0(1, value.getContactId());
                stmt.d0(2, value.getGroupId());
            }
        };
        this.clearGroupStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM GroupData";
                return _query;
            }
        };
        this.deleteContactStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM ContactableGroup WHERE contactId = ?";
                return _query;
            }
        };
    }

    private final g_2<Group> groupInsertionAdapter;

    private final g_2<ContactableGroup> contactableGroupInsertionAdapter;

    private final m_2 clearGroupStatement;

    private final m_2 deleteContactStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    protected void insertItems(List<? extends Group> items) {
        database.d();
        database.e();
        try {
            groupInsertionAdapter.h(items);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * Removes every GroupData row. The statement is handed back in finally even if execution
     * throws.
     */
    @Override
    public void deleteAll() {
        database.d();
        final k_2 _stmt = clearGroupStatement.a();
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            clearGroupStatement.f(_stmt);
        }
    }

    @Override
    public void deleteGroup(final int id) {
        database.d();
        final k_2 _stmt = deleteContactStatement.a();
        int _argIndex = 1;
        // The single placeholder sits at position 1.
        _stmt.d0(_argIndex, id);
        database.e();
        try {
            _stmt.E();
            database.E();
        } finally {
            database.j();
            deleteContactStatement.f(_stmt);
        }
    }

    @Override
    public void insertGroupMembers(List<ContactableGroup> links) {
        database.d();
        database.e();
        try {
            contactableGroupInsertionAdapter.h(links);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * The inherited replaceAll runs wrapped by the calls in this method. The finally call runs
     * even if it throws.
     */
    @Override
    public void replaceAll(List<Group> groups) {
        database.e();
        try {
            super.replaceAll(groups);
            database.E();
        } finally {
            database.j();
        }
    }

    /**
     * The inherited replaceGroupMembers runs wrapped in the same way as replaceAll.
     */
    @Override
    public void replaceGroupMembers(int groupId, List<ContactableGroup> links) {
        database.e();
        try {
            super.replaceGroupMembers(groupId, links);
            database.E();
        } finally {
            database.j();
        }
    }

    protected void insert(Object item) {
        throw new AbstractMethodError();
    }
}
