package b;

import androidx.room.RoomDatabase;

public final class ActivityDao {
    private final RoomDatabase db;

    public ActivityDao(RoomDatabase db) {
        this.db = db;
    }
}
