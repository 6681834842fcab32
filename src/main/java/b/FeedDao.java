package b;

import androidx.room.RoomDatabase;

public final class FeedDao {
    private final RoomDatabase db;

    public FeedDao(RoomDatabase db) {
        this.db = db;
    }
}
