package b;

import androidx.room.RoomDatabase;

public final class SurveyDaoImpl extends SurveyDao {
    private final RoomDatabase db;

    public SurveyDaoImpl(RoomDatabase db) {
        this.db = db;
    }
}
