package b;

import android.content.SharedPreferences;

/** Keeps which version's changelog the user has seen (CHANGELOG_VERSION_CODE). */
public final class ChangelogStore {
    public final SharedPreferences preferences;

    public ChangelogStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
