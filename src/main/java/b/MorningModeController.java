package b;

import android.content.SharedPreferences;

public final class MorningModeController {
    private final SharedPreferences preferences;

    public MorningModeController(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final void deactivate() {
        preferences.edit().putBoolean("dralalio.launcher.key.MORNING_MODE_ACTIVE", false).apply();
    }
}
