package b;

import kotlin.jvm.internal.Intrinsics;

public final class Coroutines {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
