package b;

public final class ObjectUtils {
    public static int hashCombine(Object value, int result, int factor) {
        return (result + value.hashCode()) * factor;
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }
}
