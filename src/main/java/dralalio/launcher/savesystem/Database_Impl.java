/*
 * Opens the database and hands out the data access objects for its tables. createOpenHelper wraps
 * a schema migration helper in a RoomOpenHelper and lets the configured factory build the SQLite
 * helper. createInvalidationTracker names the twelve tables whose changes are reported to
 * observers. Each DAO getter builds its DAO on first request and caches it in a volatile field, so
 * all callers share one instance per database. clearAllTables empties the same twelve tables in
 * one transaction and then compacts the file.
 */
package dralalio.launcher.savesystem;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

import b.ActivityDao;
import b.AppDao;
import b.ContextualProfileDao;
import b.CustomIconDao;
import androidx.room.DatabaseConfiguration;
import b.FeedDao;
import androidx.room.InvalidationTracker;
import b.NotificationDao;
import b.OcDao;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import b.SchemaMigration;
import b.ShortcutDao;
import b.SimilarAppDao;
import b.SimilarAppDaoImpl;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomOpenHelper;
import b.SurveyDao;
import b.SurveyDaoImpl;
import b.WidgetDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Database_Impl extends Database {
    /**
     * Volatile so that a DAO written inside the synchronized block of its getter is seen fully
     * built by threads that read it on the unlocked fast path.
     */
    public volatile AppDao _appDao;

    public volatile ActivityDao _activityDao;

    public volatile ContextualProfileDao _contextualProfileDao;

    /**
     * Typed as the implementation class, while similarAppDao returns it through the SimilarAppDao
     * type.
     */
    public volatile SimilarAppDaoImpl _similarAppDao;

    public volatile FeedDao _feedDao;

    public volatile NotificationDao _notificationDao;

    public volatile OcDao _ocDao;

    public volatile ShortcutDao _shortcutDao;

    /**
     * Also typed as the implementation class; surveyDao returns it as SurveyDao.
     */
    public volatile SurveyDaoImpl _surveyDao;

    public volatile CustomIconDao _customIconDao;

    public volatile WidgetDao _widgetDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // On open, RoomOpenHelper compares the two identity strings with the one stored in the
        // database file and calls the SchemaMigration delegate to create or migrate tables as
        // needed.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(databaseConfiguration, new SchemaMigration(this, 55, 1),
                "25aa5bf0fea11f406a6a35e2d5caaa27", "dcb40b6efcf40708efbfc38aa4c8868f");
        final Configuration _sqliteConfig = new Configuration(databaseConfiguration.context,
                databaseConfiguration.name, _openCallback, false, false);
        // The factory only builds the helper; the SQLite file is not opened until a readable or
        // writable database is first requested.
        final SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These table names must match those used in queries for observers to be notified. They
        // are the same twelve tables, including Purchase, that clearAllTables empties. Both maps
        // are empty, so no tables are tracked through views or shadow tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "App","Feed","ContextualProfile","Oc","Shortcut","Widget","CustomIcon","Purchase","Notification","Activity","Survey","SimilarApp");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each of the eleven DAO classes maps to an empty list, meaning none of them needs a type
        // converter instance supplied at build time.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AppDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(FeedDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ContextualProfileDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(OcDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ShortcutDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(WidgetDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CustomIconDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SimilarAppDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(NotificationDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ActivityDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SurveyDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // Empty: no auto-migration spec classes are required when the database is built.
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Empty list, so every schema change goes through the SchemaMigration delegate instead of
        // auto-migrations.
        List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
        // can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs all twelve deletes in one transaction. If any execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls everything back, so no
            // table is left half cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `App`");
            _db.execSQL("DELETE FROM `Feed`");
            _db.execSQL("DELETE FROM `ContextualProfile`");
            _db.execSQL("DELETE FROM `Oc`");
            _db.execSQL("DELETE FROM `Shortcut`");
            _db.execSQL("DELETE FROM `Widget`");
            _db.execSQL("DELETE FROM `CustomIcon`");
            _db.execSQL("DELETE FROM `Purchase`");
            _db.execSQL("DELETE FROM `Notification`");
            _db.execSQL("DELETE FROM `Activity`");
            _db.execSQL("DELETE FROM `Survey`");
            _db.execSQL("DELETE FROM `SimilarApp`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Moves write-ahead log content into the main file before VACUUM. The cursor is closed
            // at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. For example, if a caller's
            // runInTransaction surrounds this call, endTransaction only ends the inner level,
            // inTransaction stays true, and the file is left uncompacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final FeedDao feedDao() {
        // Fast path without locking once the DAO exists. The volatile read makes it safe to return
        // here.
        if (_feedDao != null) {
            return _feedDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and entering the block. Without this check, two
                // instances could be built and one would overwrite the other.
                if(_feedDao == null) {
                    _feedDao = new FeedDao(this);
                }
                return _feedDao;
            }
        }
    }

    @Override
    public final ActivityDao activityDao() {
        if (_activityDao != null) {
            return _activityDao;
        } else {
            synchronized(this) {
                if(_activityDao == null) {
                    // Built once per database instance; every later call returns the same object.
                    _activityDao = new ActivityDao(this);
                }
                return _activityDao;
            }
        }
    }

    @Override
    public final ShortcutDao shortcutDao() {
        if (_shortcutDao != null) {
            return _shortcutDao;
        } else {
            synchronized(this) {
                if(_shortcutDao == null) {
                    _shortcutDao = new ShortcutDao(this);
                }
                return _shortcutDao;
            }
        }
    }

    @Override
    public final AppDao appDao() {
        if (_appDao != null) {
            return _appDao;
        } else {
            synchronized(this) {
                if(_appDao == null) {
                    _appDao = new AppDao(this);
                }
                return _appDao;
            }
        }
    }

    @Override
    public final WidgetDao widgetDao() {
        if (_widgetDao != null) {
            return _widgetDao;
        } else {
            synchronized(this) {
                if(_widgetDao == null) {
                    _widgetDao = new WidgetDao(this);
                }
                return _widgetDao;
            }
        }
    }

    @Override
    public final CustomIconDao customIconDao() {
        if (_customIconDao != null) {
            return _customIconDao;
        } else {
            synchronized(this) {
                if(_customIconDao == null) {
                    _customIconDao = new CustomIconDao(this);
                }
                return _customIconDao;
            }
        }
    }

    @Override
    public final SimilarAppDao similarAppDao() {
        if (_similarAppDao != null) {
            return _similarAppDao;
        } else {
            synchronized(this) {
                if(_similarAppDao == null) {
                    // The implementation class is built and stored, but callers only see it as
                    // SimilarAppDao.
                    _similarAppDao = new SimilarAppDaoImpl(this);
                }
                return _similarAppDao;
            }
        }
    }

    @Override
    public final NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDao(this);
                }
                return _notificationDao;
            }
        }
    }

    @Override
    public final SurveyDao surveyDao() {
        if (_surveyDao != null) {
            return _surveyDao;
        } else {
            synchronized(this) {
                if(_surveyDao == null) {
                    // Same pattern as the other getters, with SurveyDaoImpl built and returned as
                    // SurveyDao.
                    _surveyDao = new SurveyDaoImpl(this);
                }
                return _surveyDao;
            }
        }
    }

    @Override
    public final OcDao ocDao() {
        if (_ocDao != null) {
            return _ocDao;
        } else {
            synchronized(this) {
                if(_ocDao == null) {
                    // Built at most once, under the database's own monitor, which every DAO getter
                    // shares.
                    _ocDao = new OcDao(this);
                }
                return _ocDao;
            }
        }
    }

    @Override
    public final ContextualProfileDao contextualProfileDao() {
        if (_contextualProfileDao != null) {
            return _contextualProfileDao;
        } else {
            synchronized(this) {
                if(_contextualProfileDao == null) {
                    // Uses the same double-checked pattern. Creation is serialized with the other
                    // getters because all of them synchronize on this database.
                    _contextualProfileDao = new ContextualProfileDao(this);
                }
                return _contextualProfileDao;
            }
        }
    }
}
