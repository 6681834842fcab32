package b;

import androidx.room.RoomDatabase;

public final class WidgetDao {
    private final RoomDatabase db;

    public WidgetDao(RoomDatabase db) {
        this.db = db;
    }
}
