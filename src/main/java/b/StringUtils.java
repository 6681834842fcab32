package b;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static boolean isNullOrBlank(String string) {
        return string == null || StringsKt.isBlank(string);
    }
}
