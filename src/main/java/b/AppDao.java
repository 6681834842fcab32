package b;

import androidx.room.RoomDatabase;

public final class AppDao {
    private final RoomDatabase db;

    public AppDao(RoomDatabase db) {
        this.db = db;
    }
}
