package b;

import java.util.Collection;
import java.util.Collections;

public final class EmptyDialogs {
    public static final Collection<Object> INSTANCE = Collections.emptyList();
}
