package b;

import androidx.room.RoomDatabase;

public final class SimilarAppDaoImpl extends SimilarAppDao {
    private final RoomDatabase db;

    public SimilarAppDaoImpl(RoomDatabase db) {
        this.db = db;
    }
}
