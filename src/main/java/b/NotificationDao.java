package b;

import androidx.room.RoomDatabase;

public final class NotificationDao {
    private final RoomDatabase db;

    public NotificationDao(RoomDatabase db) {
        this.db = db;
    }
}
