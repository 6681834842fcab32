package b;

import android.os.Build;

public final class FeatureFlags {
    // Permission usage details are shown from API 31
    public static boolean permissionUsageSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
}
