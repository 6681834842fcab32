package b;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyLists {
    public static final List EMPTY = CollectionsKt.emptyList();
}
