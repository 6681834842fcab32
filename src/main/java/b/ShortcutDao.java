package b;

import androidx.room.RoomDatabase;

public final class ShortcutDao {
    private final RoomDatabase db;

    public ShortcutDao(RoomDatabase db) {
        this.db = db;
    }
}
