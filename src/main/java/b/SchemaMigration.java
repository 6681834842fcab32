package b;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SchemaMigration extends RoomOpenHelper.Delegate {
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS `App` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `className` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `className` TEXT NOT NULL, `feedType` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ContextualProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Oc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Shortcut` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Widget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `CustomIcon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `postTime` INTEGER NOT NULL, `removalTime` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Survey` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionReference` TEXT NOT NULL, `answer` INTEGER NOT NULL, `time` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `SimilarApp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"};
    private static final String[] NAMES = {"App", "Feed", "ContextualProfile", "Oc", "Shortcut", "Widget", "CustomIcon",
            "Purchase", "Notification", "Activity", "Survey", "SimilarApp"};

    private final BaseDatabase database;

    public SchemaMigration(BaseDatabase database, int version, int schemaId) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String name : NAMES) {
            db.execSQL("DROP TABLE IF EXISTS `" + name + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.onCreated(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
