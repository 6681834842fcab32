package b;

import androidx.room.RoomDatabase;

public final class OcDao {
    private final RoomDatabase db;

    public OcDao(RoomDatabase db) {
        this.db = db;
    }
}
