package b;

public abstract class SimilarAppDao {
}
