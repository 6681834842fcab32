package b;

public abstract class SurveyDao {
}
