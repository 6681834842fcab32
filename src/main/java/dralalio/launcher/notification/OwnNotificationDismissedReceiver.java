package dralalio.launcher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import b.AppInitializer;
import b.ChangelogStore;
import b.KClassHelper;
import b.KoinContext;
import b.KoinHolder;
import b.KoinOwner;
import b.MorningModeController;
import b.ReceiverCompanion;

import dralalio.launcher.core.LauncherApplication;

public final class OwnNotificationDismissedReceiver extends BroadcastReceiver
        implements KoinOwner {
    public static final ReceiverCompanion Companion = new ReceiverCompanion();

    @Override
    public final KoinContext getKoin() {
        return KoinHolder.getKoinContext();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;
        if (context == null) return;
        LauncherApplication.Companion.getClass();
        AppInitializer.initialize(context);
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }
        if (action != null) {
            int hashCode = action.hashCode();
            if (hashCode != -1791497431) {
                if (hashCode == 576488800 && action.equals("changelog_notification_dismissed")) {
                    // Marks the current changelog as seen
                    KoinContext koin = KoinHolder.getKoinContext();
                    SharedPreferences.Editor edit =
                            ((ChangelogStore) koin.registry.instanceRegistry.get(null,
                                            KClassHelper.getKotlinClass(
                                                    ChangelogStore.class), null))
                                            .preferences
                                            .edit();
                    edit.putInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 1102);
                    edit.apply();
                    return;
                }
                return;
            }
            if (action.equals("deactivate_morning_mode")) {
                KoinContext koin2 = KoinHolder.getKoinContext();
                ((MorningModeController)
                                koin2.registry.instanceRegistry.get(null,
                                        KClassHelper.getKotlinClass(
                                                MorningModeController.class), null))
                        .deactivate();
                return;
            }
        }
    }
}
