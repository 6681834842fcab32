/*
 * Handles broadcasts for dismissed launcher notifications and for ending morning mode. Each call
 * makes sure the application is initialized, reads the intent action, and gets the needed service
 * from the global Koin container. A changelog dismissal stores a version code in the changelog
 * store's preferences, a morning mode request calls deactivate on the controller, and any other or
 * missing action does nothing.
 */
package dralalio.launcher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import b.ChangelogStore;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.component.KoinComponent;
import b.MorningModeController;
import b.ReceiverCompanion;

import dralalio.launcher.core.LauncherApplication;

public final class OwnNotificationDismissedReceiver extends BroadcastReceiver
        implements KoinComponent {
    public static final ReceiverCompanion Companion = new ReceiverCompanion();

    /**
     * Returns the same global container that onReceive queries directly, so both paths see one set
     * of registered instances.
     */
    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;
        // Without a context neither initialization nor a lookup can run, so the broadcast is
        // ignored.
        if (context == null) return;
        LauncherApplication.Companion.getClass();
        // Runs before any container lookup below; a null intent still gets this far and then ends
        // with no action.
        LauncherApplication.Companion.ensureInitialized(context);
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }
        if (action != null) {
            int hashCode = action.hashCode();
            // The hash tests only narrow the candidates, and each branch still checks equals, so
            // an action whose hash matches but whose text differs returns without side effects.
            if (hashCode != -1791497431) {
                if (hashCode == 576488800 && action.equals("changelog_notification_dismissed")) {
                    // Marks the current changelog as seen
                    Koin koin = GlobalContext.INSTANCE.get();
                    SharedPreferences.Editor edit =
                            ((ChangelogStore) koin.get(
                                            Reflection.getOrCreateKotlinClass(
                                                    ChangelogStore.class), null, null))
                                            .preferences
                                            .edit();
                    edit.putInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 1102);
                    // apply queues the write in the background, so the receiver returns without
                    // waiting for the disk.
                    edit.apply();
                    return;
                }
                return;
            }
            if (action.equals("deactivate_morning_mode")) {
                Koin koin2 = GlobalContext.INSTANCE.get();
                ((MorningModeController)
                                koin2.get(
                                        Reflection.getOrCreateKotlinClass(
                                                MorningModeController.class), null, null))
                        .deactivate();
                return;
            }
        }
    }
}
