package b;

import androidx.room.RoomDatabase;

public final class ContextualProfileDao {
    private final RoomDatabase db;

    public ContextualProfileDao(RoomDatabase db) {
        this.db = db;
    }
}
