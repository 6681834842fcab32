package b;

public final class HashUtils {
    public static int addHash(Object value, int result, int factor) {
        return ObjectUtils.hashCombine(value, result, factor);
    }
}
