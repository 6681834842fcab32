package b;

import androidx.room.RoomDatabase;

public final class CustomIconDao {
    private final RoomDatabase db;

    public CustomIconDao(RoomDatabase db) {
        this.db = db;
    }
}
