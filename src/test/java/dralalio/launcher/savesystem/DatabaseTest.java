package dralalio.launcher.savesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dralalio.launcher.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTest {
    @Test
    public void builtDatabaseOpensSchema55HandsOutDaosAndClears() {
        Database database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), Database.class, "launcher.db")
                .allowMainThreadQueries().build();
        assertTrue(database instanceof Database_Impl);
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        assertTrue(database.isOpen());
        assertEquals(55, db.getVersion());
        for (String table : new String[]{"App", "Feed", "ContextualProfile", "Oc", "Shortcut", "Widget", "CustomIcon",
                "Purchase", "Notification", "Activity", "Survey", "SimilarApp"}) {
            assertEquals(table, 0, count(db, table));
        }
        Object[] first = daos(database);
        Object[] second = daos(database);
        for (int i = 0; i < first.length; i++) {
            assertSame(first[i], second[i]);
        }
        db.execSQL("INSERT INTO Feed (packageName, className, feedType) VALUES ('a.b', 'a.b.C', 1)");
        assertEquals(1, count(db, "Feed"));
        database.clearAllTables();
        assertEquals(0, count(db, "Feed"));
        database.close();
    }

    private static Object[] daos(Database d) {
        return new Object[]{d.appDao(), d.activityDao(), d.contextualProfileDao(), d.similarAppDao(), d.feedDao(),
                d.notificationDao(), d.ocDao(), d.shortcutDao(), d.surveyDao(), d.customIconDao(), d.widgetDao()};
    }

    private static int count(SupportSQLiteDatabase db, String table) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM `" + table + "`")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
